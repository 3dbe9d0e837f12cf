// Stands in for Minecraft's PathType.
package net.minecraft.world.level.pathfinder;

public enum PathType { BLOCKED, OPEN, WALKABLE, WATER, LAVA, FIRE, FIRE_IN_NEIGHBOR, DANGER_FIRE, DAMAGE_FIRE }
