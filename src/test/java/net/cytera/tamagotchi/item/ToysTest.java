/*
 * Exercises the three toys in the owner's hand. The laser pointer places a dot that pets chase and
 * pounce on. A thrown squeaky ball is fetched back into the owner's hand. The feather wand raises
 * fun only for the user's awake pets. The helpers set the main-hand stack and use it through the
 * client game mode, and dot reads steve's live laser dot in the test level.
 */
package net.cytera.tamagotchi.item;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.pet.PetAction;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 18-20: the laser pointer, fetching the squeaky ball and the feather wand, used by the owner. */
class ToysTest {
    @BeforeEach void world() { newWorld(); }

    static void hold(ItemStack stack) { steve.setItemInHand(InteractionHand.MAIN_HAND, stack); }
    static void use() { Minecraft.getInstance().gameMode.useItem(steve, InteractionHand.MAIN_HAND); }

    /**
     * A null result means steve has no live dot in this level, which the tests use to check fading
     * and release.
     */
    static Vec3 dot() { return LaserPointerItem.activeDot(level, steve.getUUID()); }

    @Test
    void petsChaseAndPounceOnTheLaserDot() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 4.5, 4.5);
        hold(new ItemStack(ModItems.LASER_POINTER));
        steve.setXRot(30);
        use();
        tick(1);
        // At pitch 30 the look ray meets the ground about 3.3 blocks ahead along z. The dot must
        // sit within 0.01 of 0.5, 64.04, 3.306.
        assertEquals(0, dot().distanceTo(new Vec3(0.5, 64.04, 3.306)), 0.01, "where the look meets the ground");
        float fun = pet.needs().fun, energy = pet.needs().energy;
        // The kitten gets up to 60 ticks to pounce. A pounce should add about 2.5 fun and cost
        // about 0.6 energy, measured against values read one tick after the use.
        assertTrue(until(() -> pet.currentAction() == PetAction.POUNCE, 60));
        assertTrue(pet.hasFlag(TamaPet.F_CHASING) && pet.position().distanceTo(dot()) < 2.2);
        assertEquals(fun + 2.5f, pet.needs().fun, 0.05);
        assertEquals(energy - 0.6f, pet.needs().energy, 0.05);
        // Releasing the pointer removes the dot at once, and the chasing flag is cleared on the
        // very next tick.
        steve.releaseUsingItem();
        assertNull(dot());
        tick(1);
        assertFalse(pet.hasFlag(TamaPet.F_CHASING));
    }

    @Test
    void laserDotRules() {
        // pointAt places a dot without using the item. The dot is still present after 4 ticks and
        // gone after a fifth.
        LaserPointerItem.pointAt(level, steve, new Vec3(3, 64, 3));
        tick(4);
        assertNotNull(dot(), "lives 4 ticks");
        // This second level shares the server but has the nether key, so the lookup must find
        // nothing there.
        ServerLevel nether = new ServerLevel(level.getServer(), ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether")), 0);
        assertNull(LaserPointerItem.activeDot(nether, steve.getUUID()), "only in its own dimension");
        tick(1);
        assertNull(dot(), "then fades");

        // At x 30.5 the kitten is more than 24 blocks from the dot in front of steve. Even while
        // wandering it does not chase during 20 ticks.
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 30.5, 0.5);
        pet.setMode(TamaPet.Mode.WANDER);
        hold(new ItemStack(ModItems.LASER_POINTER));
        steve.setXRot(30);
        use();
        tick(20);
        assertFalse(pet.hasFlag(TamaPet.F_CHASING), "dot more than 24 blocks away");
        // Pitch -90 looks straight up, and one tick later the dot is gone. So while the pointer is
        // in use, the dot follows the current look.
        steve.setXRot(-90);
        tick(1);
        assertNull(dot(), "pointing at the sky");
    }

    @Test
    void petFetchesTheThrownBall() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 2.5, 2.5);
        hold(new ItemStack(ModItems.SQUEAKY_BALL, 2));
        steve.setXRot(20);
        use();
        // The throw takes one ball from a stack of two and puts the ball item on cooldown.
        assertTrue(steve.getMainHandItem().getCount() == 1 && steve.getCooldowns().isOnCooldown(steve.getMainHandItem()));
        // The thrown ball is taken to be the first item entity within 3 blocks of steve straight
        // after the throw.
        ItemEntity ball = level.getEntitiesOfClass(ItemEntity.class, steve.getBoundingBox().inflate(3)).get(0);
        // At pitch 20 the ball must land within 60 ticks and past z 3, ahead of steve.
        assertTrue(until(ball::onGround, 60) && ball.getZ() > 3, "lands ahead");
        float fun = pet.needs().fun;
        // The fetch is done when steve holds two balls again. The ball entity is then gone, the
        // pet carries nothing, it celebrates, and it has gained more than 13 fun.
        assertTrue(until(() -> steve.getMainHandItem().getCount() == 2, 400));
        assertTrue(ball.isRemoved() && pet.getCarried().isEmpty());
        assertEquals(PetAction.CELEBRATE, pet.currentAction());
        assertTrue(pet.needs().fun > fun + 13);
    }

    @Test
    void fetchRules() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 2.5, 2.5);
        // A stack of two balls lying on the ground, which the pet must carry one at a time.
        ItemEntity balls = new ItemEntity(level, 6.5, 64, 6.5, new ItemStack(ModItems.SQUEAKY_BALL, 2));
        level.addFreshEntity(balls);
        // Filling all 36 player slots with kibble leaves no room for a returned ball.
        for (int i = 0; i < 36; i++) steve.getInventory().setItem(i, new ItemStack(ModItems.PET_KIBBLE));
        assertTrue(until(() -> !pet.getCarried().isEmpty(), 200));
        assertEquals(1, balls.getItem().getCount(), "one ball at a time");
        assertTrue(until(() -> pet.getCarried().isEmpty(), 200));
        // With no room, the first ball becomes exactly one new item entity within a block of the
        // pet.
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, pet.getBoundingBox().inflate(1), e -> e != balls).size() == 1, "full inventory: dropped at its feet");
        // The pet then goes back for the second ball, which empties and removes the original
        // entity.
        assertTrue(until(() -> !pet.getCarried().isEmpty(), 400) && balls.isRemoved());
        hold(new ItemStack(ModItems.TAMA_PAGER));
        // A pager click makes the pet sit, and sitting must make it drop the ball. Both balls end
        // up as entities within 12 blocks.
        steve.interactOn(pet, InteractionHand.MAIN_HAND);
        tick(1);
        assertTrue(pet.getCarried().isEmpty(), "sitting puts the toy down");
        assertEquals(2, level.getEntitiesOfClass(ItemEntity.class, pet.getBoundingBox().inflate(12), e -> e.getItem().is(ModItems.SQUEAKY_BALL)).size());
    }

    @Test
    void featherWandExcitesAwakeOwnPets() {
        // Three pets near steve: his awake kitten, his toad that is put to sleep, and Alex's
        // mimic.
        TamaPet awake = tamed(PetSpecies.VOID_KITTEN, 2.5, 0.5), asleep = tamed(PetSpecies.HEX_TOAD, -2.5, 0.5);
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        alex.setPos(0.5, 64, 3.5);
        level.addFreshEntity(alex);
        TamaPet theirs = spawn(PetSpecies.MIMIC, 0.5, 2.5);
        theirs.tame(alex);
        asleep.setSleeping(true);
        float a = awake.needs().fun, b = asleep.needs().fun, c = theirs.needs().fun;
        hold(new ItemStack(ModItems.FEATHER_WAND));
        // Two uses in a row. Only the first adds its 5 fun, because the second falls inside the
        // cooldown, which ends within 16 ticks.
        use();
        use();
        assertEquals(a + 5, awake.needs().fun, 0.01, "the second shake falls in the cooldown");
        assertTrue(awake.currentAction() == PetAction.POUNCE || awake.currentAction() == PetAction.PLAY);
        assertEquals(b, asleep.needs().fun);
        assertEquals(c, theirs.needs().fun);
        assertTrue(steve.getCooldowns().isOnCooldown(steve.getMainHandItem()));
        tick(16);
        assertFalse(steve.getCooldowns().isOnCooldown(steve.getMainHandItem()));
    }
}
