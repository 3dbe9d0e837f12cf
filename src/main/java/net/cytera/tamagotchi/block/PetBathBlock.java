package net.cytera.tamagotchi.block;

import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Pet Bath: a tub that a water bucket fills; a dirty pet walks over and bathes only while it is
 * filled.
 */
public class PetBathBlock extends Block {
	/**
	 * Starts false in the constructor, and only a water bucket used on the block sets it true
	 * here.
	 */
	public static final BooleanProperty FILLED = BooleanProperty.create("filled");

	/**
	 * Outline is inset one pixel on each side and is 7 pixels tall: x and z run 1 to 15, y runs 0
	 * to 7.
	 */
	private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 7, 15);
	private static final VoxelShape FLOOR = Block.box(0, 0, 0, 16, 1, 16);

	public PetBathBlock(Properties properties) {
		super(properties);
		registerDefaultState(this.stateDefinition.any().setValue(FILLED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FILLED);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	/**
	 * A water bucket fills an empty bath and is swapped for an empty bucket; anything else tries
	 * the empty hand.
	 */
	@Override
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
										   Player player, InteractionHand hand, BlockHitResult hit) {
		// Any other item, including an empty bucket, falls through to the empty-hand interaction.
		if (!stack.is(Items.WATER_BUCKET)) return InteractionResult.TRY_WITH_EMPTY_HAND;
		// A filled bath takes no more water, and the player keeps the water bucket.
		if (state.getValue(FILLED)) return InteractionResult.PASS;
		// Both sides return SUCCESS, but only the server changes the state, swaps the item and
		// plays the sound.
		if (!level.isClientSide()) {
			level.setBlockAndUpdate(pos, state.setValue(FILLED, true));
			player.setItemInHand(hand, new ItemStack(Items.BUCKET));
			// A null player sends the splash to every nearby player, including the one who filled
			// the bath.
			level.playSound(null, pos, ModSounds.PET_SPLASH, SoundSource.BLOCKS, 0.8F, 1.0F);
		}
		return InteractionResult.SUCCESS;
	}

	/**
	 * Only the 1-pixel floor collides, since a pet using the block is seated inside it at 0.1
	 * above the bottom.
	 */
	@Override
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return FLOOR;
	}
}
