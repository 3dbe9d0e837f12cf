// Stands in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

/**
 * Members are fixed in code when the class loads, whereas the game fills its tags from data packs.
 */
public final class BlockTags {
    private static final String[] SMALL = {"dandelion", "poppy", "blue_orchid", "allium", "azure_bluet", "red_tulip", "orange_tulip",
            "white_tulip", "pink_tulip", "oxeye_daisy", "cornflower", "lily_of_the_valley", "wither_rose", "torchflower"};
    public static final TagKey<Block> SMALL_FLOWERS = TagKey.vanilla(Registries.BLOCK, "small_flowers", SMALL);
    public static final TagKey<Block> FLOWERS = TagKey.vanilla(Registries.BLOCK, "flowers", concat(SMALL, "sunflower", "lilac", "peony",
            "rose_bush", "flowering_azalea", "flowering_azalea_leaves", "mangrove_propagule", "cherry_leaves", "pink_petals", "pitcher_plant"));
    public static final TagKey<Block> CROPS = TagKey.vanilla(Registries.BLOCK, "crops", "wheat", "carrots", "potatoes", "beetroots",
            "melon_stem", "pumpkin_stem", "torchflower_crop", "pitcher_crop");
    public static final TagKey<Block> SAPLINGS = TagKey.vanilla(Registries.BLOCK, "saplings", "oak_sapling", "spruce_sapling", "birch_sapling",
            "jungle_sapling", "acacia_sapling", "dark_oak_sapling", "cherry_sapling", "pale_oak_sapling", "mangrove_propagule", "azalea", "flowering_azalea");
    public static final TagKey<Block> ICE = TagKey.vanilla(Registries.BLOCK, "ice", "ice", "packed_ice", "blue_ice", "frosted_ice");
    public static final TagKey<Block> GOLD_ORES = ores("gold_ores", "gold_ore", "nether_gold_ore");
    public static final TagKey<Block> IRON_ORES = ores("iron_ores", "iron_ore");
    public static final TagKey<Block> COPPER_ORES = ores("copper_ores", "copper_ore");

    static TagKey<Block> ores(String name, String ore, String... extra) {
        return TagKey.vanilla(Registries.BLOCK, name, concat(new String[]{ore, "deepslate_" + ore}, extra));
    }

    private static String[] concat(String[] a, String... b) {
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    private BlockTags() {}
}
