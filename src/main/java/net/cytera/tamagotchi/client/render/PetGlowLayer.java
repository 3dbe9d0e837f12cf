package net.cytera.tamagotchi.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.client.model.PetModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Draws the same model again with the pet's glow texture through {@link RenderTypes#eyes}.
 * Nothing is drawn when there is no glow texture or the pet is invisible.
 */
@Environment(EnvType.CLIENT)
public class PetGlowLayer extends RenderLayer<PetRenderState, PetModel> {
    public PetGlowLayer(RenderLayerParent<PetRenderState, PetModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poses, SubmitNodeCollector collector, int light,
                       PetRenderState state, float yRot, float xRot) {
        // glowTexture is null when the species has no glow texture at all, so there is nothing to
        // draw.
        if (state.glowTexture == null || state.isInvisible) {
            return;
        }
        // Order 1 submits this pass after the base model, so the glow is drawn over it with the
        // same pose and outline.
        collector.order(1).submitModel(getParentModel(), state, poses,
                RenderTypes.eyes(state.glowTexture), light, OverlayTexture.NO_OVERLAY,
                state.outlineColor);
    }
}
