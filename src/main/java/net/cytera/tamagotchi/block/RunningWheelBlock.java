package net.cytera.tamagotchi.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Running Wheel: a pet runs in it to have fun. RUNNING is set while a pet runs, so the renderer
 * knows to spin the drum; the block entity keeps the spin itself.
 */
public class RunningWheelBlock extends Block implements EntityBlock {
	/**
	 * Reuses the vanilla horizontal facing, so only the four horizontal directions can occur.
	 */
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final BooleanProperty RUNNING = BooleanProperty.create("running");

	private static final VoxelShape FLOOR = Block.box(0, 0, 0, 16, 1, 16);

	public RunningWheelBlock(Properties properties) {
		super(properties);
		// A new wheel is idle. The facing here is only a fallback, since placement sets it.
		registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(RUNNING, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, RUNNING);
	}

	/** The wheel's front faces the player who placed it. */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// A player looking north places a wheel that faces south, toward them.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// Every wheel gets its own block entity. Its type is registered in ModBlocks for this
		// block alone.
		return new RunningWheelBlockEntity(pos, state);
	}

	/**
	 * Writes RUNNING only when it changes, so a pet running every tick sends no update; does
	 * nothing if the wheel is gone.
	 */
	public static void setRunning(ServerLevel level, BlockPos pos, boolean running) {
		BlockState st = level.getBlockState(pos);
		// hasProperty is false once another block replaces the wheel, so a stale position is
		// ignored.
		if (st.hasProperty(RUNNING) && st.getValue(RUNNING) != running) {
			// Flag 3 updates neighbours and sends the change to clients, which is where the
			// renderer reads RUNNING.
			level.setBlock(pos, st.setValue(RUNNING, running), 3);
		}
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
