// Stands in for Minecraft's ItemParticleOption.
package net.minecraft.core.particles;

import net.minecraft.world.level.ItemLike;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;

    /**
     * The item argument is dropped here, while Minecraft keeps it as the particle's stack.
     */
    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemLike item) { this.type = type; }
    @Override public ParticleType<ItemParticleOption> getType() { return type; }
}
