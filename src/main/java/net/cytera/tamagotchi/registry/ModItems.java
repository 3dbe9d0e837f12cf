/*
 * Creates and registers the mod's items while the static fields are initialized, in the order they
 * are declared. reg registers an item and also appends it to TAB_ORDER, which the creative tab
 * reads in that order. regHidden registers an item without listing it there. Spawn eggs are made
 * separately in initialize, because each one needs its species' entity type from ModEntities, and
 * they are kept in SPAWN_EGGS.
 */
package net.cytera.tamagotchi.registry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.item.FeatherWandItem;
import net.cytera.tamagotchi.item.LaserPointerItem;
import net.cytera.tamagotchi.item.PetFoodItem;
import net.cytera.tamagotchi.item.SqueakyBallItem;
import net.cytera.tamagotchi.item.TamaEggItem;
import net.cytera.tamagotchi.item.TamaPagerItem;
import net.cytera.tamagotchi.item.TamaconItem;
import net.cytera.tamagotchi.item.TooltipItem;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;

public final class ModItems {

    /** Order = creative tab order. */
    public static final List<Item> TAB_ORDER = new ArrayList<>();

    /**
     * The item is registered before it is appended, so if registration throws, TAB_ORDER stays
     * unchanged.
     */
    static Item reg(String name, Function<Item.Properties, Item> factory, Item.Properties props) {
        Item item = regHidden(name, factory, props);
        TAB_ORDER.add(item);
        return item;
    }

    /**
     * The id is set on the properties before the factory runs, so each item is constructed with
     * its key already attached, and that same key is used to register it. For example,
     * "pet_kibble" becomes Tamagotchi.id("pet_kibble").
     */
    static Item regHidden(String name, Function<Item.Properties, Item> factory, Item.Properties props) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Tamagotchi.id(name));
        Item item = factory.apply(props.setId(key));
        Registry.register(BuiltInRegistries.ITEM, key, item);
        return item;
    }

    // —————————————————————————————————————————— gadgets ——————————————————————————————————————————
    public static final Item TAMAGOTCHI_HEART = reg("tamagotchi_heart", TooltipItem::new,
            new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON));
    public static final Item TAMA_PAGER       = reg("tama_pager", TamaPagerItem::new,
            new Item.Properties().stacksTo(1));
    public static final Item TAMACON          = reg("tamacon", TamaconItem::new,
            new Item.Properties().stacksTo(1));
    /**
     * Durability gives the brush a 160-use damage bar and also limits it to one per stack.
     */
    public static final Item PET_BRUSH        = reg("pet_brush", TooltipItem::new,
            new Item.Properties().durability(160));
    public static final Item LASER_POINTER    = reg("laser_pointer", LaserPointerItem::new,
            new Item.Properties().stacksTo(1));
    public static final Item SQUEAKY_BALL     = reg("squeaky_ball", SqueakyBallItem::new,
            new Item.Properties().stacksTo(16));
    public static final Item FEATHER_WAND     = reg("feather_wand", FeatherWandItem::new,
            new Item.Properties().stacksTo(1));

    // —————————————————————————————————————————— food ——————————————————————————————————————————
    public static final Item PET_KIBBLE   = reg("pet_kibble", PetFoodItem::new, new Item.Properties());
    public static final Item FISH_CRACKERS= reg("fish_crackers", PetFoodItem::new, new Item.Properties());
    public static final Item DRAGON_FRUIT = reg("dragon_fruit", PetFoodItem::new, new Item.Properties());
    /**
     * fireResistant keeps a dropped stack from burning in fire or lava.
     */
    public static final Item EMBER_JERKY  = reg("ember_jerky", PetFoodItem::new, new Item.Properties().fireResistant());
    public static final Item ROCK_CANDY   = reg("rock_candy", PetFoodItem::new, new Item.Properties());
    public static final Item GLOW_GUMMY   = reg("glow_gummy", PetFoodItem::new, new Item.Properties());
    public static final Item GOLDEN_BISCUIT = reg("golden_biscuit", PetFoodItem::new,
            new Item.Properties().rarity(Rarity.UNCOMMON));

    /**
     * Because it is registered through regHidden, the egg is not in TAB_ORDER and so does not show
     * in the creative tab.
     */
    public static final Item TAMA_EGG = regHidden("tama_egg", TamaEggItem::new,
            new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.RARE));

    // —————————————————————————————————————————— spawn eggs ——————————————————————————————————————————
    public static final Map<PetSpecies, Item> SPAWN_EGGS = new EnumMap<>(PetSpecies.class);

    /**
     * Calling ModEntities.type loads ModEntities, whose static block has already built every type,
     * so each egg gets a non-null type. Each egg is named after the species id plus "_spawn_egg"
     * and is kept out of TAB_ORDER. ModTab adds the eggs itself, in species order.
     */
    public static void initialize() {
        for (PetSpecies s : PetSpecies.values()) {
            SPAWN_EGGS.put(s, regHidden(s.id() + "_spawn_egg", SpawnEggItem::new,
                    new Item.Properties().spawnEgg(ModEntities.type(s))));
        }
    }

    private ModItems() {}
}
