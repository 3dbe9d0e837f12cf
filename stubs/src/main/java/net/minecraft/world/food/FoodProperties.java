// Stands in for Minecraft's FoodProperties.
package net.minecraft.world.food;

/**
 * Only nutrition here; Minecraft also stores saturation.
 */
public record FoodProperties(int nutrition) {}
