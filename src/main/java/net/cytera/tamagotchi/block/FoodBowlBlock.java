/*
 * A bowl block whose state holds a fill level from 0 to 3. useItemOn raises the level when a
 * player uses an accepted food on it. The static takePortion lowers it by one for server-side
 * callers. Comparators read the level through the analog output signal.
 */
package net.cytera.tamagotchi.block;

import net.cytera.tamagotchi.registry.ModItems;
import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Food Bowl: right-click with any pet food to fill. Fill level 0-3
 * shown in the block state; comparator output = fill level * 5.
 */
public class FoodBowlBlock extends Block {
	public static final IntegerProperty FILL = IntegerProperty.create("fill", 0, 3);

	/**
	 * A 10x5x10 pixel box centred on the block's floor.
	 */
	private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 5, 13);

	public FoodBowlBlock(Properties properties) {
		super(properties);
		registerDefaultState(this.stateDefinition.any().setValue(FILL, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FILL);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	/**
	 * Accepts the listed mod foods or any stack with the FOOD data component, so ordinary edible
	 * items fill the bowl too.
	 */
	public static boolean isBowlFood(ItemStack stack) {
		return stack.is(ModItems.PET_KIBBLE) || stack.is(ModItems.FISH_CRACKERS)
				|| stack.is(ModItems.DRAGON_FRUIT) || stack.is(ModItems.EMBER_JERKY)
				|| stack.is(ModItems.ROCK_CANDY) || stack.is(ModItems.GLOW_GUMMY)
				|| stack.is(ModItems.GOLDEN_BISCUIT) || stack.has(DataComponents.FOOD);
	}

	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
										   Player player, InteractionHand hand, BlockHitResult hit) {
		// Non-food items fall through to the empty-hand interaction instead of being swallowed
		// here.
		if (!isBowlFood(stack)) return InteractionResult.TRY_WITH_EMPTY_HAND;
		int fill = state.getValue(FILL);
		// A full bowl passes, so nothing is consumed.
		if (fill >= 3) return InteractionResult.PASS;
		// The client only reports SUCCESS; the server changes the state, takes the item and plays
		// the sound.
		if (!level.isClientSide()) {
			// Kibble counts as two portions, others as one; the cap means kibble into a bowl at 2
			// gives min(3, 4) = 3, spending the whole item for one level.
			int add = stack.is(ModItems.PET_KIBBLE) ? 2 : 1;
			level.setBlockAndUpdate(pos, state.setValue(FILL, Math.min(3, fill + add)));
			stack.consume(1, player);
			level.playSound(null, pos, ModSounds.BLOCK_BOWL_FILL, SoundSource.BLOCKS, 0.8F, 1.0F);
		}
		return InteractionResult.SUCCESS;
	}

	/**
	 * Uses the caller's state rather than rereading the level, so it must be the current state at
	 * pos; an empty bowl is left unchanged.
	 */
	public static void takePortion(ServerLevel level, BlockPos pos, BlockState state) {
		int fill = state.getValue(FILL);
		if (fill > 0) level.setBlockAndUpdate(pos, state.setValue(FILL, fill - 1));
	}

	@Override
	protected boolean hasAnalogOutputSignal(BlockState state) { return true; }

	@Override
	protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
		return state.getValue(FILL) * 5; // 0, 5, 10, 15 for comparators
	}
}
