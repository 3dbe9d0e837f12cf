// Stands in for Minecraft's Inventory.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    public final Player player;
    public final NonNullList<ItemStack> items = NonNullList.withSize(41, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) { this.player = player; }

    public int getSelectedSlot() { return selected; }
    public ItemStack getSelectedItem() { return items.get(selected); }

    public boolean contains(ItemStack stack) { return items.stream().anyMatch(s -> !s.isEmpty() && ItemStack.isSameItem(s, stack)); }

    /**
     * Tops up matching stacks in slots 0 to 35 first, then fills the first empty slot, while
     * Minecraft's add tries the selected and offhand slots first when they hold the same item.
     */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack cur = items.get(i);
                if (pass == 1 && cur.isEmpty()) { items.set(i, stack.copy()); stack.setCount(0); }
                else if (pass == 0 && !cur.isEmpty() && ItemStack.isSameItemSameComponents(cur, stack)) {
                    int n = Math.min(stack.getCount(), cur.getMaxStackSize() - cur.getCount());
                    cur.grow(n);
                    stack.shrink(n);
                }
            }
        }
        return stack.isEmpty();
    }

    public void placeItemBackInInventory(ItemStack stack, Prediction prediction) { if (!add(stack)) player.drop(stack, false); }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
    /**
     * Does nothing here, while Minecraft's Inventory counts each change.
     */
    @Override public void setChanged() {}
    public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }
}
