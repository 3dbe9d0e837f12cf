// Stands in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed"), SLOWNESS = register("slowness"), HASTE = register("haste"),
            JUMP_BOOST = register("jump_boost"), REGENERATION = register("regeneration"), RESISTANCE = register("resistance"),
            FIRE_RESISTANCE = register("fire_resistance"), WATER_BREATHING = register("water_breathing"),
            NIGHT_VISION = register("night_vision"), WEAKNESS = register("weakness"), POISON = register("poison"),
            GLOWING = register("glowing"), LUCK = register("luck"), DOLPHINS_GRACE = register("dolphins_grace");

    private MobEffects() {}

    /**
     * Direct holders outside any registry; the game registers each effect.
     */
    private static Holder<MobEffect> register(String name) { return Holder.direct(new MobEffect("effect.minecraft." + name)); }
}
