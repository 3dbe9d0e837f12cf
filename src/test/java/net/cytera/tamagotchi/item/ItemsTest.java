/*
 * Checks the mod's creative tab, spawn eggs, item tooltips and the Tama egg's name and tooltip,
 * all in one world made once for the class. The helpers read an item's tooltip as plain strings
 * and use an item from steve's main hand on the top face of a grass block. Another helper builds a
 * Tama egg whose custom data holds Species and Name strings. Tooltip lines are compared with msg
 * results for the expected translation keys.
 */
package net.cytera.tamagotchi.item;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModBlocks;
import net.cytera.tamagotchi.registry.ModItems;
import net.cytera.tamagotchi.registry.ModTab;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 2 (creative tab, spawn eggs) and job 31 (tooltips), plus the egg's name and lines. */
class ItemsTest {
    @BeforeAll static void boot() { newWorld(); }

    static List<String> lines(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, steve, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    static InteractionResult useOnGrass(ItemStack stack, BlockPos grass) {
        steve.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The hit aims at the block's centre on its up face, like a click on top of the grass.
        return Minecraft.getInstance().gameMode.useItemOn(steve, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(grass), Direction.UP, grass, false));
    }

    static ItemStack egg(String species, String name) {
        // Species and Name go into one root compound stored as the CUSTOM_DATA component.
        CompoundTag root = new CompoundTag();
        root.putString("Species", species);
        root.putString("Name", name);
        ItemStack egg = new ItemStack(ModItems.TAMA_EGG);
        egg.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
        return egg;
    }

    @Test
    void creativeTabAndSpawnEggs() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(ModTab.KEY);
        // The display items are read only after buildContents has filled them.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        // The expected order is TAB_ORDER, then the block items, then one spawn egg per species in
        // enum order, 33 in all; the Tama egg must not be among them.
        List<Item> want = new ArrayList<>(ModItems.TAB_ORDER);
        want.addAll(ModBlocks.BLOCK_ITEMS);
        for (PetSpecies s : PetSpecies.values()) want.add(ModItems.SPAWN_EGGS.get(s));
        assertEquals(want, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals(33, want.size());
        assertSame(ModItems.TAMAGOTCHI_HEART, tab.getIconItem().getItem());
        assertFalse(want.contains(ModItems.TAMA_EGG));

        ItemStack egg = new ItemStack(ModItems.SPAWN_EGGS.get(PetSpecies.EMBER_PUP));
        // The egg used on the grass at 3, 63, 3 is used up, and a wild pup stands centred on the
        // block above, at 3.5, 64, 3.5.
        assertTrue(useOnGrass(egg, new BlockPos(3, 63, 3)).consumesAction());
        assertTrue(egg.isEmpty());
        // The first pet found within 20 blocks of steve is taken as the hatched one.
        TamaPet pup = steve.level().getEntitiesOfClass(TamaPet.class, steve.getBoundingBox().inflate(20)).get(0);
        assertEquals(PetSpecies.EMBER_PUP, pup.species());
        assertEquals(new Vec3(3.5, 64, 3.5), pup.position());
        assertFalse(pup.isTame());
    }

    @Test
    void tooltips() {
        // Fish crackers name three favourite species, joined with commas in this order.
        String fish = String.join(", ", PetSpecies.TIDE_DRAGON.displayName().getString(),
                PetSpecies.FROST_PENGUIN.displayName().getString(), PetSpecies.VOID_KITTEN.displayName().getString());
        assertEquals(List.of(msg("item.tamagotchi.fish_crackers"), msg("tooltip.tamagotchi.favorite_of", fish)),
                lines(new ItemStack(ModItems.FISH_CRACKERS)));
        // Rock candy's second line names only the pebble golem.
        assertEquals(msg("tooltip.tamagotchi.favorite_of", PetSpecies.PEBBLE_GOLEM.displayName()), lines(new ItemStack(ModItems.ROCK_CANDY)).get(1));
        assertEquals(List.of(msg("item.tamagotchi.pet_kibble"), msg("item.tamagotchi.pet_kibble.tooltip")), lines(new ItemStack(ModItems.PET_KIBBLE)));
        assertEquals(List.of(msg("item.tamagotchi.pet_brush"), msg("item.tamagotchi.pet_brush.tooltip")), lines(new ItemStack(ModItems.PET_BRUSH)));
    }

    @Test
    void eggNameLinesAndBlankEggs() {
        // A named egg of a known species shows the name, then the species, then the tooltip; an
        // unknown species such as unicorn drops the species line.
        assertEquals(List.of(msg("item.tamagotchi.tama_egg.named", "Sandy"), PetSpecies.DESERT_DRAGON.displayName().getString(),
                msg("item.tamagotchi.tama_egg.tooltip")), lines(egg("desert_dragon", "Sandy")));
        assertEquals(List.of(msg("item.tamagotchi.tama_egg.named", "Sparkle"), msg("item.tamagotchi.tama_egg.tooltip")),
                lines(egg("unicorn", "Sparkle")));
        // An egg without custom data falls back to the plain item name.
        ItemStack blank = new ItemStack(ModItems.TAMA_EGG);
        assertEquals(List.of(msg("item.tamagotchi.tama_egg"), msg("item.tamagotchi.tama_egg.tooltip")), lines(blank));
        // Eggs without a known species do not hatch and stay in hand.
        for (ItemStack egg : List.of(blank, egg("unicorn", "Sparkle"))) {
            // Both eggs must give FAIL and keep a count of 1.
            assertEquals(InteractionResult.FAIL, useOnGrass(egg, new BlockPos(5, 63, 5)));
            assertEquals(1, egg.getCount());
        }
    }
}
