/*
 * Registers one creative tab under a fixed key, with a translated title and the heart item as its
 * icon. The listing is built when the tab's items are displayed: first TAB_ORDER in declaration
 * order, then the block items, then one spawn egg for each species in enum order.
 */
package net.cytera.tamagotchi.registry;

import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModTab {

    public static final ResourceKey<CreativeModeTab> KEY =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, Tamagotchi.id("tamagotchi"));

    private ModTab() {}

    public static void initialize() {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, KEY, FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.tamagotchi"))
                .icon(() -> new ItemStack(ModItems.TAMAGOTCHI_HEART))
                .displayItems((p, o) -> {
                    // Items registered only through regHidden, such as the tama egg, are not in
                    // TAB_ORDER and so are not listed. The spawn eggs are the exception, since
                    // they are added below.
                    for (Item i : ModItems.TAB_ORDER) o.accept(i);
                    for (Item i : ModBlocks.BLOCK_ITEMS) o.accept(i);
                    for (PetSpecies s : PetSpecies.values()) o.accept(ModItems.SPAWN_EGGS.get(s));
                })
                .build());
    }
}
