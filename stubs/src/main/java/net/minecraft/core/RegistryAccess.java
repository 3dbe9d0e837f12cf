// Stands in for Minecraft's RegistryAccess.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};

    /**
     * Never throws here: an unknown key gets a new empty registry.
     */
    default <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return BuiltInRegistries.registry(key); }
}
