// Stands in for Minecraft's LivingEntityRenderState.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
    public double x, y, z;
    public float ageInTicks, walkAnimationPos, walkAnimationSpeed, bodyRot, yRot, xRot;
    public boolean isBaby, isInvisible;
    public int outlineColor, lightCoords = 0xF000F0;
}
