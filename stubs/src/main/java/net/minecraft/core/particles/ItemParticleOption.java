// Stands in for Minecraft's ItemParticleOption.
package net.minecraft.core.particles;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final Item item;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemLike item) { this.type = type; this.item = item.asItem(); }
    @Override public ParticleType<ItemParticleOption> getType() { return type; }
    public Item getItem() { return item; }
}
