/*
 * Client-side particles for pets. Every registered particle type maps to one provider that builds
 * a PetParticle tagged with a Kind. The constructor sets lifetime, size, velocity and physics per
 * kind and records the resulting size. tick then recomputes size, alpha, sway or sprite frame from
 * life progress t = age / lifetime. Light level and the translucent layer are also decided per
 * kind.
 */
package net.cytera.tamagotchi.client.particle;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.cytera.tamagotchi.registry.ModParticles;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * One shared single-quad pet particle whose motion, size and fading depend on its
 * {@link Kind}, instead of one particle class per effect.
 */
@Environment(EnvType.CLIENT)
public final class PetParticles {
    /**
     * Holds only static members and is never instantiated.
     */
    private PetParticles() {}

    /**
     * The kind picks the motion and fade rules. The six emote types all share EMOTE and differ
     * only in their sprite sets.
     */
    enum Kind { ZZZ, HEART, SPARKLE, SWEAT, STINK, LASER, LEAF, SONAR, EMOTE }

    /**
     * Each lambda receives the SpriteSet the registry loaded for that particle type, so the images
     * come from the type while the behaviour comes from the kind.
     */
    public static void register() {
        var r = ParticleProviderRegistry.getInstance();
        r.register(ModParticles.ZZZ, s -> provider(s, Kind.ZZZ));
        r.register(ModParticles.HEART, s -> provider(s, Kind.HEART));
        r.register(ModParticles.SPARKLE, s -> provider(s, Kind.SPARKLE));
        r.register(ModParticles.SWEAT, s -> provider(s, Kind.SWEAT));
        r.register(ModParticles.STINK, s -> provider(s, Kind.STINK));
        r.register(ModParticles.LASER_DOT, s -> provider(s, Kind.LASER));
        r.register(ModParticles.LEAF, s -> provider(s, Kind.LEAF));
        r.register(ModParticles.SONAR, s -> provider(s, Kind.SONAR));
        // Each emote type is registered separately so that each one gets its own sprite set, while
        // all six use the same EMOTE behaviour.
        for (SimpleParticleType t : new SimpleParticleType[]{ModParticles.EMOTE_HUNGRY,
                ModParticles.EMOTE_SLEEPY, ModParticles.EMOTE_DIRTY, ModParticles.EMOTE_BORED,
                ModParticles.EMOTE_SAD, ModParticles.EMOTE_LOVE}) {
            r.register(t, s -> provider(s, Kind.EMOTE));
        }
    }

    /**
     * The particle options are ignored. Only the captured sprites and kind, the spawn position and
     * velocity, and the random source reach the particle.
     */
    private static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites, Kind kind) {
        return (options, level, x, y, z, dx, dy, dz, random)
                -> new PetParticle(level, x, y, z, dx, dy, dz, sprites, kind, random);
    }

    static final class PetParticle extends SingleQuadParticle {
        private final SpriteSet sprites;
        private final Kind kind;
        /**
         * The size set by the kind, kept so tick can scale from a fixed base. Without it,
         * multiplying quadSize every tick would compound the growth.
         */
        private final float baseSize;
        /**
         * A random offset in [0, 2π) added to the sine sways, so particles spawned together do not
         * wobble in step.
         */
        private final float phase;

        PetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz,
                    SpriteSet sprites, Kind kind, RandomSource random) {
            super(level, x, y, z, sprites.get(random));
            this.sprites = sprites;
            this.kind = kind;
            this.phase = random.nextFloat() * Mth.TWO_PI;
            // Physics and gravity are off by default. Only SWEAT and LEAF turn them back on below.
            this.hasPhysics = false;
            this.gravity = 0.0F;
            // The spawn velocity is copied first, and each kind may then override some or all of
            // it.
            this.xd = dx;
            this.yd = dy;
            this.zd = dz;
            switch (kind) {
                case ZZZ -> {
                    lifetime = 40;
                    quadSize = 0.14F;
                    yd = 0.02; // rise, wobble via xd sine
                }
                case HEART -> {
                    // Lifetime is 22 to 31 ticks, size 0.075 to 0.105, and the upward speed 0.045
                    // to 0.065 whatever dy was.
                    lifetime = 22 + random.nextInt(10);
                    quadSize = 0.075F + random.nextFloat() * 0.03F;
                    // Adds horizontal jitter of up to ±0.01 around the spawn velocity.
                    xd = dx + (random.nextFloat() - 0.5F) * 0.02;
                    yd = 0.045 + random.nextFloat() * 0.02;
                    zd = dz + (random.nextFloat() - 0.5F) * 0.02;
                }
                case SPARKLE -> {
                    lifetime = 14 + random.nextInt(8);
                    quadSize = 0.09F + random.nextFloat() * 0.05F;
                    yd = 0.01;
                    // Picks the sprite frame from age at once, replacing the random frame chosen
                    // in the super call.
                    setSpriteFromAge(sprites);
                }
                case SWEAT -> {
                    lifetime = 18;
                    quadSize = 0.09F;
                    // Spray of up to ±0.06 sideways and 0.10 upward, which the strong gravity then
                    // pulls back down.
                    xd = (random.nextFloat() - 0.5F) * 0.12;
                    yd = 0.10;
                    zd = (random.nextFloat() - 0.5F) * 0.12;
                    gravity = 0.6F;
                    hasPhysics = true;
                }
                case STINK -> {
                    lifetime = 30;
                    quadSize = 0.12F;
                    yd = 0.015;
                }
                case LASER -> {
                    lifetime = 3;
                    quadSize = 0.09F;
                    xd = yd = zd = 0.0; // static
                }
                case LEAF -> {
                    // Lifetime is 40 to 59 ticks. The spawn velocity is kept, and light gravity
                    // lets the leaf settle slowly.
                    lifetime = 40 + random.nextInt(20);
                    quadSize = 0.08F;
                    gravity = 0.06F;
                    hasPhysics = true;
                    // A random starting tilt, which tick then keeps turning.
                    roll = random.nextFloat() * Mth.TWO_PI;
                }
                case SONAR -> {
                    lifetime = 22;
                    quadSize = 0.30F;
                    // Stays in place. Its spreading look comes only from the growth in tick.
                    xd = yd = zd = 0.0;
                }
                case EMOTE -> {
                    lifetime = 36;
                    quadSize = 0.22F;
                    xd = zd = 0.0;
                    yd = 0.012; // slow rise, pop-in scale handled in tick
                }
            }
            // Taken after the switch so it holds the size each kind chose.
            this.baseSize = this.quadSize;
        }

        @Override
        public void tick() {
            super.tick();
            // t climbs from 0 toward 1. For example, age 28 of lifetime 40 gives t = 0.7.
            float t = (float) age / lifetime; // 0..1 life progress
            switch (kind) {
                case ZZZ -> {
                    // xd is replaced each tick rather than added to, so the sway stays within
                    // ±0.01.
                    xd = Math.sin(age * 0.25 + phase) * 0.01; // lazy wobble
                    // Size scales from 0.6× to 1.4× of base. At t = 0.5 it is 1.0×, which is 0.14.
                    quadSize = baseSize * (0.6f + t * 0.8f);  // grows as it rises
                    // Fades over the last 30% of life. At t = 0.85, alpha is 0.5.
                    alpha = t > 0.7f ? 1f - (t - 0.7f) / 0.3f : 1f;
                }
                case HEART -> {
                    // Pop: quick grow then float.
                    float pop = t < 0.15f ? 0.4f + t / 0.15f * 0.75f : (t < 0.3f ? 1.15f - (t - 0.15f) : 1f);
                    quadSize = baseSize * pop;
                    // Damps the sideways drift by 0.9 and adds a small sine push.
                    xd = xd * 0.9 + Math.sin(age * 0.35 + phase) * 0.004;
                    // This line alone takes a rise of 0.05 down to about 0.027 after 10 ticks.
                    yd *= 0.94; // decelerate to drift
                    alpha = t > 0.75f ? 1f - (t - 0.75f) / 0.25f : 1f;
                }
                case SPARKLE -> setSpriteFromAge(sprites); // step through the sprite frames
                case STINK -> {
                    xd = Math.sin(age * 0.4 + phase) * 0.015;
                    // Fades linearly over the whole life.
                    alpha = 1f - t;
                }
                case LEAF -> {
                    // The previous roll is saved before it advances, so rendering can blend
                    // between the two angles.
                    oRoll = roll;
                    roll += 0.08F;
                    // Adds to xd rather than replacing it, so the sway builds up on top of the
                    // spawn drift.
                    xd += Math.sin(age * 0.2 + phase) * 0.004;
                }
                case SONAR -> {
                    // Grows linearly from 0.30 toward about 3.1 at the end of life while it fades
                    // out.
                    quadSize = baseSize + t * 2.8F;
                    alpha = 1f - t;
                }
                case EMOTE -> {
                    // Pop-in, then rise slowly, then fade out.
                    float pop = t < 0.15f ? Mth.sin(t / 0.15f * Mth.HALF_PI) * 1.15f
                            : t < 0.25f ? 1.15f - (t - 0.15f) * 1.5f : 1f;
                    quadSize = baseSize * pop;
                    // Rises at 0.020 for the first 20% of life and then almost stops.
                    yd = t < 0.2f ? 0.020 : 0.002;
                    alpha = t > 0.8f ? 1f - (t - 0.8f) / 0.2f : 1f;
                }
                // SWEAT and LASER reach this branch.
                default -> {
                    // gravity/physics or static — no per-tick behavior needed
                }
            }
        }

        /**
         * 0xF000F0 packs the highest block and sky light. ZZZ, SWEAT, STINK and LEAF take the
         * world light instead.
         */
        @Override
        protected int getLightCoords(float partialTick) {
            // Full-bright for these kinds so they stay visible in darkness.
            return kind == Kind.HEART || kind == Kind.SPARKLE || kind == Kind.LASER
                    || kind == Kind.SONAR || kind == Kind.EMOTE
                    ? 0xF000F0 : super.getLightCoords(partialTick);
        }

        /**
         * The translucent layer is needed because several kinds change alpha.
         */
        @Override
        public SingleQuadParticle.Layer getLayer() {
            return SingleQuadParticle.Layer.TRANSLUCENT;
        }
    }
}
