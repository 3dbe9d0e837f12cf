/*
 * Boots the whole mod once through the test launcher and checks that startup put every piece into
 * the game's registries. Boot output on System.err is captured so the ready line can be found in
 * it. The test then checks the common side: entity types with attributes, spawn eggs, blocks and
 * their items, the block entity type, menu, tab, particles and sounds. Next it checks the client
 * side: renderers, model layers, particle providers and screens. Last, it runs the Tamacon
 * callback to see that it opens the guide screen.
 */
package net.cytera.tamagotchi;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.cytera.tamagotchi.client.TamagotchiClient;
import net.cytera.tamagotchi.client.render.RunningWheelRenderer;
import net.cytera.tamagotchi.client.screen.TamaconScreen;
import net.cytera.tamagotchi.item.TamaconItem;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.registry.ModBlocks;
import net.cytera.tamagotchi.registry.ModEntities;
import net.cytera.tamagotchi.registry.ModItems;
import net.cytera.tamagotchi.registry.ModMenus;
import net.cytera.tamagotchi.registry.ModTab;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.Test;

/** Job 1: the loader starts the mod from fabric.mod.json and everything lands in the host's registries. */
class ModStartTest {
    @Test
    void startRegistersEverything() {
        // System.err is swapped for an in-memory stream with autoflush so the boot log can be
        // searched. The original stream is put back in finally, even if boot throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Launch.boot();
        } finally {
            System.setErr(err);
        }
        // The captured log is also the failure message, so a missing ready line shows everything
        // that boot printed.
        assertTrue(log.toString().contains("Tamagotchi ready: 10 pets"), log.toString());

        // Common half: pet types with attributes, blocks and their items, the block entity, menu, tab.
        for (PetSpecies s : PetSpecies.values()) {
            // assertSame needs the exact instance the registry holds under the species key, not
            // just an equal one.
            assertSame(ModEntities.type(s), BuiltInRegistries.ENTITY_TYPE.getValue(s.key()));
            assertNotNull(FabricDefaultAttributeRegistry.get(ModEntities.type(s)));
            assertNotNull(BuiltInRegistries.ITEM.getKey(ModItems.SPAWN_EGGS.get(s)));
        }
        // Each reg call in ModBlocks adds one item to BLOCK_ITEMS, so this count tracks the nine
        // reg calls made there.
        assertEquals(9, ModBlocks.BLOCK_ITEMS.size());
        for (Item i : ModItems.TAB_ORDER) assertNotNull(BuiltInRegistries.ITEM.getKey(i));
        for (Item i : ModBlocks.BLOCK_ITEMS) assertNotNull(BuiltInRegistries.ITEM.getKey(i));
        assertSame(ModBlocks.PET_HOUSE, BuiltInRegistries.BLOCK.getValue(Tamagotchi.id("pet_house")));
        // Index 6 is the running wheel because BLOCK_ITEMS keeps the order of the reg calls: bed,
        // basket, nest, bowl, bath, mushroom, then wheel.
        assertSame(ModBlocks.BLOCK_ITEMS.get(6), BuiltInRegistries.ITEM.getValue(Tamagotchi.id("running_wheel")));
        // The block entity type reuses the id running_wheel in its own registry, next to the block
        // and item of the same name.
        assertSame(ModBlocks.RUNNING_WHEEL_BE, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Tamagotchi.id("running_wheel")));
        assertSame(ModItems.TAMA_EGG, BuiltInRegistries.ITEM.getValue(Tamagotchi.id("tama_egg")));
        assertNotNull(BuiltInRegistries.MENU.getKey(ModMenus.PET_MENU));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(ModTab.KEY));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(Tamagotchi.id("heart")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Tamagotchi.id("mimic.attack")));

        // Client half: renderers, model layers, particle providers, the pet screen and the Tamacon callback.
        for (PetSpecies s : PetSpecies.values()) {
            assertTrue(EntityRendererRegistry.PROVIDERS.containsKey(ModEntities.type(s)));
            // Baking each species layer and walking body and then head checks that PetModels hung
            // the head under the body, which is the path the held-item layer follows.
            assertNotNull(ModelLayerRegistry.bake(TamagotchiClient.LAYERS.get(s)).getChild("body").getChild("head"));
        }
        assertTrue(ModelLayerRegistry.LAYERS.containsKey(RunningWheelRenderer.LAYER));
        assertTrue(BlockEntityRendererRegistry.PROVIDERS.containsKey(ModBlocks.RUNNING_WHEEL_BE));
        // Every particle type in the mod's namespace needs a client provider; types from other
        // namespaces are skipped.
        for (var type : BuiltInRegistries.PARTICLE_TYPE) {
            if (BuiltInRegistries.PARTICLE_TYPE.getKey(type).getNamespace().equals(Tamagotchi.MOD_ID)) {
                assertTrue(ParticleProviderRegistry.getInstance().providers.containsKey(type));
            }
        }
        assertTrue(MenuScreens.SCREENS.containsKey(ModMenus.PET_MENU));
        // openScreen starts as a no-op, so a TamaconScreen here shows that the client entry point
        // replaced it.
        TamaconItem.openScreen.run();
        assertInstanceOf(TamaconScreen.class, Minecraft.getInstance().gui.screen);
    }
}
