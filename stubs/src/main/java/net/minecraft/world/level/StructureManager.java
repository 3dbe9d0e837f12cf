// Stands in for Minecraft's StructureManager.
package net.minecraft.world.level;

/**
 * No members here, unlike Minecraft's structure manager.
 */
public class StructureManager {
}
