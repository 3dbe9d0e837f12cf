/*
 * Static helpers shared by the game tests. newWorld boots the mod and makes a flat world with
 * Steve, whose level every other helper uses, so it must run first. Pets are spawned at y 64 and
 * tamed by their owner clicking them with a Tamagotchi heart. Time moves forward only through
 * Launch.tick.
 */
package net.cytera.tamagotchi;

import java.util.function.BooleanSupplier;

import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModEntities;
import net.cytera.tamagotchi.registry.ModItems;
import net.fabricmc.loader.Launch;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;

/** Shared test setup: Steve in a new flat world, pets spawned and tamed by his clicks, ticking and messages. */
public final class TestWorld {
    /**
     * Each newWorld call sets these again; they stay null until the first call.
     */
    public static ServerPlayer steve;
    public static ServerLevel level;

    private TestWorld() {}

    public static ServerPlayer newWorld() {
        Launch.boot();
        steve = Launch.flatWorld();
        level = steve.level();
        return steve;
    }

    public static TamaPet add(TamaPet pet, double x, double z) {
        // Every pet spawns at height 64, the same height FurnitureTest places its blocks at, with
        // yaw and pitch 0.
        pet.snapTo(x, 64, z, 0, 0);
        level.addFreshEntity(pet);
        return pet;
    }

    public static TamaPet spawn(PetSpecies s, double x, double z) { return add(ModEntities.type(s).create(level, EntitySpawnReason.SPAWN_ITEM_USE), x, z); }
    public static TamaPet spawn(PetSpecies s) { return spawn(s, 2.5, 0.5); }
    /**
     * Taming goes through the normal click path with the heart in the owner's main hand; the
     * interaction result is dropped.
     */
    public static TamaPet tame(TamaPet pet, ServerPlayer owner) { use(owner, pet, new ItemStack(ModItems.TAMAGOTCHI_HEART)); return pet; }
    public static TamaPet tamed(PetSpecies s, double x, double z) { return tame(spawn(s, x, z), steve); }
    public static TamaPet tamed(PetSpecies s) { return tamed(s, 2.5, 0.5); }

    public static InteractionResult use(ServerPlayer p, TamaPet pet, ItemStack stack) {
        // The stack replaces whatever was in the main hand before the interaction runs.
        p.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return p.interactOn(pet, InteractionHand.MAIN_HAND);
    }

    public static InteractionResult use(TamaPet pet, ItemStack stack) { return use(steve, pet, stack); }
    public static void tick(int n) { for (int i = 0; i < n; i++) Launch.tick(level); }

    /**
     * Checks done before each tick and stops as soon as it holds or max ticks have passed, then
     * returns its final value. A condition that is already true ticks nothing; with max 600 and a
     * condition that becomes true after 5 ticks, only 5 ticks run.
     */
    public static boolean until(BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) tick(1);
        return done.getAsBoolean();
    }

    /**
     * Matches any logged level event that starts with prefix; tests clear the log first when only
     * new events should count.
     */
    public static boolean logged(String prefix) { return level.events.stream().anyMatch(e -> e.startsWith(prefix)); }
    public static String msg(String key, Object... args) { return Component.translatable(key, args).getString(); }
}
