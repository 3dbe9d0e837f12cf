// Stands in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", p -> new Block(p.air().noCollision()));
    public static final Block STONE = register("stone");
    public static final Block DEEPSLATE = register("deepslate");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p));
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p));
    /**
     * Ice, grass, ores and the bell are plain blocks here with no behaviour of their own, unlike
     * the game's dedicated classes.
     */
    public static final Block ICE = register("ice");
    public static final Block FROSTED_ICE = register("frosted_ice", FrostedIceBlock::new);
    public static final Block SNOW = register("snow", p -> new Block(p.noCollision()));
    public static final Block SNOW_BLOCK = register("snow_block");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block COPPER_ORE = register("copper_ore");
    public static final Block GOLD_ORE = register("gold_ore");
    public static final Block REDSTONE_ORE = register("redstone_ore");
    public static final Block LAPIS_ORE = register("lapis_ore");
    public static final Block DIAMOND_ORE = register("diamond_ore");
    public static final Block EMERALD_ORE = register("emerald_ore");
    public static final Block DANDELION = register("dandelion", p -> new Block(p.noCollision()));
    public static final Block POPPY = register("poppy", p -> new Block(p.noCollision()));
    public static final Block WHEAT = register("wheat", p -> new CropBlock(p.noCollision()));
    /**
     * Stems, the berry bush and cocoa are plain CropBlocks here, while the game gives each its own
     * block class.
     */
    public static final Block MELON_STEM = register("melon_stem", p -> new CropBlock(p.noCollision()));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", p -> new CropBlock(p.noCollision()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", p -> new CropBlock(p.noCollision()));
    public static final Block COCOA = register("cocoa", CropBlock::new);
    public static final Block BELL = register("bell");
    public static final Block JUKEBOX = register("jukebox", JukeboxBlock::new);
    public static final Block CAMPFIRE = register("campfire", CampfireBlock::new);
    public static final Block CAKE = register("cake", CakeBlock::new);

    private Blocks() {}

    private static Block register(String name) { return register(name, Block::new); }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(BlockBehaviour.Properties.of().setId(key)));
    }
}
