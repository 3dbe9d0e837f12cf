// Stands in for Minecraft's SmeltingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record SmeltingRecipe(Item input, ItemStack result, float experience, int cookingTime) implements Recipe<SingleRecipeInput> {
    /**
     * Tests one exact item, not a game Ingredient.
     */
    @Override public boolean matches(SingleRecipeInput in, Level level) { return in.item().is(input); }
    @Override public ItemStack assemble(SingleRecipeInput in) { return result.copy(); }
}
