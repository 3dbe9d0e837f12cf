/*
 * Gathers the item information pages shared by the recipe viewer integrations, which read this map
 * and add one page per entry. Each entry pairs a stack of a key item with a translated description
 * line. A fresh map is built on every call.
 */
package net.cytera.tamagotchi.compat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Shared content for the recipe/info viewer integrations. */
public final class CompatInfo {
    private CompatInfo() {}

    /** One page per key item, each with a translated line describing the item. */
    public static Map<ItemStack, Component> pages() {
        // A LinkedHashMap keeps insertion order, so the four fixed items come first and the spawn
        // eggs follow in PetSpecies.values() order.
        Map<ItemStack, Component> pages = new LinkedHashMap<>();
        pages.put(new ItemStack(ModItems.TAMAGOTCHI_HEART), Component.translatable("info.tamagotchi.tamagotchi_heart"));
        pages.put(new ItemStack(ModItems.TAMACON), Component.translatable("info.tamagotchi.tamacon"));
        pages.put(new ItemStack(ModItems.TAMA_PAGER), Component.translatable("info.tamagotchi.tama_pager"));
        pages.put(new ItemStack(ModItems.TAMA_EGG), Component.translatable("info.tamagotchi.tama_egg"));
        for (PetSpecies s : PetSpecies.values()) {
            // The translation key is built from the species id, so a species with id "cat" would
            // read "info.tamagotchi.pet.cat".
            pages.put(new ItemStack(ModItems.SPAWN_EGGS.get(s)), Component.translatable("info.tamagotchi.pet." + s.id()));
        }
        return pages;
    }
}
