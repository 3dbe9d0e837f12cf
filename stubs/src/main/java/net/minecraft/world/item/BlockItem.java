// Stands in for Minecraft's BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext ctx = new BlockPlaceContext(context);
        BlockState state = ctx.canPlace() ? block.getStateForPlacement(ctx) : null;
        if (state == null) return InteractionResult.FAIL;
        if (!ctx.getLevel().isClientSide()) {
            // Sets the block with no placement sound, unlike Minecraft's BlockItem.
            ctx.getLevel().setBlock(ctx.getClickedPos(), state, 3);
            ctx.getItemInHand().consume(1, ctx.getPlayer());
        }
        return InteractionResult.SUCCESS;
    }
}
