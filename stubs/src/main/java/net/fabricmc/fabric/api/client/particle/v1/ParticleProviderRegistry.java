// Stands in for Fabric's ParticleProviderRegistry.
package net.fabricmc.fabric.api.client.particle.v1;

import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleProviderRegistry {
    @FunctionalInterface
    public interface PendingParticleFactory<T extends ParticleOptions> { ParticleProvider<T> create(SpriteSet sprites); }

    private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    public static ParticleProviderRegistry getInstance() { return INSTANCE; }

    public <T extends ParticleOptions> void register(ParticleType<T> type, PendingParticleFactory<T> factory) {
        // Builds the provider at once from sprites read off the classpath, while Fabric keeps the
        // factory until the particle sprites have loaded.
        providers.put(type, factory.create(sprites(BuiltInRegistries.PARTICLE_TYPE.getKey(type))));
    }

    // The sprites named in assets/<ns>/particles/<name>.json, or one sprite named after the type.
    private static SpriteSet sprites(Identifier id) {
        List<Identifier> list = new ArrayList<>();
        String ns = id.getNamespace();
        try (InputStream in = ParticleProviderRegistry.class.getResourceAsStream("/assets/" + ns + "/particles/" + id.getPath() + ".json")) {
            if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonArray("textures").forEach(t -> list.add(Identifier.parse(t.getAsString().contains(":") ? t.getAsString() : ns + ":" + t.getAsString())));
        } catch (Exception e) {
            throw new IllegalStateException("Bad particle definition for " + id, e);
        }
        if (list.isEmpty()) list.add(id);
        return new SpriteSet(list);
    }
}
