/*
 * A mushroom block that flattens briefly when landed on and then springs back. A boolean SQUISHED
 * state picks between a 10-pixel and an 8-pixel tall shape. A bounce from high enough on the
 * server calls squish, which sets the state, schedules a block tick four game ticks later and
 * plays a bounce sound. The scheduled tick then clears the state. The empty fallOn means landing
 * on it deals no fall damage.
 */
package net.cytera.tamagotchi.block;

import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Bouncy Mushroom: a mushroom you can bounce on. Stateful
 * squish animation — bouncing on it presses it flat for a few ticks,
 * then it springs back.
 */
public class BouncyMushroomBlock extends Block {
	public static final BooleanProperty SQUISHED = BooleanProperty.create("squished");

	/**
	 * Full width, 10/16 of a block tall; the squished shape drops to 8/16.
	 */
	private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 10, 16);
	private static final VoxelShape SQUISHED_SHAPE = Block.box(0, 0, 0, 16, 8, 16);

	public BouncyMushroomBlock(Properties properties) {
		super(properties);
		registerDefaultState(this.stateDefinition.any().setValue(SQUISHED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(SQUISHED);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return state.getValue(SQUISHED) ? SQUISHED_SHAPE : SHAPE;
	}

	@Override
	public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
		// Don't deal normal fall damage on the mushroom
	}

	@Override
	public void bounceOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
		// Only the server changes state, and only for falls over 0.4 blocks, so small steps onto
		// the cap don't squish it.
		if (level instanceof ServerLevel server && fallDistance > 0.4) {
			squish(server, pos);
		}
	}

	/**
	 * Static, and it rereads the block at pos, so it can be called with any position.
	 */
	public static void squish(ServerLevel level, BlockPos pos) {
		BlockState st = level.getBlockState(pos);
		// Exits if the block is no longer this mushroom or is already flat, so repeated bounces
		// during the four ticks neither reschedule the reset nor replay the sound.
		if (!(st.getBlock() instanceof BouncyMushroomBlock) || st.getValue(SQUISHED)) return;
		// Flag 2 sends the change to clients without neighbour updates.
		level.setBlock(pos, st.setValue(SQUISHED, true), 2);
		// Four game ticks is 0.2 seconds at 20 ticks per second before tick restores the shape.
		level.scheduleTick(pos, st.getBlock(), 4);
		// Pitch varies between 0.9 and just under 1.2.
		level.playSound(null, pos, ModSounds.BLOCK_BOUNCE, SoundSource.BLOCKS,
				0.7F, 0.9F + level.getRandom().nextFloat() * 0.3F);
	}

	@Override
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// Checks the flag first, so a tick arriving while already unsquished writes nothing.
		if (state.getValue(SQUISHED)) {
			level.setBlock(pos, state.setValue(SQUISHED, false), 2);
		}
	}
}
