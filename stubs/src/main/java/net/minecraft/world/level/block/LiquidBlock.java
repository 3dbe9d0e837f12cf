// Stands in for Minecraft's LiquidBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) { super(properties.noCollision()); this.fluid = fluid; }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LEVEL); }
    /**
     * Levels 8 to 15 give falling amount 1 here, where Minecraft gives falling amount 8.
     */
    @Override protected FluidState getFluidState(BlockState state) { int l = state.getValue(LEVEL); return l == 0 ? fluid.defaultFluidState() : fluid.getFlowing(8 - Math.min(l, 7), l >= 8); }
}
