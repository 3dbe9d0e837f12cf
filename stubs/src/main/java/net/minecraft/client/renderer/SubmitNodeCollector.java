// Stands in for Minecraft's SubmitNodeCollector.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Records each submission as a Node in a shared list instead of drawing. order(n) returns a
 * collector that writes to the same list under a new order tag.
 */
public class SubmitNodeCollector {
    public record Node(int order, String kind, String what, @Nullable RenderType type, int light, Matrix4f pose, List<String> parts) {
        @Override public String toString() { return order + " " + kind + " " + what + (type == null ? "" : " " + type.name() + " " + type.texture()) + (parts.isEmpty() ? "" : " " + parts); }
    }

    private final List<Node> nodes;
    private final int order;

    public SubmitNodeCollector() { this(new ArrayList<>(), 0); }
    private SubmitNodeCollector(List<Node> nodes, int order) { this.nodes = nodes; this.order = order; }

    public List<Node> nodes() { return nodes; }
    public SubmitNodeCollector order(int order) { return new SubmitNodeCollector(nodes, order); }

    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poses, RenderType type, int light, int overlay, int outlineColor) {
        // The state, overlay and outline colour are ignored; only the parts' current pose is
        // recorded.
        add(model.getClass().getSimpleName(), model.root(), poses, type, light);
    }

    public void submitModelPart(ModelPart part, PoseStack poses, RenderType type, int light, int overlay, @Nullable Object sprite) {
        add("part", part, poses, type, light);
    }

    private void add(String what, ModelPart part, PoseStack poses, RenderType type, int light) {
        List<String> parts = new ArrayList<>();
        part.visit(poses, "root", parts);
        nodes.add(new Node(order, "model", what, type, light, new Matrix4f(poses.last().pose()), parts));
    }

    public void submitItem(ItemStack stack, ItemDisplayContext context, PoseStack poses, int light, int overlay, int outlineColor) {
        nodes.add(new Node(order, "item", stack + " " + context, null, light, new Matrix4f(poses.last().pose()), List.of()));
    }
}
