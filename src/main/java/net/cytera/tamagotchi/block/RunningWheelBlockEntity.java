package net.cytera.tamagotchi.block;

import net.cytera.tamagotchi.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-wheel animation and run data; fields are public and written directly by users of the wheel.
 */
public class RunningWheelBlockEntity extends BlockEntity {
	/** Game-time tick of the last run on this wheel. */
	public long lastRun;
	/** Current spin angle of the wheel. */
	public float angle;
	/** Current angular velocity of the wheel. */
	public float speed;
	/** Last gameTime the angle/speed was advanced for; -1 = uninitialized. */
	public long lastFrameTick = -1L;

	public RunningWheelBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlocks.RUNNING_WHEEL_BE, pos, state);
	}
}
