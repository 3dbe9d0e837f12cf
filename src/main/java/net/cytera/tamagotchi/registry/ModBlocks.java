package net.cytera.tamagotchi.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.block.BouncyMushroomBlock;
import net.cytera.tamagotchi.block.FoodBowlBlock;
import net.cytera.tamagotchi.block.PetBathBlock;
import net.cytera.tamagotchi.block.PetBedBlock;
import net.cytera.tamagotchi.block.PetHouseBlock;
import net.cytera.tamagotchi.block.RunningWheelBlock;
import net.cytera.tamagotchi.block.RunningWheelBlockEntity;
import net.cytera.tamagotchi.block.ScratchingPostBlock;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Pet furniture blocks, their block items and the running wheel's block entity type. */
public final class ModBlocks {

    /** Block items in declaration order, which is their creative tab order. */
    public static final List<Item> BLOCK_ITEMS = new ArrayList<>();

    /**
     * Registers the block and its block item under the same name; as in ModItems, the ids are set
     * on the properties before the factories build them.
     */
    static Block reg(String name, Function<Block.Properties, Block> factory) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Tamagotchi.id(name));
        Block block = factory.apply(Block.Properties.of().setId(key));
        Registry.register(BuiltInRegistries.BLOCK, key, block);
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Tamagotchi.id(name));
        // With the block's description prefix, the item shows the block.tamagotchi.<name>
        // translation.
        Item item = new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix());
        Registry.register(BuiltInRegistries.ITEM, itemKey, item);
        // Filled in call order. The tests depend on this order: nine items, with running_wheel at
        // index 6.
        BLOCK_ITEMS.add(item);
        return block;
    }

    /**
     * Static fields initialise top to bottom. RUNNING_WHEEL must come before RUNNING_WHEEL_BE, or
     * Set.of would receive null.
     */
    public static final Block PET_BED         = reg("pet_bed", PetBedBlock::new);
    /**
     * Basket and nest reuse the bed with other shapes: the basket is 14 wide and 8 tall, the nest
     * full width and 5 tall.
     */
    public static final Block PET_BASKET      = reg("pet_basket", p -> new PetBedBlock(p, Block.box(1, 0, 1, 15, 8, 15)));
    public static final Block DRAGON_NEST     = reg("dragon_nest", p -> new PetBedBlock(p, Block.box(0, 0, 0, 16, 5, 16)));
    public static final Block FOOD_BOWL       = reg("food_bowl", FoodBowlBlock::new);
    public static final Block PET_BATH        = reg("pet_bath", PetBathBlock::new);
    public static final Block BOUNCY_MUSHROOM = reg("bouncy_mushroom", BouncyMushroomBlock::new);
    public static final Block RUNNING_WHEEL   = reg("running_wheel", RunningWheelBlock::new);
    public static final Block SCRATCHING_POST = reg("scratching_post", ScratchingPostBlock::new);
    public static final Block PET_HOUSE       = reg("pet_house", PetHouseBlock::new);

    /**
     * The type is valid only on RUNNING_WHEEL. It shares the "running_wheel" id, but in the block
     * entity registry.
     */
    public static final BlockEntityType<RunningWheelBlockEntity> RUNNING_WHEEL_BE = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, Tamagotchi.id("running_wheel"),
            new BlockEntityType<>(RunningWheelBlockEntity::new, Set.of(RUNNING_WHEEL)));

    /** The fields above register when this class loads; calling this makes it load. */
    public static void initialize() {}

    private ModBlocks() {}
}
