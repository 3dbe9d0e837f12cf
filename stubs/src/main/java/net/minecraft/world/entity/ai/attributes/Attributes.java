// Stands in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * These are plain Attribute values, while Minecraft's Attributes fields are registry holders.
     */
    public static final Attribute MAX_HEALTH = of("max_health", 20.0), MOVEMENT_SPEED = of("movement_speed", 0.7),
            ATTACK_DAMAGE = of("attack_damage", 2.0), ARMOR = of("armor", 0.0), FOLLOW_RANGE = of("follow_range", 32.0),
            KNOCKBACK_RESISTANCE = of("knockback_resistance", 0.0), SAFE_FALL_DISTANCE = of("safe_fall_distance", 3.0),
            TEMPT_RANGE = of("tempt_range", 10.0);

    private Attributes() {}

    private static Attribute of(String name, double def) { return new Attribute("attribute.name." + name, def); }
}
