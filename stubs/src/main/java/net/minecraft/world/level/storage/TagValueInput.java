// Stands in for Minecraft's TagValueInput.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput {
    /**
     * Ignores reporter and registries, unlike Minecraft.
     */
    public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) { return new ValueInput(tag); }

    private TagValueInput() {}
}
