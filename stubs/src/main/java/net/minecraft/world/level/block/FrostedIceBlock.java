// Stands in for Minecraft's FrostedIceBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class FrostedIceBlock extends Block {
    public FrostedIceBlock(Properties properties) { super(properties); }
    @Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Always melts here; Minecraft ages the ice first.
        level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
    }
}
