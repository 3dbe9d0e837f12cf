/*
 * Declares the mod's simple particle types as static fields and registers each one under a mod id
 * when initialize runs. The types exist as objects as soon as the class loads, but the game can
 * only look them up by id after registration. Adding a particle therefore needs both a field and a
 * registration call.
 */
package net.cytera.tamagotchi.registry;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.cytera.tamagotchi.Tamagotchi;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModParticles {

    public static final SimpleParticleType ZZZ = FabricParticleTypes.simple();
    public static final SimpleParticleType HEART = FabricParticleTypes.simple();
    public static final SimpleParticleType SPARKLE = FabricParticleTypes.simple();
    public static final SimpleParticleType SWEAT = FabricParticleTypes.simple();
    public static final SimpleParticleType STINK = FabricParticleTypes.simple();
    /**
     * The true flag makes this type always spawn, as SONAR below does too. The client's particle
     * reduction and distance limits then do not skip it, unlike the other types here.
     */
    public static final SimpleParticleType LASER_DOT = FabricParticleTypes.simple(true);
    public static final SimpleParticleType LEAF = FabricParticleTypes.simple();
    public static final SimpleParticleType SONAR = FabricParticleTypes.simple(true);
    public static final SimpleParticleType EMOTE_HUNGRY = FabricParticleTypes.simple();
    public static final SimpleParticleType EMOTE_SLEEPY = FabricParticleTypes.simple();
    public static final SimpleParticleType EMOTE_DIRTY  = FabricParticleTypes.simple();
    public static final SimpleParticleType EMOTE_BORED  = FabricParticleTypes.simple();
    public static final SimpleParticleType EMOTE_SAD    = FabricParticleTypes.simple();
    public static final SimpleParticleType EMOTE_LOVE   = FabricParticleTypes.simple();

    /**
     * The name becomes the path under the mod namespace, so "laser_dot" registers as
     * Tamagotchi.id("laser_dot").
     */
    private static void reg(String name, SimpleParticleType t) {
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, Tamagotchi.id(name), t);
    }

    /**
     * Nothing registers fields automatically. A field without a line here stays unregistered, and
     * registering the same name twice would conflict.
     */
    public static void initialize() {
        reg("zzz", ZZZ);
        reg("heart", HEART);
        reg("sparkle", SPARKLE);
        reg("sweat", SWEAT);
        reg("stink", STINK);
        reg("laser_dot", LASER_DOT);
        reg("leaf", LEAF);
        reg("sonar", SONAR);
        reg("emote_hungry", EMOTE_HUNGRY);
        reg("emote_sleepy", EMOTE_SLEEPY);
        reg("emote_dirty", EMOTE_DIRTY);
        reg("emote_bored", EMOTE_BORED);
        reg("emote_sad", EMOTE_SAD);
        reg("emote_love", EMOTE_LOVE);
    }

    private ModParticles() {}
}
