// Stands in for Minecraft's TagValueOutput.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput extends ValueOutput {
    private TagValueOutput() { super(new CompoundTag()); }

    /**
     * Ignores both arguments, unlike Minecraft.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, RegistryAccess registries) { return new TagValueOutput(); }
    public CompoundTag buildResult() { return tag; }
}
