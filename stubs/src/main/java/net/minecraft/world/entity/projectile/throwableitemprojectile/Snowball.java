// Stands in for Minecraft's Snowball.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Snowball extends Entity {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
    public Snowball(Level level, LivingEntity owner, ItemStack item) { this(EntityTypes.SNOWBALL, level); setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ()); }

    /**
     * Inaccuracy is ignored, unlike Minecraft, which adds random spread to the direction.
     */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        setDeltaMovement(new net.minecraft.world.phys.Vec3(x, y, z).normalize().scale(velocity));
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        step();
        if (onGround() || horizontalCollision) { level().broadcastEntityEvent(this, (byte) 3); discard(); }
    }
}
