// Stands in for Minecraft's ModelFeatureRenderer.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    public record CrumblingOverlay(int progress) {}

    private ModelFeatureRenderer() {}
}
