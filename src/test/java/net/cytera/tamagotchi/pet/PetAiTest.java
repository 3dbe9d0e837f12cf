/*
 * Drives tamed and wild pets through a freshly built test world and checks their behaviour from
 * the outside. Each test places pets, blocks and the owner steve, then advances time with tick or
 * polls a condition with until. It then asserts on mode, flags, position, needs and the logged
 * events. The event helper fires game events with steve as the source, so reactions to notes,
 * bells, explosions and lightning can be triggered without a real source. The level and steve come
 * from the statically imported TestWorld, so every test relies on the world being rebuilt first.
 */
package net.cytera.tamagotchi.pet;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.registry.ModBlocks;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 13-16 and 22: modes, sleep, retreat, feeding the owner and reactions, as PetGoals runs them in the ticking world. */
class PetAiTest {
    /**
     * Rebuilds the world before every test; the tests below change weather, day time and blocks
     * freely and rely on starting over each time.
     */
    @BeforeEach void world() { newWorld(); }

    /**
     * Places the event at the centre of the given block, so distance checks in the reactions are
     * measured from the middle of that block.
     */
    static void event(Holder<GameEvent> e, BlockPos at) { level.gameEvent(e, Vec3.atCenterOf(at), GameEvent.Context.of(steve)); }

    @Test
    void followsSitsAndWandersAroundHome() {
        // The pet starts 12 blocks from the owner at x 14.5, far enough that it has to walk, and
        // it must get within 3 blocks in 200 ticks.
        TamaPet pet = tamed(PetSpecies.EMBER_PUP, 2.5, 0.5);
        steve.setPos(14.5, 64, 0.5);
        assertTrue(until(() -> pet.distanceTo(steve) < 3, 200), "walks after the owner");
        // Moving the owner more than 20 blocks past the pet must bring it within 5 blocks in only
        // two ticks, which only a teleport can do.
        steve.setPos(40.5, 64, 0.5);
        tick(2);
        assertTrue(pet.distanceTo(steve) < 5, "teleports when far: " + pet.position());

        // The pager switches the pet to SIT. Over 200 ticks it must not drift more than 0.1
        // blocks, even though the owner moved away, and it must show the sitting pose.
        use(pet, new ItemStack(ModItems.TAMA_PAGER));
        assertEquals(TamaPet.Mode.SIT, pet.mode());
        Vec3 seat = pet.position();
        steve.setPos(20.5, 64, 0.5);
        tick(200);
        assertTrue(pet.position().distanceTo(seat) < 0.1 && pet.isInSittingPose());

        // Sneak-using with an empty hand opens the pet's menu, and its button 2 selects WANDER.
        // The home is then pinned to the block the pet stood on.
        steve.setShiftKeyDown(true);
        use(pet, ItemStack.EMPTY);
        steve.containerMenu.clickMenuButton(steve, 2);
        assertEquals(TamaPet.Mode.WANDER, pet.mode());
        assertEquals(pet.blockPosition(), pet.home());
        // Moving the pet 20 blocks west of its home checks that the wander goal brings it back to
        // within 9 blocks of the home centre within 4000 ticks.
        pet.snapTo(seat.x - 20, 64, 0.5, 0, 0);
        assertTrue(until(() -> pet.home().closerToCenterThan(pet.position(), 9), 4000), "drifts back home");
    }

    @Test
    void sleepsInItsBedAtNightAndWakesRested() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 2.5, 0.5);
        // The pet is set to WANDER because sleepRules shows that a pet in follow mode stays up at
        // night.
        pet.setMode(TamaPet.Mode.WANDER);
        BlockPos bed = new BlockPos(6, 64, 4);
        level.setBlock(bed, ModBlocks.PET_BED.defaultBlockState(), 3);
        // Day time 14000 serves as night here and 1000 as day later. Energy 80 is below full, and
        // the pet must reach the bed block within 200 ticks.
        level.setDayTime(14000);
        pet.needs().energy = 80;
        assertTrue(until(pet::isSleeping, 200));
        assertEquals(bed, pet.blockPosition());
        // 400 ticks is 20 seconds. At the sleeping refill of 100/240 energy per second checked in
        // PetNeedsTest, that adds about 8.3, so from 80 the pet passes 85 only if it stayed asleep
        // most of that time.
        tick(400);
        assertTrue(pet.isSleeping() && pet.needs().energy > 85, "rests through the night");
        level.setDayTime(1000);
        // With energy just under 100 and day time 1000, the pet must wake within 100 ticks.
        pet.needs().energy = 99.9f;
        assertTrue(until(() -> !pet.isSleeping(), 100), "wakes rested by day");
    }

    @Test
    void sleepRules() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 2.5, 0.5);
        // At night with energy 50, a pet in its default mode must stay awake for 60 ticks.
        level.setDayTime(14000);
        pet.needs().energy = 50;
        tick(60);
        assertFalse(pet.isSleeping(), "a following pet stays up at night");
        // When the owner sleeps in a bed, the follower lies down within 3 blocks of the owner. It
        // must wake within 5 ticks once the owner gets up.
        steve.startSleeping(new BlockPos(0, 64, 8));
        assertTrue(until(pet::isSleeping, 200), "sleeps when the owner does");
        assertTrue(pet.distanceTo(steve) < 3, "beside the bed");
        steve.stopSleeping();
        assertTrue(until(() -> !pet.isSleeping(), 5), "follower wakes with its owner");

        level.setDayTime(1000);
        // Energy 10 overrides the day rule, so the pet sleeps within 5 ticks even at day time
        // 1000.
        pet.needs().energy = 10;
        assertTrue(until(pet::isSleeping, 5), "exhausted pets sleep by day");
        TamaPet foe = spawn(PetSpecies.PEBBLE_GOLEM, 4.5, 0.5);
        // Damage from the golem both wakes the pet and makes the golem its target. While that
        // target remains, the pet must not fall asleep again, even at energy 10.
        pet.hurtServer(level, pet.damageSources().mobAttack(foe), 1);
        tick(1);
        assertFalse(pet.isSleeping(), "hurt wakes");
        assertSame(foe, pet.getTarget());
        assertFalse(until(pet::isSleeping, 5), "no sleep with a target");

        // A wild hex toad with energy 10 stays awake for 20 ticks, so the low-energy sleep applies
        // only to tamed pets.
        TamaPet wild = spawn(PetSpecies.HEX_TOAD, -3.5, 0.5);
        wild.needs().energy = 10;
        tick(20);
        assertFalse(wild.isSleeping(), "wild pets never sleep");
    }

    @Test
    void retreatsBehindOwnerAndEatsFromStorage() {
        // The mimic starts at health 6. The later assert shows it can reach 19, so 6 is under the
        // 35 percent retreat line from retreatBand. The pup starts at 20 percent. Stone in slot 0
        // and kibble in slot 1 let the test see that only food is eaten.
        TamaPet pet = tamed(PetSpecies.MIMIC, -6.5, 0.5), pup = tamed(PetSpecies.EMBER_PUP, 4.5, 0.5);
        pet.inventory().setItem(0, new ItemStack(Items.STONE));
        pet.inventory().setItem(1, new ItemStack(ModItems.PET_KIBBLE));
        // Yaw -90 turns the owner towards positive x, so "behind the owner" means a smaller x than
        // steve's.
        steve.setYRot(-90);
        pet.setHealth(6);
        pup.setHealth(0.2f * pup.getMaxHealth());
        // Giving the scared mimic a target lets the test check that retreating clears it within
        // one tick.
        pet.setTarget(spawn(PetSpecies.PEBBLE_GOLEM, 8.5, 0.5));
        tick(1);
        assertTrue(pet.hasFlag(TamaPet.F_SCARED) && pet.getTarget() == null);
        // Eating the kibble from slot 1 takes health from 6 to 19, while the single stone in slot
        // 0 is left alone.
        assertTrue(until(() -> pet.inventory().getItem(1).isEmpty(), 40), "eats its stored food");
        assertEquals(19, pet.getHealth(), 0.01);
        assertEquals(1, pet.inventory().getItem(0).getCount());
        tick(60);
        assertTrue(pet.getX() < steve.getX() && pet.distanceTo(steve) < 3, "stays behind the owner: " + pet.position());
        // The pup must end more than half a block behind the owner's x, on the same side as the
        // mimic, and within 3 blocks.
        assertTrue(pup.getX() < steve.getX() - 0.5 && pup.distanceTo(steve) < 3, "comes round from the front: " + pup.position());
    }

    @Test
    void wildPetWalksToThePlayerHoldingAHeart() {
        // Alex holds a cookie at x 12.5, 5 blocks from the wild kitten. The pet must still reach
        // steve, who holds the heart, within 100 ticks, so the heart wins over the cookie.
        TamaPet pet = spawn(PetSpecies.VOID_KITTEN, 7.5, 0.5);
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        alex.setPos(12.5, 64, 0.5);
        level.addFreshEntity(alex);
        alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKIE));
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TAMAGOTCHI_HEART));
        assertTrue(until(() -> pet.distanceTo(steve) < 3, 100), "follows the heart, not the nearer cookie: " + pet.position());
    }

    @Test
    void retreatBand() {
        // Retreat follows a band with two thresholds: it starts below 35 percent health and stops
        // only above 60 percent. So 50 percent keeps an already scared pet retreating, while 40
        // percent never starts it. Each step ticks twice before checking the flag.
        TamaPet pet = tamed(PetSpecies.MIMIC, 2.5, 0.5);
        pet.setHealth(0.4f * pet.getMaxHealth());
        tick(2);
        assertFalse(pet.hasFlag(TamaPet.F_SCARED), "40% fights on");
        pet.setHealth(0.3f * pet.getMaxHealth());
        tick(2);
        assertTrue(pet.hasFlag(TamaPet.F_SCARED), "below 35% retreats");
        pet.setHealth(0.5f * pet.getMaxHealth());
        tick(2);
        assertTrue(pet.hasFlag(TamaPet.F_SCARED), "keeps retreating below 60%");
        pet.setHealth(0.61f * pet.getMaxHealth());
        tick(2);
        assertFalse(pet.hasFlag(TamaPet.F_SCARED), "recovered");
        // After the pager sets SIT, even health 1 does not start a retreat.
        use(pet, new ItemStack(ModItems.TAMA_PAGER));
        pet.setHealth(1);
        tick(2);
        assertFalse(pet.hasFlag(TamaPet.F_SCARED), "a sitting pet does not retreat");
    }

    @Test
    void bringsTheOwnerAGoldenApple() {
        // Owner health 5 is low enough to be fed. snacks counts the stored golden apples, dropping
        // from 2 to 1 when one is fed.
        TamaPet pet = tamed(PetSpecies.MIMIC, 8.5, 0.5);
        pet.inventory().setItem(0, new ItemStack(Items.GOLDEN_APPLE, 2));
        steve.setHealth(5);
        assertTrue(until(() -> pet.snacks() == 1, 100));
        assertTrue(pet.distanceTo(steve) < 2.2 && steve.hasEffect(MobEffects.REGENERATION));
        // The chat line names the pet and counts the apples left after feeding.
        assertTrue(steve.messages.contains(pet.getName().getString() + " fed you a golden apple (1 left)"), steve.messages.toString());
    }

    @Test
    void feedOwnerRules() {
        TamaPet pet = tamed(PetSpecies.MIMIC, 2.5, 0.5);
        // With no snacks stored, 40 ticks at health 5 give no regeneration.
        steve.setHealth(5);
        tick(40);
        assertFalse(steve.hasEffect(MobEffects.REGENERATION), "no snacks, no feeding");
        pet.inventory().setItem(0, new ItemStack(Items.GOLDEN_APPLE, 2));
        // Nothing is fed at health 7, but feeding starts at 6, so the rule is owner health of 6 or
        // less.
        steve.setHealth(7);
        tick(40);
        assertEquals(2, pet.snacks(), "owner above 6 health");
        steve.setHealth(6);
        assertTrue(until(() -> pet.snacks() == 1, 40));
        // The owner's health is set back to 6 after 240 ticks because the apple's regeneration
        // raised it. 420 ticks after the first feed the second apple is still held, and it must
        // then be fed within another 300 ticks.
        tick(240);
        steve.setHealth(6);
        tick(180);
        assertEquals(1, pet.snacks(), "cooldown after feeding");
        assertTrue(until(() -> pet.snacks() == 0, 300));
        // An owner healed while the apple is shown gets none, and the pet carries none on.
        tick(200); // the last apple's regeneration runs out
        pet.inventory().setItem(0, new ItemStack(Items.GOLDEN_APPLE, 1));
        steve.setHealth(5);
        // Up to 1000 ticks are allowed for the pet to reach the owner and hold the apple out
        // before the owner is healed to 20.
        assertTrue(until(() -> !pet.getCarried().isEmpty(), 1000));
        steve.setHealth(20);
        tick(100);
        assertEquals(1, pet.snacks());
        assertFalse(steve.getInventory().contains(new ItemStack(Items.GOLDEN_APPLE)));
    }

    @Test
    void setModeRules() {
        TamaPet pet = tamed(PetSpecies.HEX_TOAD, 2.5, 0.5);
        pet.setSleeping(true);
        pet.setTarget(steve);
        pet.getNavigation().moveTo(9, 64, 9, 1);
        // setMode(SIT) acts without any tick: the asserts right after it find sleep, target,
        // navigation and home all cleared.
        pet.setMode(TamaPet.Mode.SIT);
        assertTrue(pet.isOrderedToSit() && pet.isInSittingPose() && !pet.isSleeping());
        assertTrue(pet.getTarget() == null && pet.getNavigation().isDone() && pet.home() == null);
        pet.snapTo(5.5, 64, 7.5, 0, 0);
        // WANDER pins home to the block holding the pet's position, so (5.5, 64, 7.5) becomes (5,
        // 64, 7).
        pet.setMode(TamaPet.Mode.WANDER);
        assertTrue(!pet.isOrderedToSit() && !pet.isInSittingPose() && pet.hasFlag(TamaPet.F_WANDER));
        assertEquals(new BlockPos(5, 64, 7), pet.home());
        // FOLLOW clears the F_WANDER flag that WANDER set.
        pet.setMode(TamaPet.Mode.FOLLOW);
        assertEquals(TamaPet.Mode.FOLLOW, pet.mode());
        assertFalse(pet.hasFlag(TamaPet.F_WANDER));
    }

    @Test
    void blockSearchFindsNearestInBounds() {
        TamaPet pet = spawn(PetSpecies.HEX_TOAD, 0.5, 0.5);
        level.setBlock(new BlockPos(3, 64, 0), Blocks.CAKE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(-2, 65, 1), Blocks.CAKE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(1, 68, 0), Blocks.CAKE.defaultBlockState(), 3);
        // Measured from block (0, 64, 0), the cake at (-2, 65, 1) is at squared distance 6 and the
        // one at (3, 64, 0) at 9. With horizontal reach 5 and vertical reach 2, the nearer, raised
        // cake wins. The cake at (1, 68, 0) is 4 up and out of vertical reach.
        assertEquals(new BlockPos(-2, 65, 1), BlockSearch.nearest(pet, 5, 2, s -> s.is(Blocks.CAKE)));
        // The extra position filter keeps only y 64, which leaves the farther cake.
        assertEquals(new BlockPos(3, 64, 0), BlockSearch.nearest(pet, 5, 2, s -> s.is(Blocks.CAKE), p -> p.getY() == 64));
        // Horizontal reach 1 and vertical reach 4 take in only (1, 68, 0).
        assertEquals(new BlockPos(1, 68, 0), BlockSearch.nearest(pet, 1, 4, s -> s.is(Blocks.CAKE)));
        // Reach 2 with no vertical room finds nothing, while reach 3 includes (3, 64, 0), so the
        // horizontal bound is inclusive.
        assertNull(BlockSearch.nearest(pet, 2, 0, s -> s.is(Blocks.CAKE)));
        assertEquals(new BlockPos(3, 64, 0), BlockSearch.nearest(pet, 3, 0, s -> s.is(Blocks.CAKE)));
    }

    @Test
    void dancesToMusicAndIsScaredByExplosions() {
        // The jukebox stands one block west of the pet. It is loaded with an item, and the pet
        // must start dancing within 400 ticks.
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 2.5, 2.5);
        BlockPos juke = new BlockPos(1, 64, 2);
        level.setBlock(juke, Blocks.JUKEBOX.defaultBlockState(), 3);
        ((JukeboxBlockEntity) level.getBlockEntity(juke)).setTheItem(new ItemStack(Items.DIAMOND));
        assertTrue(until(() -> pet.hasFlag(TamaPet.F_DANCING), 400));
        // Over 100 ticks of dancing, fun must rise and note particles must be logged.
        float fun = pet.needs().fun;
        tick(100);
        assertTrue(pet.needs().fun > fun && logged("particle minecraft:note"));
        ((JukeboxBlockEntity) level.getBlockEntity(juke)).setTheItem(ItemStack.EMPTY);
        tick(2);
        assertFalse(pet.hasFlag(TamaPet.F_DANCING), "music stopped");

        // An explosion 10 blocks away wakes a sleeping pet and scares it, and the fear must wear
        // off within 80 ticks.
        pet.setSleeping(true);
        event(GameEvent.EXPLODE, pet.blockPosition().offset(10, 0, 0));
        tick(1);
        assertTrue(pet.hasFlag(TamaPet.F_SCARED) && !pet.isSleeping());
        tick(80);
        assertFalse(pet.hasFlag(TamaPet.F_SCARED));
    }

    @Test
    void reactionRules() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 2.5, 2.5);
        // A stack of 64 cookies lets the owner keep eating until the pet begs.
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.COOKIE, 64));
        assertTrue(until(() -> {
            // Eating ends after each cookie, so use is restarted whenever the owner is not already
            // eating.
            if (!steve.isUsingItem()) net.minecraft.client.Minecraft.getInstance().gameMode.useItem(steve, InteractionHand.MAIN_HAND);
            return pet.hasFlag(TamaPet.F_BEGGING);
        }, 400), "begs while the owner eats");
        steve.stopUsingItem();
        steve.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        tick(2);
        // Emptying the owner's hand must stop the begging within 2 ticks.
        assertFalse(pet.hasFlag(TamaPet.F_BEGGING));

        // During 100 ticks of thunder the ember pup stays calm while the kitten is scared. Ending
        // the thunder clears the kitten's fear within 2 ticks.
        TamaPet pup = tamed(PetSpecies.EMBER_PUP, 0.5, 2.5);
        level.setThundering(true);
        assertTrue(until(() -> pet.hasFlag(TamaPet.F_SCARED), 100), "thunder scares");
        tick(100);
        assertFalse(pup.hasFlag(TamaPet.F_SCARED), "but not the ember pup");
        level.setThundering(false);
        tick(2);
        assertFalse(pet.hasFlag(TamaPet.F_SCARED));

        level.setRaining(true);
        tick(2);
        level.setRaining(false);
        // Clearing the log after the rain stops means the shake sound found must come from the two
        // ticks after the rain ended.
        level.events.clear();
        tick(2);
        assertTrue(logged("sound tamagotchi:pet.shake"), "shakes off the rain");

        tick(40);
        BlockPos bell = pet.blockPosition().offset(2, 0, 0);
        level.setBlock(bell, Blocks.BELL.defaultBlockState(), 3);
        float fun = pet.needs().fun;
        // A note event at the bell makes the pet BOUNCE and adds exactly 1.5 fun. A bell change
        // right after it is ignored, but 12 ticks later the same event makes the pet LOOK_UP.
        event(GameEvent.NOTE_BLOCK_PLAY, bell);
        assertEquals(PetAction.BOUNCE, pet.currentAction());
        assertEquals(fun + 1.5f, pet.needs().fun, 0.01);
        event(GameEvent.BLOCK_CHANGE, bell);
        assertEquals(PetAction.BOUNCE, pet.currentAction(), "bell within the note's cooldown");
        tick(12);
        event(GameEvent.BLOCK_CHANGE, bell);
        assertEquals(PetAction.LOOK_UP, pet.currentAction(), "looks at the bell");
        pet.setSleeping(true);
        // Lightning 13 blocks off leaves the sleeping pet asleep, while lightning at 11 blocks
        // wakes and scares it.
        event(GameEvent.LIGHTNING_STRIKE, pet.blockPosition().offset(13, 0, 0));
        assertTrue(pet.isSleeping(), "beyond 12 blocks");
        event(GameEvent.LIGHTNING_STRIKE, pet.blockPosition().offset(11, 0, 0));
        tick(1);
        assertTrue(!pet.isSleeping() && pet.hasFlag(TamaPet.F_SCARED));
    }

    @Test
    void warmsBegsSniffsPlaysLooksUpAndShakesOffWater() {
        TamaPet mimic = tamed(PetSpecies.MIMIC, 2.5, 2.5), golem = tamed(PetSpecies.PEBBLE_GOLEM, -1.5, 2.5);
        // Both pets stand in water for 2 ticks. The golem is then lifted to y 65.5, so it leaves
        // the water while in the air.
        level.setBlock(mimic.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        level.setBlock(golem.blockPosition(), Blocks.WATER.defaultBlockState(), 3);
        tick(2);
        level.setBlock(mimic.blockPosition(), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(golem.blockPosition(), Blocks.AIR.defaultBlockState(), 3);
        golem.setPos(golem.getX(), 65.5, golem.getZ());
        level.events.clear();
        assertTrue(until(() -> mimic.currentAction() == PetAction.SHAKE, 2), "shakes off once out of the water");
        assertTrue(until(() -> golem.currentAction() == PetAction.SHAKE, 40), "left the water in the air: shakes once it lands");
        tick(40);
        // Counting shake sounds over the whole span checks that each pet shook exactly once and
        // not again on later ticks.
        assertEquals(2, level.events.stream().filter(e -> e.startsWith("sound tamagotchi:pet.shake")).count(), "once each");
        mimic.discard();
        golem.discard();
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 2.5, 2.5);

        BlockPos fire = new BlockPos(6, 64, 5);
        // The wild penguin is spawned next to the campfire. Both pets later get energy 50, but
        // only the kitten is expected to warm.
        level.setBlock(fire, Blocks.CAMPFIRE.defaultBlockState(), 3);
        TamaPet penguin = spawn(PetSpecies.FROST_PENGUIN, 5.5, 3.5);
        // For 200 ticks by day at its starting energy, the kitten must not warm. At energy 50 it
        // must warm within 2 blocks of the fire centre within 600 ticks.
        tick(200);
        assertFalse(pet.hasFlag(TamaPet.F_WARMING), "rested, by day");
        pet.needs().energy = penguin.needs().energy = 50;
        assertTrue(until(() -> pet.hasFlag(TamaPet.F_WARMING), 600), "warms at the campfire");
        assertTrue(pet.position().distanceTo(Vec3.atCenterOf(fire)) <= 2);
        assertFalse(until(() -> penguin.hasFlag(TamaPet.F_WARMING), 300), "not the frost penguin");
        // Rain must end the warming on the next tick.
        level.setRaining(true);
        tick(1);
        assertFalse(pet.hasFlag(TamaPet.F_WARMING), "rain ends it");
        level.setRaining(false);
        penguin.discard();
        level.setBlock(fire, Blocks.AIR.defaultBlockState(), 3);

        BlockPos cake = new BlockPos(-4, 64, 5);
        // The cake draws the pet to beg within 2 blocks of it. Swapping the cake for a poppy in
        // the same spot then draws a sniff, with happy-villager particles logged.
        level.setBlock(cake, Blocks.CAKE.defaultBlockState(), 3);
        assertTrue(until(() -> pet.hasFlag(TamaPet.F_BEGGING) && pet.position().distanceTo(Vec3.atCenterOf(cake)) <= 2, 800), "begs at the cake");
        level.setBlock(cake, Blocks.POPPY.defaultBlockState(), 3);
        level.events.clear();
        assertTrue(until(() -> pet.currentAction() == PetAction.SNIFF, 1200), "sniffs the flower");
        assertTrue(logged("particle minecraft:happy_villager") && pet.position().distanceTo(Vec3.atCenterOf(cake)) <= 2);
        level.setBlock(cake, Blocks.AIR.defaultBlockState(), 3);

        assertTrue(until(() -> {
            // A rocket 10 blocks east is added again whenever none lies within 24 blocks of the
            // pet, so rockets keep appearing until the pet looks up, within 400 ticks.
            if (level.getEntitiesOfClass(FireworkRocketEntity.class, pet.getBoundingBox().inflate(24)).isEmpty()) {
                FireworkRocketEntity rocket = new FireworkRocketEntity(EntityTypes.FIREWORK_ROCKET, level);
                rocket.setPos(pet.getX() + 10, 64, pet.getZ());
                level.addFreshEntity(rocket);
            }
            return pet.currentAction() == PetAction.LOOK_UP;
        }, 400), "looks up at fireworks");

        // The buddy appears 6 blocks west. Within 1500 ticks the kitten must pounce or play, end
        // within 2.2 blocks of it and raise the buddy's fun.
        TamaPet buddy = tamed(PetSpecies.EMBER_PUP, pet.getX() - 6, pet.getZ());
        float fun = buddy.needs().fun;
        assertTrue(until(() -> pet.currentAction() == PetAction.POUNCE || pet.currentAction() == PetAction.PLAY, 1500), "plays with a buddy");
        assertTrue(pet.distanceTo(buddy) < 2.2 && buddy.needs().fun > fun);
    }
}
