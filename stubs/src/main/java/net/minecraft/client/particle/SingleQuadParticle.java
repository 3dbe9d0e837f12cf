// Stands in for Minecraft's SingleQuadParticle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;

public abstract class SingleQuadParticle {
    public enum Layer { OPAQUE, TRANSLUCENT }

    protected final ClientLevel level;
    public double x, y, z, xo, yo, zo, xd, yd, zd;
    public int age, lifetime = 20;
    public float alpha = 1f, quadSize = 0.1f, gravity, friction = 0.98f, roll, oRoll;
    protected boolean hasPhysics = true;
    public Identifier sprite;
    private boolean removed;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, Identifier sprite) {
        this.level = level;
        this.x = xo = x;
        this.y = yo = y;
        this.z = zo = z;
        this.sprite = sprite;
    }

    /**
     * Moves with no collision or ground check and never reads hasPhysics, unlike Minecraft's
     * particles.
     */
    public void tick() {
        xo = x; yo = y; zo = z;
        if (age++ >= lifetime) { remove(); return; }
        yd -= 0.04 * gravity;
        x += xd; y += yd; z += zd;
        xd *= friction; yd *= friction; zd *= friction;
    }

    public abstract Layer getLayer();
    /**
     * A fixed value, not the level's light at the particle.
     */
    protected int getLightCoords(float partialTick) { return 0xF00000; }
    protected void setSpriteFromAge(SpriteSet sprites) { sprite = sprites.get(age, lifetime); }
    public void remove() { removed = true; }
    public boolean isAlive() { return !removed; }
}
