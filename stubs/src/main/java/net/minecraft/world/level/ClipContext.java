// Stands in for Minecraft's ClipContext.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.empty() : CollisionContext.of(entity);
    }
    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.OUTLINE ? state.getShape(level, pos, collisionContext) : state.getCollisionShape(level, pos, collisionContext);
    }
    /**
     * Any pickable fluid counts as a full cube here, whereas the game uses the fluid's own shape,
     * which can be lower than a block.
     */
    public VoxelShape getFluidShape(FluidState state) { return fluid.canPick(state) ? Shapes.block() : Shapes.empty(); }

    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY;

        public boolean canPick(FluidState s) {
            return !s.isEmpty() && (this == ANY || this == SOURCE_ONLY && s.isSource());
        }
    }
}
