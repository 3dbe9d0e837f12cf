// Stands in for Minecraft's Items.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    public static final Item AIR = item("air"), APPLE = food("apple", 4), BEEF = food("beef", 3), COOKED_BEEF = food("cooked_beef", 8),
            PORKCHOP = food("porkchop", 3), COOKED_PORKCHOP = food("cooked_porkchop", 8), CHICKEN = food("chicken", 2),
            COOKED_CHICKEN = food("cooked_chicken", 6), MUTTON = food("mutton", 2), COOKED_MUTTON = food("cooked_mutton", 6),
            RABBIT = food("rabbit", 3), COOKED_RABBIT = food("cooked_rabbit", 5), COD = food("cod", 2), COOKED_COD = food("cooked_cod", 5),
            SALMON = food("salmon", 2), COOKED_SALMON = food("cooked_salmon", 6), POTATO = food("potato", 1),
            BAKED_POTATO = food("baked_potato", 5), KELP = item("kelp"), DRIED_KELP = food("dried_kelp", 1), BEETROOT = food("beetroot", 1),
            CARROT = food("carrot", 3), MELON_SLICE = food("melon_slice", 2), SWEET_BERRIES = food("sweet_berries", 2),
            GLOW_BERRIES = food("glow_berries", 2), COOKIE = food("cookie", 2), PUMPKIN_PIE = food("pumpkin_pie", 8);
    public static final Item HONEY_BOTTLE = reg("honey_bottle", Item::new, new Item.Properties().stacksTo(16).food(new FoodProperties(6)));
    public static final Item GOLDEN_APPLE = reg("golden_apple", Item::new, new Item.Properties().rarity(Rarity.RARE).food(new FoodProperties(4)));
    public static final Item ENCHANTED_GOLDEN_APPLE = reg("enchanted_golden_apple", Item::new, new Item.Properties().rarity(Rarity.EPIC)
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true).food(new FoodProperties(4)));
    /**
     * Every item here is a plain Item, so cake, chest and bone meal lack the BlockItem or
     * BoneMealItem behaviour they have in Minecraft.
     */
    public static final Item RAW_IRON = item("raw_iron"), IRON_INGOT = item("iron_ingot"), IRON_NUGGET = item("iron_nugget"), RAW_GOLD = item("raw_gold"),
            GOLD_INGOT = item("gold_ingot"), GOLD_NUGGET = item("gold_nugget"), RAW_COPPER = item("raw_copper"), COPPER_INGOT = item("copper_ingot"),
            SAND = item("sand"), GLASS = item("glass"), COBBLESTONE = item("cobblestone"), STONE = item("stone"), CLAY_BALL = item("clay_ball"),
            BRICK = item("brick"), DIAMOND = item("diamond"), EMERALD = item("emerald"), LAPIS_LAZULI = item("lapis_lazuli"),
            AMETHYST_SHARD = item("amethyst_shard"), QUARTZ = item("quartz"), FLINT = item("flint"), FEATHER = item("feather"),
            PHANTOM_MEMBRANE = item("phantom_membrane"), NAME_TAG = item("name_tag"), LEAD = item("lead"), CHEST = item("chest"), BELL = item("bell"),
            CAMPFIRE = item("campfire"), JUKEBOX = item("jukebox"), NOTE_BLOCK = item("note_block"), POPPY = item("poppy"), SANDSTONE = item("sandstone"),
            MOSSY_COBBLESTONE = item("mossy_cobblestone"), PRISMARINE = item("prismarine"), SNOW_BLOCK = item("snow_block"),
            NETHER_BRICKS = item("nether_bricks"), CAKE = item("cake", 1), SNOWBALL = item("snowball", 16), BUCKET = item("bucket", 16),
            WATER_BUCKET = item("water_bucket", 1), BONE_MEAL = item("bone_meal"),
            SHEARS = item("shears", 1), IRON_SWORD = item("iron_sword", 1);

    private static Item reg(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
    private static Item item(String name) { return item(name, 64); }
    private static Item item(String name, int max) { return reg(name, Item::new, new Item.Properties().stacksTo(max)); }
    private static Item food(String name, int nutrition) { return reg(name, Item::new, new Item.Properties().food(new FoodProperties(nutrition))); }

    static void applyConsumeEffects(Item item, LivingEntity entity) {
        // Both apples give the same single Regeneration effect here, unlike Minecraft, where their
        // effects differ and also include Absorption.
        if (item == GOLDEN_APPLE || item == ENCHANTED_GOLDEN_APPLE) entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
    }

    private Items() {}
}
