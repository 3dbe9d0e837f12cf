// Stands in for Minecraft's Registry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Registering an id again replaces its value here, while Minecraft's registry throws on a
     * duplicate key or once frozen.
     */
    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        V old = registry.byId.put(id, value);
        if (old != null && old != value) registry.byValue.remove(old);
        registry.byValue.put(value, id);
        return value;
    }
    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) { return register(registry, key.identifier(), value); }

    public T getValue(Identifier id) { return byId.get(id); }
    public T getValue(ResourceKey<T> key) { return byId.get(key.identifier()); }
    public Identifier getKey(T value) { return byValue.get(value); }
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        Identifier id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create(key, id));
    }
    public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
