/*
 * Adds tooltip lines to food items. Kibble gets its own fixed grey line. Any other stack gets one
 * pink line naming every species whose favourite treat it is, joined with commas. If no species
 * matches, no line is added.
 */
package net.cytera.tamagotchi.item;

import java.util.function.Consumer;

import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** Plain food item whose tooltip names the pets it is a favourite treat for. */
public class PetFoodItem extends Item {
    public PetFoodItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> builder, TooltipFlag flag) {
        // Kibble is checked first and returns early, so it never gets the favourite line.
        if (stack.is(ModItems.PET_KIBBLE)) {
            builder.accept(Component.translatable("item.tamagotchi.pet_kibble.tooltip")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        MutableComponent fans = null;
        for (PetSpecies s : PetSpecies.values()) {
            if (stack.is(s.favoriteTreat())) {
                // The first match copies the display name, so the later appends change only the
                // copy and not the species' own component. With two matching species A and B the
                // line reads "A, B".
                fans = fans == null ? s.displayName().copy() : fans.append(", ").append(s.displayName());
            }
        }
        // fans stays null when no species matched, and then nothing is added.
        if (fans != null) {
            builder.accept(Component.translatable("tooltip.tamagotchi.favorite_of", fans)
                    .withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
