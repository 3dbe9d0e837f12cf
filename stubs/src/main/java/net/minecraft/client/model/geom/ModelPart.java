// Stands in for Minecraft's ModelPart.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.stream.Stream;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d) {}

    public float x, y, z, xRot, yRot, zRot, xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;
    public final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose initial;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose initial) {
        this.cubes = cubes;
        this.children = children;
        this.initial = initial;
        resetPose();
    }

    public boolean hasChild(String name) { return children.containsKey(name); }
    public Stream<ModelPart> getAllParts() { return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts)); }

    public ModelPart getChild(String name) {
        ModelPart p = children.get(name);
        if (p == null) throw new NoSuchElementException("Can't find part " + name);
        return p;
    }

    public Function<String, ModelPart> createPartLookup() {
        Map<String, ModelPart> all = new HashMap<>();
        index(all);
        return all::get;
    }

    private void index(Map<String, ModelPart> all) {
        children.forEach((n, c) -> { all.putIfAbsent(n, c); c.index(all); });
    }

    public void resetPose() {
        x = initial.x(); y = initial.y(); z = initial.z();
        xRot = initial.xRot(); yRot = initial.yRot(); zRot = initial.zRot();
        xScale = yScale = zScale = 1;
    }

    public void translateAndRotate(PoseStack poses) {
        poses.translate(x / 16f, y / 16f, z / 16f);
        if (xRot != 0 || yRot != 0 || zRot != 0) poses.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) poses.scale(xScale, yScale, zScale);
    }

    /**
     * Nothing is drawn, unlike Minecraft: each visible part with cubes adds its name and
     * transformed origin, to three decimals, to out. A hidden part skips its children too.
     */
    public void visit(PoseStack poses, String name, List<String> out) {
        if (!visible) return;
        poses.pushPose();
        translateAndRotate(poses);
        if (!cubes.isEmpty()) {
            Vector3f o = poses.last().pose().transformPosition(new Vector3f());
            out.add(String.format(java.util.Locale.ROOT, "%s %.3f,%.3f,%.3f", name, o.x, o.y, o.z));
        }
        children.forEach((n, c) -> c.visit(poses, n, out));
        poses.popPose();
    }
}
