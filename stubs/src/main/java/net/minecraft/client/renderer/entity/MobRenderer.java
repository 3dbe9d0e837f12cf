// Stands in for Minecraft's MobRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public abstract class MobRenderer<T extends Mob, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected final M model;
    protected final float shadowRadius;
    protected final ItemModelResolver itemModelResolver = new ItemModelResolver();
    public final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public MobRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) { return layers.add(layer); }
    @Override public M getModel() { return model; }
    public abstract Identifier getTextureLocation(S state);
    protected void scale(S state, PoseStack poses) {}

    @Override
    public void extractRenderState(T entity, S s, float partialTick) {
        // Position and rotations are current values without partialTick interpolation, unlike
        // Minecraft.
        s.x = entity.getX();
        s.y = entity.getY();
        s.z = entity.getZ();
        s.ageInTicks = entity.tickCount + partialTick;
        s.bodyRot = entity.yBodyRot;
        s.yRot = entity.yHeadRot - entity.yBodyRot;
        s.xRot = entity.getXRot();
        Vec3 v = entity.getDeltaMovement();
        // Walk speed comes from horizontal motion times 4, capped at 1 (0.1 blocks per tick gives
        // 0.4), and its position from age times speed, not the entity's walk animation.
        s.walkAnimationSpeed = Math.min(1f, (float) Math.sqrt(v.x * v.x + v.z * v.z) * 4f);
        s.walkAnimationPos = s.ageInTicks * s.walkAnimationSpeed;
        s.isBaby = entity instanceof AgeableMob a && a.isBaby();
    }

    @Override
    public void submit(S s, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera) {
        // No death tilt, shadow, name tag or leash is drawn, and shadowRadius is only stored.
        poses.pushPose();
        poses.mulPose(Axis.YP.rotationDegrees(180f - s.bodyRot));
        scale(s, poses);
        // Model space points y down with the feet 24 pixels below the origin.
        poses.scale(-1f, -1f, 1f);
        poses.translate(0f, -1.5f, 0f);
        model.setupAnim(s);
        if (!s.isInvisible) {
            collector.submitModel(model, s, poses, RenderTypes.entityCutout(getTextureLocation(s)), s.lightCoords, OverlayTexture.NO_OVERLAY, s.outlineColor);
        }
        for (RenderLayer<S, M> layer : layers) layer.submit(poses, collector, s.lightCoords, s, s.yRot, s.xRot);
        poses.popPose();
    }
}
