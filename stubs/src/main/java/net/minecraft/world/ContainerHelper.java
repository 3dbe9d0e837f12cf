// Stands in for Minecraft's ContainerHelper.
package net.minecraft.world;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class ContainerHelper {
    /**
     * Writes only each stack's id, count, damage and custom data, so other components are lost on
     * save and load; the game saves the whole stack.
     */
    public static void saveAllItems(ValueOutput output, List<ItemStack> items) {
        ValueOutput.ValueOutputList list = output.childrenList("Items");
        for (int i = 0; i < items.size(); i++) {
            ItemStack stack = items.get(i);
            if (stack.isEmpty()) continue;
            ValueOutput o = list.addChild();
            o.putInt("Slot", i);
            o.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            o.putInt("count", stack.getCount());
            if (stack.getDamageValue() > 0) o.putInt("damage", stack.getDamageValue());
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            if (data != null) o.store("custom_data", CompoundTag.CODEC, data.copyTag());
        }
    }

    public static void loadAllItems(ValueInput input, List<ItemStack> items) {
        for (ValueInput in : input.childrenListOrEmpty("Items")) {
            int slot = in.getIntOr("Slot", -1);
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(in.getStringOr("id", "minecraft:air")));
            if (slot < 0 || slot >= items.size() || item == null) continue;
            ItemStack stack = new ItemStack(item, in.getIntOr("count", 1));
            if (in.getIntOr("damage", 0) > 0) stack.setDamageValue(in.getIntOr("damage", 0));
            in.read("custom_data", CompoundTag.CODEC).ifPresent(tag -> stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag)));
            items.set(slot, stack);
        }
    }

    private ContainerHelper() {}
}
