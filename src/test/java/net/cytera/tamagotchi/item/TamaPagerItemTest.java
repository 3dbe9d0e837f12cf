/*
 * Checks the pager from the owner's side. Using it should open the screen of the nearest owned
 * pet. Clicking a pet with it should switch between sitting and following, with a chat line for
 * each. A pet with a low need should send a "♪" message and play a beep sound. Each test builds
 * its own world with newWorld.
 */
package net.cytera.tamagotchi.item;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.client.screen.PetScreen;
import net.cytera.tamagotchi.menu.PetMenu;
import net.cytera.tamagotchi.pet.PetNeeds;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 11: the Tama Pager opens the nearest pet's screen, toggles sit and follow, and beeps. */
class TamaPagerItemTest {
    static final Minecraft MC = Minecraft.getInstance();

    @BeforeEach void world() { newWorld(); }

    /**
     * Spawns a hex toad at the given x and z 0.5 and tames it to the given owner, so its distance
     * from steve depends on x alone.
     */
    TamaPet pet(double x, ServerPlayer owner) { return tame(spawn(PetSpecies.HEX_TOAD, x, 0.5), owner); }

    /**
     * A fresh pager goes into the main hand on every call, so a page never depends on what the
     * hand held before.
     */
    InteractionResult page() {
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TAMA_PAGER));
        return MC.gameMode.useItem(steve, InteractionHand.MAIN_HAND);
    }

    /**
     * Counts exact matches of the note-prefixed text, so a beep that repeats gives a count above
     * one.
     */
    long beeps(String text) { return steve.messages.stream().filter(m -> m.equals("♪ " + text)).count(); }

    @Test
    void pagerOpensPetScreenTogglesSitAndBeepsLowNeeds() {
        TamaPet pet = pet(4.5, steve);
        assertEquals(InteractionResult.SUCCESS_SERVER, page());
        assertSame(pet, assertInstanceOf(PetScreen.class, MC.gui.screen).getMenu().pet());
        MC.gui.screen.onClose();

        steve.interactOn(pet, InteractionHand.MAIN_HAND);
        assertEquals(TamaPet.Mode.SIT, pet.mode());
        steve.interactOn(pet, InteractionHand.MAIN_HAND);
        assertEquals(TamaPet.Mode.FOLLOW, pet.mode());
        String name = pet.getName().getString();
        // The last two chat lines must be the sit line and then the follow line, in that order.
        assertEquals(java.util.List.of(name + " stays", name + " follows you"), steve.messages.subList(steve.messages.size() - 2, steve.messages.size()));

        // Lowering hunger by 100 must give exactly one hungry beep within 20 ticks, with the beep
        // sound recorded at 0,64,0.
        pet.needs().add(PetNeeds.Need.HUNGER, -100);
        tick(20);
        assertEquals(1, beeps(name + " is hungry"));
        assertTrue(level.events.contains("sound tamagotchi:pager.beep at 0,64,0"), level.events.toString());
    }

    @Test
    void pagerPicksNearestOwnedPetWithin64Blocks() {
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        level.addFreshEntity(alex);
        // Alex's pet at x 2.5 is the closest, but it is not steve's. Steve's only pet, at 70.5, is
        // past the 64-block range, so paging fails with a message and opens no screen.
        pet(2.5, alex);
        TamaPet far = pet(70.5, steve);
        assertEquals(InteractionResult.FAIL, page());
        assertEquals("No pet of yours is in range", steve.messages.get(steve.messages.size() - 1));
        assertNull(MC.gui.screen);
        // With steve's pets at -20.5 and 30.5, the one about 20 blocks away is chosen over the one
        // about 30 away.
        TamaPet near = pet(-20.5, steve);
        pet(30.5, steve);
        page();
        assertSame(near, ((PetMenu) steve.containerMenu).pet());
        assertNotSame(far, near);
    }

    @Test
    void beepsNeedAPagerAndWaitTheirCooldowns() {
        TamaPet pet = pet(4.5, steve);
        String name = pet.getName().getString();
        pet.setMode(TamaPet.Mode.SIT);
        pet.needs().add(PetNeeds.Need.FUN, -100);
        pet.setHealth(2);
        // With no pager anywhere in steve's inventory, 40 ticks of a bored, badly hurt pet produce
        // no beeps at all.
        steve.getInventory().clearContent();
        tick(40);
        assertEquals(0, beeps(name + " is bored") + beeps(name + " is badly hurt"));

        // A pager in slot 8 is enough. Over 700 ticks the hurt beep sounds twice and the bored
        // beep once, so only the hurt beep comes round again within that span.
        steve.getInventory().setItem(8, new ItemStack(ModItems.TAMA_PAGER));
        tick(700);
        assertEquals(1, beeps(name + " is bored"));
        assertEquals(2, beeps(name + " is badly hurt"));
    }
}
