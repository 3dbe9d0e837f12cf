// Stands in for Minecraft's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext c) {
        super(c.getLevel(), c.getPlayer(), c.getHand(), c.getItemInHand(), c.getHitResult());
        BlockPos clicked = c.getClickedPos();
        // Only air is replaced in place here, whereas Minecraft also replaces blocks such as
        // grass.
        this.pos = c.getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(c.getClickedFace());
    }

    @Override public BlockPos getClickedPos() { return pos; }
    public boolean canPlace() { return getLevel().getBlockState(pos).isAir(); }
}
