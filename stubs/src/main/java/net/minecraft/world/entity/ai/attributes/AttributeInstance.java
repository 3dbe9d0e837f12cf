// Stands in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    /**
     * Returns the base value alone, while Minecraft's AttributeInstance applies its modifiers on
     * top of it.
     */
    public double getValue() { return baseValue; }
}
