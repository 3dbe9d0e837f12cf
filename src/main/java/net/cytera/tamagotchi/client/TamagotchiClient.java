/*
 * Client-side setup. For each pet species it builds a model layer location from the species id,
 * registers that species' layer definition and binds a PetRenderer to its entity type. It then
 * registers the running wheel's layer and block entity renderer, the particle providers and the
 * pet menu screen. Last, it sets TamaconItem's screen hook. LAYERS keeps each species' layer
 * location for later lookup.
 */
package net.cytera.tamagotchi.client;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.client.model.PetModels;
import net.cytera.tamagotchi.client.particle.PetParticles;
import net.cytera.tamagotchi.client.render.PetRenderer;
import net.cytera.tamagotchi.client.render.RunningWheelRenderer;
import net.cytera.tamagotchi.client.screen.PetScreen;
import net.cytera.tamagotchi.client.screen.TamaconScreen;
import net.cytera.tamagotchi.item.TamaconItem;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.registry.ModBlocks;
import net.cytera.tamagotchi.registry.ModEntities;
import net.cytera.tamagotchi.registry.ModMenus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

@Environment(EnvType.CLIENT)
public class TamagotchiClient implements ClientModInitializer {
	/**
	 * Empty until onInitializeClient fills one entry per species.
	 */
	public static final Map<PetSpecies, ModelLayerLocation> LAYERS = new EnumMap<>(PetSpecies.class);

	private static Supplier<LayerDefinition> layer(PetSpecies s) {
		// Must cover every PetSpecies constant, since a switch expression over an enum has to be
		// exhaustive or it fails to compile.
		return switch (s) {
			case DESERT_DRAGON -> PetModels::createDesertDragon;
			case JUNGLE_DRAGON -> PetModels::createJungleDragon;
			case TIDE_DRAGON -> PetModels::createTideDragon;
			case FROST_PENGUIN -> PetModels::createFrostPenguin;
			case EMBER_PUP -> PetModels::createEmberPup;
			case SCULK_WISP -> PetModels::createSculkWisp;
			case VOID_KITTEN -> PetModels::createVoidKitten;
			case PEBBLE_GOLEM -> PetModels::createPebbleGolem;
			case HEX_TOAD -> PetModels::createHexToad;
			case MIMIC -> PetModels::createMimic;
		};
	}

	@Override
	public void onInitializeClient() {
		for (PetSpecies s : PetSpecies.values()) {
			// Layer name "main" under the mod namespace, with the species id as path.
			ModelLayerLocation loc = new ModelLayerLocation(Tamagotchi.id(s.id()), "main");
			LAYERS.put(s, loc);
			Supplier<LayerDefinition> def = layer(s);
			// def::get adapts the Supplier to the registry's provider, so the LayerDefinition is
			// only built when the registry asks for it.
			ModelLayerRegistry.registerModelLayer(loc, def::get);
			// The lambda captures this iteration's s and loc, so each entity type gets a renderer
			// for its own species and layer.
			EntityRendererRegistry.register(ModEntities.type(s),
					ctx -> new PetRenderer(ctx, s, loc));
		}

		ModelLayerRegistry.registerModelLayer(RunningWheelRenderer.LAYER, RunningWheelRenderer::createLayer);
		BlockEntityRendererRegistry.register(ModBlocks.RUNNING_WHEEL_BE, RunningWheelRenderer::new);

		PetParticles.register();
		MenuScreens.register(ModMenus.PET_MENU, PetScreen::new);

		// Stores a client-only action in a static field of the item; Minecraft and TamaconScreen
		// are reached only when that action runs.
		TamaconItem.openScreen = () -> Minecraft.getInstance().gui.setScreen(new TamaconScreen());
	}
}
