// Stands in for Minecraft's EntityRendererProvider.
package net.minecraft.client.renderer.entity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context ctx);

    class Context {
        /**
         * Bakes through ModelLayerRegistry, not Minecraft's baked model set.
         */
        public ModelPart bakeLayer(ModelLayerLocation layer) { return ModelLayerRegistry.bake(layer); }
    }
}
