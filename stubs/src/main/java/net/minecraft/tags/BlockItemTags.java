// Stands in for Minecraft's BlockItemTags.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public record BlockItemTags(TagKey<Block> block) {
    public static final BlockItemTags COAL_ORES = of("coal");
    public static final BlockItemTags DIAMOND_ORES = of("diamond");
    public static final BlockItemTags EMERALD_ORES = of("emerald");
    public static final BlockItemTags LAPIS_ORES = of("lapis");
    public static final BlockItemTags REDSTONE_ORES = of("redstone");

    private static BlockItemTags of(String kind) {
        return new BlockItemTags(BlockTags.ores(kind + "_ores", kind + "_ore"));
    }
}
