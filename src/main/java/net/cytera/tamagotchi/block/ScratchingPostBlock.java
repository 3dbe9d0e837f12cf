/*
 * Gives the scratching post an outline shape of a thin pillar in the middle of the block; the
 * block holds no state and adds no behavior of its own.
 */
package net.cytera.tamagotchi.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Scratching Post: a bored pet walks over and scratches it. */
public class ScratchingPostBlock extends Block {
	/**
	 * Pixels 4 to 12 on x and z make the post half a block wide and centred, and it runs the full
	 * block height.
	 */
	private static final VoxelShape SHAPE = Block.box(4, 0, 4, 12, 16, 12);

	public ScratchingPostBlock(Properties properties) {
		super(properties);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}
}
