// Stands in for Minecraft's ItemEntity.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age, pickupDelay;
    private @Nullable Entity thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public int getAge() { return age; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public void setDefaultPickUpDelay() { pickupDelay = 10; }
    public boolean hasPickUpDelay() { return pickupDelay > 0; }
    /**
     * Does nothing here, while Minecraft sets the age so the item never despawns.
     */
    public void setUnlimitedLifetime() {}
    public void setThrower(@Nullable Entity thrower) { this.thrower = thrower; }
    public @Nullable Entity getOwner() { return thrower; }

    @Override
    public void tick() {
        if (level().isClientSide()) return;
        if (item.isEmpty()) { discard(); return; }
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
        step();
        // Age only counts up here, while Minecraft removes the item once it reaches 6000.
        age++;
    }
}
