// Stands in for Minecraft's Snowball.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Snowball extends Entity {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
    public Snowball(Level level, LivingEntity owner, ItemStack item) { this(EntityTypes.SNOWBALL, level); setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ()); }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double s = 0.0075 * inaccuracy;
        setDeltaMovement(new net.minecraft.world.phys.Vec3(x, y, z).normalize().add(random.nextGaussian() * s, random.nextGaussian() * s, random.nextGaussian() * s).scale(velocity));
    }

    @Override
    public void tick() {
        super.tick();
        move(MoverType.SELF, getDeltaMovement());
        if (onGround() || horizontalCollision) { level().broadcastEntityEvent(this, (byte) 3); discard(); }
        else setDeltaMovement(getDeltaMovement().scale(0.99).add(0.0, -0.03, 0.0));
    }
}
