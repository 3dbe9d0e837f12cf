/*
 * Checks a tame pet's needs as it ticks in the test world: drain, healing, the sitting recharge,
 * the hunger emote and the level-up celebration. It then checks the plain PetNeeds rules: mood
 * bands, choosing the lowest need, clamping, packing and per-second drain while asleep or sitting.
 * Only needsOverTime builds a world, and the other two tests use PetNeeds directly. The asserted
 * rates are per second, and seconds turns them into ticks at 20 per second.
 */
package net.cytera.tamagotchi.pet;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.pet.PetNeeds.Mood;
import net.cytera.tamagotchi.pet.PetNeeds.Need;
import net.cytera.tamagotchi.registry.ModItems;
import net.fabricmc.loader.Launch;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 12: a tame pet's needs over time, and the PetNeeds rules beneath it. */
class PetNeedsTest {
    /**
     * Runs once before any test, since two of the tests create PetNeeds without calling newWorld.
     */
    @BeforeAll static void boot() { Launch.boot(); }

    static void seconds(int s) { tick(s * 20); }

    @Test
    void needsOverTime() {
        newWorld();
        TamaPet pet = tamed(PetSpecies.PEBBLE_GOLEM);
        PetNeeds n = pet.needs();
        n.hunger = 50; n.fun = 50; n.energy = 50; n.hygiene = 50;
        pet.setHealth(pet.getMaxHealth() - 5);
        seconds(10);
        // After 10 seconds each need has fallen by ten times its rate. For hunger that is 50 − 10
        // × 0.0222 ≈ 49.78.
        assertEquals(50 - 10 * 0.022222223F, n.hunger, 1e-3);
        assertEquals(50 - 10 * 0.033333335F, n.fun, 1e-3);
        assertEquals(50 - 10 * 0.027777778F, n.energy, 1e-3);
        assertEquals(50 - 10 * 0.018518519F, n.hygiene, 1e-3);
        assertEquals(pet.getMaxHealth() - 4, pet.getHealth()); // fed pets regenerate 1 per 10 s
        // syncedNeed holds the rounded value, here Math.round(49.78) = 50.
        assertEquals(Math.round(n.hunger), pet.syncedNeed(Need.HUNGER));

        // Sitting (ordered with the pager) recharges energy.
        use(pet, new ItemStack(ModItems.TAMA_PAGER));
        assertEquals(TamaPet.Mode.SIT, pet.mode());
        float energy = n.energy;
        seconds(10);
        // Ten seconds of sitting give a net energy gain of 0.5, that is 0.05 per second.
        assertEquals(energy + 0.5F, n.energy, 1e-3);

        // A hungry pet shows it (the first emote comes after 100 s), and it celebrates its owner's level-up.
        n.hunger = 5;
        // These 80 seconds plus the two earlier 10-second spans make 100 seconds in total, the
        // time of the first emote.
        seconds(80);
        assertTrue(level.events.stream().anyMatch(e -> e.startsWith("particle tamagotchi:emote_hungry")));
        level.events.clear();
        // Raising the owner's level to 3 must produce the celebrate sound and the CELEBRATE action
        // within one second.
        steve.experienceLevel = 3;
        seconds(1);
        assertTrue(level.events.stream().anyMatch(e -> e.startsWith("sound tamagotchi:pet.celebrate")), level.events.toString());
        assertEquals(PetAction.CELEBRATE, pet.currentAction());

        // A wild pet's needs stay put.
        TamaPet wild = spawn(PetSpecies.HEX_TOAD);
        seconds(5);
        // A wild hex toad keeps the starting hunger of 80 after 5 seconds.
        assertEquals(80, wild.needs().hunger);
    }

    @Test
    void moodBandsAndLowest() {
        // Each band starts at an inclusive lower limit of 85, 60, 35 or 15, and any value just
        // below a limit falls to the band underneath.
        assertEquals(Mood.ECSTATIC, Mood.of(85));
        assertEquals(Mood.HAPPY, Mood.of(84.99F));
        assertEquals(Mood.HAPPY, Mood.of(60));
        assertEquals(Mood.OKAY, Mood.of(59.99F));
        assertEquals(Mood.OKAY, Mood.of(35));
        assertEquals(Mood.SAD, Mood.of(34.99F));
        assertEquals(Mood.SAD, Mood.of(15));
        assertEquals(Mood.MISERABLE, Mood.of(14.99F));
        PetNeeds n = new PetNeeds();
        // Fresh needs give a mood value of 84, which falls in HAPPY.
        assertEquals(84, n.moodValue(), 1e-4);
        assertEquals(Mood.HAPPY, n.mood());
        assertTrue(Mood.HAPPY.atLeast(Mood.OKAY) && Mood.OKAY.atLeast(Mood.OKAY) && !Mood.SAD.atLeast(Mood.OKAY));
        n.hunger = 30; n.fun = 20; n.energy = 20; n.hygiene = 20;
        assertEquals(Need.FUN, n.lowest()); // ties keep the earlier need
        n.hunger = 20;
        assertEquals(Need.HUNGER, n.lowest());
        // 19.5 beats the tie at 20, showing that lowest compares the exact float values.
        n.hygiene = 19.5F;
        assertEquals(Need.HYGIENE, n.lowest());
    }

    @Test
    void packClampAndDrain() {
        PetNeeds n = new PetNeeds();
        n.add(Need.HUNGER, 500);
        n.add(Need.FUN, -500);
        // Energy becomes 90 − 12.6 = 77.4 and hygiene 90 + 0.4 = 90.4. pack rounds these to 77 and
        // 90.
        n.add(Need.ENERGY, -12.6F);
        n.add(Need.HYGIENE, 0.4F);
        assertEquals(100, n.hunger);
        assertEquals(0, n.fun);
        // Bond clamps to the range 0 to 100, just as the needs do.
        n.addBond(150);
        assertEquals(100, n.bond);
        n.addBond(-300);
        assertEquals(0, n.bond);
        int packed = n.pack();
        assertEquals(100, PetNeeds.unpack(packed, Need.HUNGER));
        assertEquals(0, PetNeeds.unpack(packed, Need.FUN));
        assertEquals(77, PetNeeds.unpack(packed, Need.ENERGY));
        assertEquals(90, PetNeeds.unpack(packed, Need.HYGIENE));

        // Sleeping: hunger half, fun a fifth, energy refills; sitting still drains fun.
        PetNeeds asleep = new PetNeeds(), sitting = new PetNeeds();
        // Asleep, the hunger drain halves from 0.0222 to 0.0111 and the fun drain drops to a
        // fifth, from 0.0333 to 0.00667. Energy gains 100/240 per second, and hygiene drains at
        // its usual rate.
        asleep.tickSecond(true, false);
        sitting.tickSecond(false, true);
        assertEquals(80 - 0.011111111F, asleep.hunger, 1e-5);
        assertEquals(80 - 0.006666667F, asleep.fun, 1e-5);
        assertEquals(90 + 100 / 240F, asleep.energy, 1e-5);
        assertEquals(90 - 0.018518519F, asleep.hygiene, 1e-5);
        assertEquals(80 - 0.033333335F, sitting.fun, 1e-5);
        PetNeeds empty = new PetNeeds();
        // A drain of 0.0222 against 0.01 left clamps hunger to 0 instead of going negative.
        empty.hunger = 0.01F;
        empty.tickSecond(false, false);
        assertEquals(0, empty.hunger);
    }
}
