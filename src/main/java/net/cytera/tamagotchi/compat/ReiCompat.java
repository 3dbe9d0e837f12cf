package net.cytera.tamagotchi.compat;

import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.util.EntryStacks;
import me.shedaniel.rei.plugin.common.displays.DefaultInformationDisplay;

import net.minecraft.world.item.ItemStack;

/**
 * REI integration. Registers an information page for every custom item, plus a recipes shortcut.
 */
public class ReiCompat implements REIClientPlugin {
    @Override
    public void registerDisplays(DisplayRegistry registry) {
        // The item's hover name becomes the page title and the translated text its single body
        // line.
        CompatInfo.pages().forEach((item, text) ->
                registry.add(DefaultInformationDisplay.createFromEntry(EntryStacks.of(item), item.getHoverName()).line(text)));
    }

    /** Opens REI on the given item's own recipes. */
    public static void showRecipes(ItemStack stack) {
        // Looks up recipes that produce this stack, not recipes that use it.
        ViewSearchBuilder.builder().addRecipesFor(EntryStacks.of(stack)).open();
    }
}
