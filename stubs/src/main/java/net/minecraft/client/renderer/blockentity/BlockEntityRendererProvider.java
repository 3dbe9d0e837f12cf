// Stands in for Minecraft's BlockEntityRendererProvider.
package net.minecraft.client.renderer.blockentity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context ctx);

    class Context {
        /**
         * Bakes through ModelLayerRegistry on each call, not from Minecraft's baked model set.
         */
        public ModelPart bakeLayer(ModelLayerLocation layer) { return ModelLayerRegistry.bake(layer); }
    }
}
