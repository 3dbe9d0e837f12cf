// Stands in for Minecraft's ItemStackRenderState.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;
    ItemDisplayContext context = ItemDisplayContext.GROUND;

    public boolean isEmpty() { return stack.isEmpty(); }
    /**
     * Submits the stack itself, not baked model layers.
     */
    public void submit(PoseStack poses, SubmitNodeCollector collector, int light, int overlay, int outlineColor) { collector.submitItem(stack, context, poses, light, overlay, outlineColor); }
}
