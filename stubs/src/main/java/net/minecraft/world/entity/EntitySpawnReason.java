// Stands in for Minecraft's EntitySpawnReason.
package net.minecraft.world.entity;

/**
 * This has fewer values than Minecraft's enum.
 */
public enum EntitySpawnReason { NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, COMMAND, SPAWN_ITEM_USE, TRIGGERED, LOAD, EVENT }
