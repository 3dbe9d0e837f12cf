package net.cytera.tamagotchi.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.client.model.PetModel;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Renders the carried item at a per-species grip point instead of in a hand. The pose is
 * built by walking the part hierarchy from the root (root, body, and head for species that
 * hold with the head).
 */
@Environment(EnvType.CLIENT)
public class PetHeldItemLayer extends RenderLayer<PetRenderState, PetModel> {
    public PetHeldItemLayer(RenderLayerParent<PetRenderState, PetModel> parent) {
        super(parent);
    }

    @Override
    public void submit(PoseStack poses, SubmitNodeCollector collector, int light,
                       PetRenderState state, float yRot, float xRot) {
        if (state.heldItem.isEmpty()) {
            return;
        }
        PetModel model = getParentModel();
        poses.pushPose();
        // Re-applies the root and body transforms because this layer gets the pose stack without
        // the model part transforms.
        model.root().translateAndRotate(poses);
        ModelPart body = model.root().hasChild("body") ? model.root().getChild("body") : null;
        if (body != null) {
            body.translateAndRotate(poses);
        }
        // Species that hold with the head grip in the head part's space, so the item follows it.
        float[] mouth = mouth(state.species); // [x, y, z, onHead]
        // Falls back to body space when the model has no body or no head under it, even for
        // head-holding species.
        boolean headHolds = mouth[3] > 0f && body != null && body.hasChild("head");
        if (headHolds) {
            body.getChild("head").translateAndRotate(poses);
        }
        // Offsets are in model pixels; dividing by 16 gives blocks, so -8.5 is about half a block
        // forward.
        poses.translate(mouth[0] / 16f, mouth[1] / 16f, mouth[2] / 16f);
        // Tips the item 90° around X so it lies flat in the grip.
        poses.rotateDegrees(Axis.XP, 90f);
        poses.scale(0.55f, 0.55f, 0.55f);
        state.heldItem.submit(poses, collector, light, OverlayTexture.NO_OVERLAY,
                state.outlineColor);
        // Pairs with pushPose so the transforms above do not leak into later layers.
        poses.popPose();
    }

    /** {x, y, z, onHead}: grip offset in model pixels; onHead > 0 means relative to the head. */
    private static float[] mouth(PetSpecies s) {
        // The switch has no default, so adding a species without a grip entry fails to compile.
        return switch (s) {
            case DESERT_DRAGON, JUNGLE_DRAGON, TIDE_DRAGON -> new float[]{0f, 1.5f, -8.5f, 1f};
            case EMBER_PUP -> new float[]{0f, 1.0f, -8.5f, 1f};
            case VOID_KITTEN -> new float[]{0f, 0.8f, -6.5f, 1f};
            case FROST_PENGUIN -> new float[]{0f, -0.8f, -5.8f, 1f};
            case HEX_TOAD -> new float[]{0f, 1.0f, -5.5f, 1f};
            case SCULK_WISP -> new float[]{0f, -2.0f, -4.2f, 0f};
            case PEBBLE_GOLEM -> new float[]{0f, -2.0f, -4.2f, 0f};
            case MIMIC -> new float[]{0f, -6.0f, -4.5f, 0f};
        };
    }
}
