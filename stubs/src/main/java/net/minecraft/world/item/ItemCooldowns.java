// Stands in for Minecraft's ItemCooldowns.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    /**
     * Keyed by item here, not by cooldown group as in Minecraft.
     */
    public void addCooldown(ItemStack stack, int ticks) { cooldowns.put(stack.getItem(), new int[]{tickCount, tickCount + ticks}); }
    public boolean isOnCooldown(ItemStack stack) { return cooldowns.containsKey(stack.getItem()); }
    public void tick() { tickCount++; cooldowns.values().removeIf(c -> c[1] <= tickCount); }
}
