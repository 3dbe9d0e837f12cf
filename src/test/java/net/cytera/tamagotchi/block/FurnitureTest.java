/*
 * Game tests for the pet furniture. Blocks are placed at y 64 in a flat world, and the owner fills
 * them through the client's use-on-block path. A tamed kitten whose needs have been lowered is
 * then ticked until it uses each piece. Because of the @BeforeEach hook, every test starts in a
 * new world. The checks cover bowl fill levels and comparator output, bath filling, wheel spin and
 * coast-down, mushroom squish timing, scratching, and sheltering from rain.
 */
package net.cytera.tamagotchi.block;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.pet.PetAction;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModBlocks;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 21: pet furniture filled by the owner and used by pets with the matching need. */
class FurnitureTest {
    /**
     * A new world for every test, so pets, blocks and weather never carry over from one test to
     * the next.
     */
    @BeforeEach void world() { newWorld(); }

    /**
     * Sets the default state directly with flag 3 and skips placement logic, so the wheel keeps
     * its default north facing.
     */
    static BlockPos place(Block block, int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        level.setBlock(pos, block.defaultBlockState(), 3);
        return pos;
    }

    /**
     * Clicks the top face at the block's centre through the client game mode, as a real
     * right-click would, and returns the result.
     */
    static InteractionResult useOn(BlockPos pos, ItemStack stack) {
        steve.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return Minecraft.getInstance().gameMode.useItemOn(steve, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * getValue throws if the block at this position is no longer a food bowl.
     */
    static int fill(BlockPos bowl) { return level.getBlockState(bowl).getValue(FoodBowlBlock.FILL); }

    @Test
    void petsEatBatheAndRunOnWhatTheOwnerSetsUp() {
        BlockPos bowl = place(ModBlocks.FOOD_BOWL, 3, 3), bath = place(ModBlocks.PET_BATH, -3, 3), wheel = place(ModBlocks.RUNNING_WHEEL, 3, -3);
        ItemStack kibble = new ItemStack(ModItems.PET_KIBBLE, 5);
        assertEquals(InteractionResult.SUCCESS, useOn(bowl, kibble));
        assertEquals(4, kibble.getCount());
        // The comparator gives 5 per fill level (5 at fill 1 and 15 at fill 3 in
        // bowlFillAndComparator), so 10 means this one kibble added two levels.
        assertEquals(10, level.getBlockState(bowl).getAnalogOutputSignal(level, bowl, Direction.NORTH));
        useOn(bath, new ItemStack(Items.WATER_BUCKET));
        assertTrue(level.getBlockState(bath).getValue(PetBathBlock.FILLED) && steve.getMainHandItem().is(Items.BUCKET));

        // Hunger 40, hygiene 30 and fun 40 give the kitten a reason to use all three pieces; it
        // starts near the origin, a few blocks from each.
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 0.5, 0.5);
        pet.needs().hunger = 40;
        pet.needs().hygiene = 30;
        pet.needs().fun = 40;
        // The bowl starts at fill 2, so a reading of 1 means exactly one portion was eaten.
        assertTrue(until(() -> fill(bowl) == 1, 600), "eats from the bowl");
        assertTrue(pet.needs().hunger > 75);
        assertTrue(until(() -> pet.needs().hygiene > 99, 800), "bathes");
        RunningWheelBlockEntity be = (RunningWheelBlockEntity) level.getBlockEntity(wheel);
        assertTrue(until(() -> level.getBlockState(wheel).getValue(RunningWheelBlock.RUNNING), 800), "runs in the wheel");
        float angle = be.angle;
        // Each submitBlockEntity call advances the drum's angle on the client side, so twenty
        // rounds of tick and render must turn it by more than 1 while the pet stays within 0.2 of
        // the wheel's bottom centre.
        for (int i = 0; i < 20; i++) {
            tick(1);
            Minecraft.getInstance().submitBlockEntity(be, 0, new SubmitNodeCollector());
        }
        assertTrue(be.angle > angle + 1 && pet.position().distanceTo(Vec3.atBottomCenterOf(wheel)) < 0.2, "the wheel spins");
        assertTrue(until(() -> !level.getBlockState(wheel).getValue(RunningWheelBlock.RUNNING), 300));
        assertTrue(pet.needs().fun > 60);
        float speed = be.speed;
        tick(1);
        Minecraft.getInstance().submitBlockEntity(be, 0, new SubmitNodeCollector());
        // Once RUNNING has cleared, one tick and one render must scale the speed by exactly 0.96,
        // within 1e-4.
        assertEquals(speed * 0.96f, be.speed, 1e-4, "coasts down once the pet leaves");
    }

    @Test
    void boredPetsBounceAndScratch() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, 0.5, 0.5);
        BlockPos cap = new BlockPos(4, 64, 4), post = new BlockPos(-4, 64, 4);
        // Using the mushroom item on the block below cap puts the mushroom at cap itself.
        assertEquals(InteractionResult.SUCCESS, useOn(cap.below(), new ItemStack(ModBlocks.BOUNCY_MUSHROOM)));
        pet.needs().fun = 40;
        assertTrue(until(() -> pet.currentAction() == PetAction.BOUNCE, 400), "bounces on the mushroom");
        assertTrue(level.getBlockState(cap).getValue(BouncyMushroomBlock.SQUISHED) && pet.needs().fun > 40);
        // The pet must be within half a block of the cap's centre horizontally and above 64.65,
        // which is over 64.625, the height the squish test treats as the cap's top.
        assertTrue(pet.position().subtract(Vec3.atBottomCenterOf(cap)).horizontalDistance() < 0.5 && pet.getY() > 64.65, "up from the cap: " + pet.position());
        // The mushroom is removed and 120 ticks pass before the post goes down, so the mushroom
        // can no longer be chosen as fun.
        level.setBlock(cap, Blocks.AIR.defaultBlockState(), 3);
        tick(120);
        useOn(post.below(), new ItemStack(ModBlocks.SCRATCHING_POST));
        pet.needs().fun = 40;
        // Clearing the log means the wool sound check below sees only sounds made after this
        // point.
        level.events.clear();
        assertTrue(until(() -> pet.currentAction() == PetAction.SCRATCH, 600), "scratches the post");
        assertTrue(logged("sound minecraft:block.wool.hit") && pet.needs().fun > 48);
        assertTrue(pet.position().distanceTo(Vec3.atBottomCenterOf(post)) < 2.5, "beside the post: " + pet.position());
    }

    @Test
    void bowlFillAndComparator() {
        BlockPos bowl = place(ModBlocks.FOOD_BOWL, 3, 3);
        ItemStack cookies = new ItemStack(Items.COOKIE, 5), kibble = new ItemStack(ModItems.PET_KIBBLE, 5);
        assertEquals(0, level.getBlockState(bowl).getAnalogOutputSignal(level, bowl, Direction.NORTH));
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, useOn(bowl, new ItemStack(Items.STONE)));
        useOn(bowl, cookies);
        assertEquals(1, fill(bowl));
        assertEquals(5, level.getBlockState(bowl).getAnalogOutputSignal(level, bowl, Direction.NORTH));
        useOn(bowl, cookies);
        assertEquals(2, fill(bowl));
        useOn(bowl, kibble);
        assertEquals(3, fill(bowl), "kibble caps at 3");
        assertEquals(15, level.getBlockState(bowl).getAnalogOutputSignal(level, bowl, Direction.NORTH));
        assertEquals(InteractionResult.PASS, useOn(bowl, kibble));
        // Two cookie uses cost two of the five cookies; kibble was charged only for its first use,
        // because the PASS at fill 3 took nothing.
        assertEquals(3, cookies.getCount());
        assertEquals(4, kibble.getCount());
        // takePortion lowers the fill by one level, from 3 to 2.
        FoodBowlBlock.takePortion(level, bowl, level.getBlockState(bowl));
        assertEquals(2, fill(bowl));

        BlockPos bath = place(ModBlocks.PET_BATH, -3, 3);
        // An empty bucket is not a water bucket, so the bath hands the click on to the empty hand.
        assertEquals(InteractionResult.TRY_WITH_EMPTY_HAND, useOn(bath, new ItemStack(Items.BUCKET)));
        useOn(bath, new ItemStack(Items.WATER_BUCKET));
        // FILLED is already true, so the second water bucket passes and stays in the hand.
        assertEquals(InteractionResult.PASS, useOn(bath, new ItemStack(Items.WATER_BUCKET)));
        assertTrue(steve.getMainHandItem().is(Items.WATER_BUCKET), "a filled bath takes no more");
    }

    @Test
    void mushroomSquishesAndSpringsBack() {
        BlockPos cap = place(ModBlocks.BOUNCY_MUSHROOM, 3, 3);
        // Dropped with no velocity 0.3 above the cap's top at 64.625, the stone lands without
        // squishing the cap.
        ItemEntity low = new ItemEntity(level, 3.5, 64.625 + 0.3, 3.5, new ItemStack(Items.STONE));
        low.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(low);
        assertTrue(until(low::onGround, 40));
        assertFalse(level.getBlockState(cap).getValue(BouncyMushroomBlock.SQUISHED), "0.3 blocks is too little");
        low.discard();
        // A drop from y 66 falls far enough to squish the cap.
        ItemEntity high = new ItemEntity(level, 3.5, 66, 3.5, new ItemStack(Items.STONE));
        high.setDeltaMovement(Vec3.ZERO);
        level.addFreshEntity(high);
        assertTrue(until(() -> level.getBlockState(cap).getValue(BouncyMushroomBlock.SQUISHED), 60));
        // Once seen squished, the cap stays squished for three more ticks and springs back on the
        // fourth.
        tick(3);
        assertTrue(level.getBlockState(cap).getValue(BouncyMushroomBlock.SQUISHED));
        tick(1);
        assertFalse(level.getBlockState(cap).getValue(BouncyMushroomBlock.SQUISHED), "springs back after 4 ticks");
    }

    @Test
    void shelterFromRainAndStayNearTheOwner() {
        // The post at x = -10 is only 2.5 blocks from the pet, but, as the assertion message says,
        // it is far from the owner, so fun should keep falling over the 400 ticks.
        BlockPos house = place(ModBlocks.PET_HOUSE, 8, 0), far = place(ModBlocks.SCRATCHING_POST, -10, 0);
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN, -7.5, 0.5);
        pet.needs().fun = 40;
        tick(400);
        assertTrue(pet.needs().fun < 40, "a follower skips furniture far from its owner");
        level.setRaining(true);
        // After rain starts, the pet must cover the roughly 15.5 blocks from x = -7.5 to the house
        // and stand in its block within 400 ticks.
        assertTrue(until(() -> pet.blockPosition().equals(house), 400), "shelters from the rain");
        tick(1);
        // The pet sits one tick after it arrives, and stands again one tick after the rain stops.
        assertTrue(pet.isInSittingPose());
        level.setRaining(false);
        tick(1);
        assertFalse(pet.isInSittingPose(), "leaves when it stops");
    }
}
