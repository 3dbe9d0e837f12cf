// Stands in for Minecraft's RecipeManager.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    public static final RecipeManager VANILLA = new RecipeManager();
    private final List<Entry> recipes = new ArrayList<>();

    private record Entry(RecipeType<?> type, RecipeHolder<?> holder) {}

    static {
        // Fifteen smelting recipes, each 200 ticks long, make up the whole recipe set here, while
        // the game loads all its recipes, crafting, blasting and smoking included, from data
        // packs.
        Item[] smelting = {Items.BEEF, Items.COOKED_BEEF, Items.PORKCHOP, Items.COOKED_PORKCHOP, Items.CHICKEN, Items.COOKED_CHICKEN,
                Items.MUTTON, Items.COOKED_MUTTON, Items.RABBIT, Items.COOKED_RABBIT, Items.COD, Items.COOKED_COD, Items.SALMON, Items.COOKED_SALMON,
                Items.POTATO, Items.BAKED_POTATO, Items.KELP, Items.DRIED_KELP, Items.RAW_IRON, Items.IRON_INGOT, Items.RAW_GOLD, Items.GOLD_INGOT,
                Items.RAW_COPPER, Items.COPPER_INGOT, Items.SAND, Items.GLASS, Items.COBBLESTONE, Items.STONE, Items.CLAY_BALL, Items.BRICK};
        float[] xp = {0.35F, 0.35F, 0.35F, 0.35F, 0.35F, 0.35F, 0.35F, 0.35F, 0.1F, 0.7F, 1.0F, 0.7F, 0.1F, 0.1F, 0.3F};
        for (int i = 0; i < xp.length; i++) {
            Identifier id = BuiltInRegistries.ITEM.getKey(smelting[2 * i + 1]);
            VANILLA.add(RecipeType.SMELTING, new RecipeHolder<>(id.withPath(id.getPath() + "_from_smelting"),
                    new SmeltingRecipe(smelting[2 * i], new ItemStack(smelting[2 * i + 1]), xp[i], 200)));
        }
    }

    public <T extends Recipe<?>> void add(RecipeType<T> type, RecipeHolder<T> holder) { recipes.add(new Entry(type, holder)); }

    @SuppressWarnings("unchecked")
    public <I, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return recipes.stream().filter(e -> e.type == type && ((T) e.holder.value()).matches(input, level))
                .map(e -> (RecipeHolder<T>) e.holder).findFirst();
    }
}
