package net.cytera.tamagotchi.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * An item with one extra hover line, read from the lang key {@code item.tamagotchi.<name>.tooltip},
 * so each gadget explains itself without a class of its own.
 */
public class TooltipItem extends Item {
    public TooltipItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> builder, TooltipFlag flag) {
        // Example: getDescriptionId "item.tamagotchi.pet_kibble" gives the key
        // "item.tamagotchi.pet_kibble.tooltip". It is added for every stack, whatever the tooltip
        // flag.
        builder.accept(Component.translatable(getDescriptionId() + ".tooltip").withStyle(ChatFormatting.GRAY));
    }
}
