/*
 * Sets up the mod when it loads. It registers sounds, particles, entities, blocks, items, menus,
 * the creative tab and ore markers in that sequence, then logs how many pet species exist. The
 * static id helper builds identifiers in the mod's own namespace.
 */
package net.cytera.tamagotchi;

import net.fabricmc.api.ModInitializer;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.registry.ModBlocks;
import net.cytera.tamagotchi.registry.ModEntities;
import net.cytera.tamagotchi.registry.ModItems;
import net.cytera.tamagotchi.registry.ModMenus;
import net.cytera.tamagotchi.registry.ModParticles;
import net.cytera.tamagotchi.registry.ModSounds;
import net.cytera.tamagotchi.registry.ModTab;
import net.cytera.tamagotchi.world.OreMarkers;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Tamagotchi implements ModInitializer {
	public static final String MOD_ID = "tamagotchi";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * Puts every path under MOD_ID; for example, id("x") yields the identifier tamagotchi:x.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		ModSounds.initialize();
		ModParticles.initialize();
		ModEntities.initialize();
		ModBlocks.initialize();
		ModItems.initialize();
		ModMenus.initialize();
		ModTab.initialize();
		OreMarkers.initialize();
		LOGGER.info("Tamagotchi ready: {} pets", PetSpecies.values().length);
	}
}
