// Stands in for Minecraft's EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S> {
    /**
     * The context is ignored; Minecraft's renderer keeps the dispatcher and font from it.
     */
    protected EntityRenderer(EntityRendererProvider.Context ctx) {}

    public abstract S createRenderState();
    public abstract void extractRenderState(T entity, S state, float partialTick);
    public abstract void submit(S state, PoseStack poses, SubmitNodeCollector collector, CameraRenderState camera);

    public final S render(T entity, float partialTick, PoseStack poses, SubmitNodeCollector collector) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTick);
        submit(state, poses, collector, new CameraRenderState());
        return state;
    }
}
