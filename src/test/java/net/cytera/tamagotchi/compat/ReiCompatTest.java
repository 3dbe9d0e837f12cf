/*
 * Boots the loader so REI's client entrypoint runs, then checks the information displays it
 * registers and the recipe view opened for an item. There are four more displays than species.
 * They begin with the Tamagotchi heart and end with the mimic's spawn egg, and each shows its
 * translated info text as its first line.
 */
package net.cytera.tamagotchi.compat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.plugin.common.displays.DefaultInformationDisplay;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.registry.ModItems;
import net.fabricmc.loader.Launch;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Job 30: REI's rei_client entrypoint adds the information pages; showRecipes asks for an item's recipes. */
class ReiCompatTest {
    @Test
    void informationPagesAndRecipes() {
        Launch.boot();
        List<Display> pages = Launch.REI_DISPLAYS.getAll();
        assertEquals(4 + PetSpecies.values().length, pages.size());
        DefaultInformationDisplay heart = (DefaultInformationDisplay) pages.get(0);
        assertSame(ModItems.TAMAGOTCHI_HEART, ((ItemStack) heart.getEntry().value()).getItem());
        assertEquals(Component.translatable("info.tamagotchi.tamagotchi_heart").getString(), heart.getLines().get(0).getString());
        DefaultInformationDisplay last = (DefaultInformationDisplay) pages.get(pages.size() - 1);
        assertSame(ModItems.SPAWN_EGGS.get(PetSpecies.MIMIC), ((ItemStack) last.getEntry().value()).getItem());
        assertEquals(Component.translatable("info.tamagotchi.pet.mimic").getString(), last.getLines().get(0).getString());

        // showRecipes records a search in OPENED; the newest entry is the one it made, and its
        // first requested entry must be the kibble.
        ReiCompat.showRecipes(new ItemStack(ModItems.PET_KIBBLE));
        ViewSearchBuilder opened = ViewSearchBuilder.OPENED.get(ViewSearchBuilder.OPENED.size() - 1);
        assertSame(ModItems.PET_KIBBLE, ((ItemStack) opened.getRecipesFor().get(0).value()).getItem());
    }
}
