/*
 * Renders a spinning running wheel on the client. The constructor bakes the model for LAYER, whose
 * mesh createLayer defines. Each frame, extractRenderState advances the spin kept on the block
 * entity, at most once per game-time value, and copies a smoothed angle and the facing into State.
 * submit then places, turns and spins the model from that State. Speed, angle and the last stepped
 * tick live on the block entity, so the motion carries over between frames and State objects.
 */
package net.cytera.tamagotchi.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.block.RunningWheelBlock;
import net.cytera.tamagotchi.block.RunningWheelBlockEntity;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class RunningWheelRenderer implements BlockEntityRenderer<RunningWheelBlockEntity, RunningWheelRenderer.State> {

    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Tamagotchi.id("running_wheel"), "main");
    private static final Identifier TEXTURE = Tamagotchi.id("textures/entity/running_wheel.png");

    private final ModelPart wheel;

    /**
     * Height of the wheel's hub above the block floor, in model pixels.
     */
    public static final float HUB_Y = 12f;

    public RunningWheelRenderer(BlockEntityRendererProvider.Context ctx) {
        this.wheel = ctx.bakeLayer(LAYER);
    }

    /**
     * The spin wheel: 18 slats at the rim tied together by 8 spokes from the
     * hub. 64x32.
     */
    public static LayerDefinition createLayer() {
        var mesh = new MeshDefinition();
        var root = mesh.getRoot();

        // Slats are 20 degrees apart around Z. Each box spans y 10 to 11, so it sits at radius 10,
        // and z -6 to 6.
        for (int i = 0; i < 18; i++) {
            float a = Mth.TWO_PI * i / 18;
            root.addOrReplaceChild("slat" + i,
                CubeListBuilder.create().texOffs(0, 0)
                    .addBox(-1.5f, 10, -6, 3, 1, 12),
                PartPose.offsetAndRotation(0, 0, 0, 0, 0, a));
        }
        // Spokes are 45 degrees apart and run from the hub out to radius 10, the slats' inner
        // face. They are shifted to z -5.5, near one face of the wheel.
        for (int i = 0; i < 8; i++) {
            float a = Mth.TWO_PI * i / 8;
            root.addOrReplaceChild("spoke" + i,
                CubeListBuilder.create().texOffs(32, 0).addBox(-0.5f, 0, -0.5f, 1, 10, 1),
                PartPose.offsetAndRotation(0, 0, -5.5f, 0, 0, a));
        }
        root.addOrReplaceChild("hub",
            CubeListBuilder.create().texOffs(40, 0).addBox(-1.5f, -1.5f, -7, 3, 3, 2),
            PartPose.ZERO);

        // The texture size must match the texOffs used above: 0, 32 and 40 across.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    /**
     * Spin simulation: speed eases toward the running or idle target and the
     * angle advances by the speed. The state is kept on the block entity and
     * only stepped once per game tick; renders between ticks extrapolate with
     * the partial tick.
     */
    @Override
    public void extractRenderState(RunningWheelBlockEntity be, State s, float partialTick,
                                   Vec3 cameraPos, ModelFeatureRenderer.@Nullable CrumblingOverlay crumble) {
        BlockEntityRenderer.super.extractRenderState(be, s, partialTick, cameraPos, crumble);

        // A state without the RUNNING property counts as idle.
        boolean running = be.getBlockState().hasProperty(RunningWheelBlock.RUNNING)
            && be.getBlockState().getValue(RunningWheelBlock.RUNNING);
        // With no level, time stays 0, so the spin is stepped at most once.
        long now = be.getLevel() != null ? be.getLevel().getGameTime() : 0L;
        // Several frames in the same tick step only once, so the spin rate does not depend on
        // frame rate.
        if (be.lastFrameTick != now) {
            float target = running ? 0.32f : 0.0f;
            // Speed moves a fixed fraction toward the target. From rest while running it becomes
            // 0.32 × 0.12 = 0.0384 rad per tick and nears 0.32. When idle it loses 4% per tick, so
            // the wheel winds down more slowly than it spins up.
            be.speed += (target - be.speed) * (running ? 0.12f : 0.04f);
            be.angle += be.speed;
            be.lastFrameTick = now;
        }

        // Extrapolating by speed times partialTick smooths motion between tick steps.
        s.angle = be.angle + be.speed * partialTick;
        s.facing = be.getBlockState().hasProperty(RunningWheelBlock.FACING)
            ? be.getBlockState().getValue(RunningWheelBlock.FACING) : Direction.NORTH;
    }

    @Override
    public void submit(State s, PoseStack pose, SubmitNodeCollector node,
                       CameraRenderState cam) {
        pose.pushPose();
        // Moves the origin to the hub: the block's horizontal centre at 12/16 = 0.75 blocks up.
        pose.translate(0.5f, HUB_Y / 16f, 0.5f);
        pose.rotateDegrees(Axis.YP, -s.facing.toYRot());
        // The angle is in radians; rotating about Z spins the wheel on its axle.
        pose.rotate(Axis.ZP, s.angle);
        node.submitModelPart(wheel, pose, RenderTypes.entityCutout(TEXTURE),
            s.lightCoords, OverlayTexture.NO_OVERLAY, null);
        pose.popPose();
    }

    public static class State extends BlockEntityRenderState {
        float angle;
        Direction facing = Direction.NORTH;
    }
}
