// Stands in for Minecraft's ItemTags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

/**
 * Members are fixed in code rather than loaded from data packs.
 */
public final class ItemTags {
    public static final TagKey<Item> MEAT = TagKey.vanilla(Registries.ITEM, "meat", "beef", "cooked_beef", "porkchop", "cooked_porkchop",
            "chicken", "cooked_chicken", "mutton", "cooked_mutton", "rabbit", "cooked_rabbit", "rotten_flesh");
    public static final TagKey<Item> FISHES = TagKey.vanilla(Registries.ITEM, "fishes", "cod", "cooked_cod", "salmon", "cooked_salmon",
            "tropical_fish", "pufferfish");

    private ItemTags() {}
}
