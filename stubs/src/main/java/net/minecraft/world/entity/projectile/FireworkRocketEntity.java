// Stands in for Minecraft's FireworkRocketEntity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Entity {
    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) { super(type, level); }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
        move(MoverType.SELF, getDeltaMovement());
        // Explodes at a fixed 30 ticks, unlike Minecraft, whose lifetime comes from flight
        // duration plus randomness.
        if (tickCount > 30) { level().broadcastEntityEvent(this, (byte) 17); discard(); }
    }
}
