// Stands in for Minecraft's TagKey.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Unlike the game's TagKey, a plain key without members, this one stores its member ids and
 * answers contains() itself.
 */
public final class TagKey<T> {
    private static final Map<String, TagKey<?>> TAGS = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final Identifier location;
    private final Set<Identifier> members = new HashSet<>();

    private TagKey(ResourceKey<? extends Registry<T>> registry, Identifier location) { this.registry = registry; this.location = location; }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return (TagKey<T>) TAGS.computeIfAbsent(registry.location() + "#" + location, k -> new TagKey<>(registry, location));
    }

    static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String name, String... members) {
        TagKey<T> tag = create(registry, Identifier.withDefaultNamespace(name));
        for (String m : members) tag.members.add(Identifier.withDefaultNamespace(m));
        return tag;
    }

    public boolean contains(T value) {
        Identifier id = BuiltInRegistries.<T>registry(registry).getKey(value);
        return id != null && members.contains(id);
    }
    /**
     * The game's TagKey prints its registry as well.
     */
    @Override public String toString() { return "#" + location; }
}
