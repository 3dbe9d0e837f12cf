/*
 * Spawns one particle of each mod particle type through the client level and ticks the client
 * until it dies, recording y, alpha, size and roll before each tick. A table gives, for each type,
 * the allowed lifetime range and the expected alpha at half life and at the end. A switch then
 * checks the motion or growth that only some kinds have. Each particle is taken as the last entry
 * of the level's particle list right after addParticle.
 */
package net.cytera.tamagotchi.client.particle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.cytera.tamagotchi.registry.ModParticles;
import net.fabricmc.loader.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

/** Each provider PetParticles registers makes a PetParticle that moves, grows, fades and dies by its kind. */
class PetParticlesTest {
    @Test
    void eachKindLivesMovesAndFadesByItsKind() {
        Launch.boot();
        Launch.flatWorld();
        Minecraft mc = Minecraft.getInstance();
        // type, shortest and longest life, alpha at half life, alpha on the last tick
        Object[][] kinds = {
            {ModParticles.ZZZ, 40, 40, 1f, 0f}, {ModParticles.HEART, 22, 31, 1f, 0f},
            {ModParticles.SPARKLE, 14, 21, 1f, 1f}, {ModParticles.SWEAT, 18, 18, 1f, 1f},
            {ModParticles.STINK, 30, 30, 0.5f, 0f}, {ModParticles.LASER_DOT, 3, 3, 1f, 1f},
            {ModParticles.LEAF, 40, 59, 1f, 1f}, {ModParticles.SONAR, 22, 22, 0.5f, 0f},
            {ModParticles.EMOTE_LOVE, 36, 36, 1f, 0f}};
        for (Object[] k : kinds) {
            // As the client level adds them: one particle moving by the given speeds.
            mc.level.addParticle((SimpleParticleType) k[0], 0.5, 66, 0.5, 0.02, 0.03, 0);
            // The particle just added is the newest one, so it sits at the end of the list.
            SingleQuadParticle p = mc.level.particles.get(mc.level.particles.size() - 1);
            String kind = BuiltInRegistries.PARTICLE_TYPE.getKey((SimpleParticleType) k[0]).toString();
            assertInstanceOf(PetParticles.PetParticle.class, p);
            List<double[]> life = new ArrayList<>();   // y, alpha, size, roll after each tick it lived
            // The first sample is taken before any tick, so a particle that lives n ticks gives n
            // + 1 samples, and ticks then equals its lifetime.
            while (p.isAlive()) {
                life.add(new double[]{p.y, p.alpha, p.quadSize, p.roll});
                mc.tick();
            }
            int ticks = life.size() - 1;
            assertEquals(p.lifetime, ticks, kind);
            // Equal bounds, like ZZZ's 40 and 40, pin the lifetime exactly; unequal ones, like
            // HEART's 22 to 31, accept any value in between.
            assertTrue(ticks >= (int) k[1] && ticks <= (int) k[2], kind + " " + ticks);
            // Half life uses integer division, so a 21-tick sparkle is checked at sample 10, with
            // 0.03 allowed for the fade curve.
            assertEquals((float) k[3], life.get(ticks / 2)[1], 0.03, kind);
            assertEquals((float) k[4], life.get(ticks)[1], 1e-4, kind);
            double rise = life.get(ticks)[0] - life.get(0)[0];
            double size = life.get(ticks)[2];
            switch (kind) {
                // ZZZ must end at 0.14 × 1.4 = 0.196 in size and above where it started.
                case "tamagotchi:zzz" -> assertTrue(rise > 0 && Math.abs(size - 0.14 * 1.4) < 1e-4, kind);
                case "tamagotchi:heart", "tamagotchi:emote_love" -> assertTrue(rise > 0, kind);
                case "tamagotchi:sweat" -> assertTrue(rise < 0, kind);
                // A laser dot must stay at its spawn height despite the 0.03 y speed given to
                // addParticle.
                case "tamagotchi:laser_dot" -> assertEquals(0, rise);
                // LEAF's roll must grow by 0.08 each tick, so a 50-tick leaf turns 4.0 in total.
                case "tamagotchi:leaf" -> assertEquals(0.08 * ticks, life.get(ticks)[3] - life.get(0)[3], 1e-4, kind);
                case "tamagotchi:sonar" -> assertEquals(3.1, size, 1e-4, kind);
                default -> { }
            }
        }
    }
}
