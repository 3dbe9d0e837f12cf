// Stands in for Mojang's PoseStack.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;
import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    /**
     * Only the pose matrix here; Mojang's Pose also carries a normal matrix.
     */
    public record Pose(Matrix4f pose) {}

    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() { stack.push(new Matrix4f()); }
    public void pushPose() { stack.push(new Matrix4f(stack.peek())); }
    public void popPose() { stack.pop(); }
    public Pose last() { return new Pose(stack.peek()); }
    public void translate(float x, float y, float z) { stack.peek().translate(x, y, z); }
    public void scale(float x, float y, float z) { stack.peek().scale(x, y, z); }
    public void mulPose(Quaternionf q) { stack.peek().rotate(q); }
    public void rotate(Axis axis, float radians) { mulPose(axis.rotation(radians)); }
    public void rotateDegrees(Axis axis, float degrees) { mulPose(axis.rotationDegrees(degrees)); }
}
