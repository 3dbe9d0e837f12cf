// Stands in for Minecraft's Display.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Display extends Entity {
    private int glowColorOverride = -1;

    protected Display(EntityType<?> type, Level level) { super(type, level); setNoGravity(true); }

    /**
     * Ignores the transformation, which the game stores in synced data.
     */
    public void setTransformation(Transformation transformation) {}
    public int getGlowColorOverride() { return glowColorOverride; }
    public void setGlowColorOverride(int color) { glowColorOverride = color; }

    public static class BlockDisplay extends Display {
        private BlockState blockState = Blocks.AIR.defaultBlockState();

        public BlockDisplay(EntityType<?> type, Level level) { super(type, level); }

        public BlockState getBlockState() { return blockState; }
        public void setBlockState(BlockState state) { blockState = state; }
    }
}
