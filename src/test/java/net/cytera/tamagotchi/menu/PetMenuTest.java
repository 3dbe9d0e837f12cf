/*
 * Tests the pet menu on both the server menu and the client PetScreen. The menu is opened by a
 * sneaking, empty-hand click on an owned pet. Slot layout is storage first, then 27 main player
 * slots, then 9 hotbar slots. The tests cover quick-move in both directions, the rows shown,
 * button rights, the mode buttons, the drawn labels, and the cases that close the menu.
 */
package net.cytera.tamagotchi.menu;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Stream;

import net.cytera.tamagotchi.TestWorld;
import net.cytera.tamagotchi.client.screen.PetScreen;
import net.cytera.tamagotchi.pet.PetNeeds;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: the pet menu and its screen, opened by sneaking with an empty hand on an owned pet. */
class PetMenuTest {
    static final Minecraft MC = Minecraft.getInstance();

    @BeforeEach void world() { newWorld(); }

    /**
     * When backpack is true, a sneaking chest click equips the backpack before the test uses the
     * pet.
     */
    TamaPet tamed(PetSpecies s, boolean backpack) {
        TamaPet pet = TestWorld.tamed(s);
        if (backpack) click(pet, new ItemStack(Items.CHEST), true);
        return pet;
    }

    void click(TamaPet pet, ItemStack hand, boolean sneak) {
        steve.setShiftKeyDown(sneak);
        steve.setItemInHand(InteractionHand.MAIN_HAND, hand);
        steve.interactOn(pet, InteractionHand.MAIN_HAND);
        // Sneak is cleared again so later interactions in the same test are not taken as sneaking.
        steve.setShiftKeyDown(false);
    }

    PetMenu open(TamaPet pet) {
        click(pet, ItemStack.EMPTY, true);
        return assertInstanceOf(PetMenu.class, steve.containerMenu);
    }

    static List<String> drawn(PetScreen screen, int mx, int my) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        screen.extractRenderState(g, mx, my, 0);
        // Keeps only the draw operations that carry text, each as "kind text", so labels, tooltips
        // and items can be matched as strings.
        return g.ops.stream().filter(o -> !o.text().isEmpty()).map(o -> o.kind() + " " + o.text()).toList();
    }

    @Test
    void sneakingEmptyHandOpensScreenWhoseButtonsSetTheMode() {
        TamaPet pet = tamed(PetSpecies.MIMIC, true);
        steve.getInventory().setItem(5, new ItemStack(Items.GOLDEN_APPLE, 3));
        PetMenu server = open(pet);
        PetScreen screen = assertInstanceOf(PetScreen.class, MC.gui.screen);
        PetMenu client = screen.getMenu();
        // The server and client menus are separate objects that share the container id and the
        // pet.
        assertNotSame(server, client);
        assertSame(pet, client.pet());
        assertEquals(54, client.storageSlots());
        assertEquals(server.containerId, client.containerId);
        // A mimic with a backpack has 54 storage slots, and the server menu adds the 36 player
        // slots after them.
        assertEquals(54 + 36, server.slots.size());

        // Index 54 + 27 + 5 is hotbar slot 5, which holds the golden apples. Quick-moving it
        // stores all three as snacks and empties the slot.
        server.quickMove(steve, 54 + 27 + 5);
        assertEquals(3, pet.snacks());
        assertTrue(steve.getInventory().getItem(5).isEmpty());

        Button wander = screen.children().stream().filter(b -> b.getMessage().getString().equals("Wander")).findFirst().orElseThrow();
        // Clicks one pixel inside the corner of the Wander button.
        screen.mouseClicked(new MouseButtonEvent(wander.x + 1, wander.y + 1, 0), false);
        assertEquals(TamaPet.Mode.WANDER, pet.mode());
        tick(10);
        // After 10 ticks, the buttons' active flags must read true, true, false in children order.
        assertEquals(List.of(true, true, false), screen.children().stream().map(b -> b.active).toList());

        // The 302x224 screen sits at 9,8 in the 320x240 window; the mouse rests on the second need bar (fun).
        List<String> lcd = drawn(screen, 9 + 7, 8 + 6 + 70 + 12 + 1);
        String mood = Component.translatable("gui.tamagotchi.mood." + pet.syncedMood().name().toLowerCase()).getString();
        // The fun tooltip shows the mouse landed on the fun bar, and "x3" is the snack count
        // drawn.
        assertTrue(lcd.containsAll(List.of("text " + pet.getName().getString(), "text " + mood, "text x3", "text Backpack",
                "text Talent", "text Treasure Belly", "tooltip Fun: " + pet.syncedNeed(PetNeeds.Need.FUN),
                "item " + pet.inventory().getItem(0))), lcd.toString());
    }

    @Test
    void rowsShownIsFullRowsAtLeastThree() {
        // Rows come from full 9-slot rows, with a floor of three. So 0, 20 and 27 slots give 3
        // rows, 36 gives 4, and 54 gives 6.
        assertEquals(List.of(3, 3, 3, 4, 6), Stream.of(0, 20, 27, 36, 54).map(PetMenu::rowsShown).toList());
    }

    @Test
    void quickMoveStackMovesBothWaysAndNotWithoutStorage() {
        TamaPet pet = tamed(PetSpecies.EMBER_PUP, true);
        var inv = steve.getInventory();
        pet.inventory().setItem(0, new ItemStack(ModItems.PET_KIBBLE, 10));
        inv.setItem(8, new ItemStack(ModItems.PET_KIBBLE, 60));
        PetMenu menu = open(pet);
        // Storage to player: merges into the last hotbar slot first, the rest into the next empty slot from the end.
        assertEquals(10, menu.quickMoveStack(steve, 0).getCount());
        assertEquals(List.of(64, 6, true), List.of(inv.getItem(8).getCount(), inv.getItem(7).getCount(), pet.inventory().getItem(0).isEmpty()));
        // Player to storage: fills storage from its first slot.
        pet.inventory().setItem(3, new ItemStack(ModItems.PET_KIBBLE, 60));
        // An ember pup's backpack has 27 slots, so this index is hotbar slot 7 with its 6 kibble.
        // Four top up storage slot 3 to 64, and 2 go into the empty slot 0.
        menu.quickMoveStack(steve, 27 + 27 + 7);
        assertEquals(List.of(64, 2, true), List.of(pet.inventory().getItem(3).getCount(), pet.inventory().getItem(0).getCount(), inv.getItem(7).isEmpty()));
        // An empty slot and a full storage move nothing.
        assertTrue(menu.quickMoveStack(steve, 5).isEmpty());
        for (int i = 0; i < 27; i++) pet.inventory().setItem(i, new ItemStack(Items.SANDSTONE, 64));
        // With all 27 storage slots full of sandstone, the 64 kibble in hotbar slot 8 cannot move
        // and stay put.
        assertTrue(menu.quickMoveStack(steve, 27 + 27 + 8).isEmpty());
        assertEquals(64, inv.getItem(8).getCount());

        TamaPet bare = tamed(PetSpecies.EMBER_PUP, false);
        PetMenu none = open(bare);
        // A pup without a backpack has no storage, so the menu holds only the 36 player slots, and
        // index 27 + 8 cannot move anywhere.
        assertEquals(36, none.slots.size());
        assertTrue(none.quickMoveStack(steve, 27 + 8).isEmpty());
        assertEquals(64, inv.getItem(8).getCount());
    }

    @Test
    void clickMenuButtonRefusesStrangersAndUnknownIds() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, false);
        PetMenu menu = open(pet);
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        level.addFreshEntity(alex);
        // Alex is not the owner and id 3 is refused, so both calls return false and the mode stays
        // FOLLOW. Id 0 from steve sets SIT.
        assertFalse(menu.clickMenuButton(alex, 0));
        assertFalse(menu.clickMenuButton(steve, 3));
        assertEquals(TamaPet.Mode.FOLLOW, pet.mode());
        assertTrue(menu.clickMenuButton(steve, 0));
        assertEquals(TamaPet.Mode.SIT, pet.mode());
    }

    @Test
    void menuClosesWhenPetIsGoneFarOrNotOwned() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, false);
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        // Each step breaks one condition: the pet moves to x 80, ownership passes to Alex, a
        // sneaking chest click equips a backpack, or the pet is discarded.
        Runnable[] breaks = {
            () -> pet.setPos(80, 64, 0.5),
            () -> pet.setOwner(alex),
            () -> click(pet, new ItemStack(Items.CHEST), true),
            pet::discard,
        };
        for (Runnable r : breaks) {
            open(pet);
            // One tick with nothing changed keeps the menu open, so the close that follows is
            // caused by the breaking step.
            steve.tick();
            assertNotNull(steve.containerMenu);
            r.run();
            steve.tick();
            assertNull(steve.containerMenu);
            assertNull(MC.gui.screen);
            // The owner and position are restored for the next round. pet::discard is last, so no
            // later round reopens the menu on a removed pet.
            pet.setOwner(steve);
            pet.setPos(2.5, 64, 0.5);
        }
    }
}
