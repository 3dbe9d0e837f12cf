/*
 * A decorative block whose outline shape is fixed per instance, with no block-state properties.
 */
package net.cytera.tamagotchi.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Pet Bed: a decorative bed block with a configurable outline shape.
 */
public class PetBedBlock extends Block {
	/**
	 * Returned for every state; a default inset box is used unless a shape is passed in.
	 */
	private final VoxelShape shape;

	public PetBedBlock(Properties properties) {
		// Default is 14x6x14 pixels, inset one pixel from each side.
		this(properties, Block.box(1, 0, 1, 15, 6, 15));
	}

	public PetBedBlock(Properties properties, VoxelShape shape) {
		super(properties);
		this.shape = shape;
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return shape;
	}
}
