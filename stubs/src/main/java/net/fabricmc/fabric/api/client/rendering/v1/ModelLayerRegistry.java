// Stands in for Fabric's ModelLayerRegistry.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider { LayerDefinition createLayerDefinition(); }

    public static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> LAYERS = new LinkedHashMap<>();

    private ModelLayerRegistry() {}

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) { LAYERS.put(location, provider); }

    public static ModelPart bake(ModelLayerLocation location) {
        TexturedLayerDefinitionProvider p = LAYERS.get(location);
        if (p == null) throw new IllegalArgumentException("No model layer " + location);
        return p.createLayerDefinition().bakeRoot();
    }
}
