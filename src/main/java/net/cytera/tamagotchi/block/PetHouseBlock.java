package net.cytera.tamagotchi.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Pet House: where a pet shelters from rain and thunder. */
public class PetHouseBlock extends Block {
	/**
	 * Nothing overrides getShape, so the outline stays a full cube. Only this 1-pixel floor stops
	 * entities.
	 */
	private static final VoxelShape FLOOR = Block.box(0, 0, 0, 16, 1, 16);

	public PetHouseBlock(Properties properties) {
		super(properties);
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
