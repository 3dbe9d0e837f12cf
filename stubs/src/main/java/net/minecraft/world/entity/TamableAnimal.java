// Stands in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

public abstract class TamableAnimal extends Animal {
    private boolean tame, orderedToSit, inSittingPose;
    private @Nullable EntityReference<LivingEntity> owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    /**
     * The side-effects flag is ignored here; Minecraft applies the taming side effects when it is
     * true.
     */
    public void setTame(boolean tame, boolean applyTamingSideEffects) { this.tame = tame; }
    /**
     * Minecraft also fires the tame-animal advancement trigger for server players; this stub does
     * not.
     */
    public void tame(Player player) { setTame(true, true); setOwner(player); }
    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner == null ? null : new EntityReference<>(owner.getUUID()); }
    public @Nullable EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public @Nullable LivingEntity getOwner() { return owner == null ? null : owner.getEntity(level(), LivingEntity.class); }
    public boolean isOwnedBy(LivingEntity entity) { return owner != null && owner.matches(entity); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
    public boolean isInSittingPose() { return inSittingPose; }
    public void setInSittingPose(boolean sitting) { inSittingPose = sitting; }
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }

    @Override
    public boolean canAttack(LivingEntity target) { return !isOwnedBy(target) && super.canAttack(target); }

    @Override
    public boolean isAlliedTo(Entity other) {
        if (isTame()) {
            LivingEntity o = getOwner();
            if (other == o || o != null && other instanceof TamableAnimal t && t.isOwnedBy(o)) return true;
        }
        return super.isAlliedTo(other);
    }

    public boolean unableToMoveToOwner() { return isOrderedToSit() || isPassenger() || isLeashed(); }

    // Far means beyond the 12 blocks the mod's own talents count as near the owner.
    public boolean shouldTryTeleportToOwner() { LivingEntity o = getOwner(); return o != null && distanceToSqr(o) > 144.0; }

    protected boolean canFlyToOwner() { return false; }

    /**
     * Only the four spots two blocks from the owner are tried, in a fixed order, while Minecraft
     * tries ten random nearby spots.
     */
    public void tryToTeleportToOwner() {
        LivingEntity o = getOwner();
        if (o == null) return;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos p = o.blockPosition().relative(side, 2);
            boolean floor = level().getBlockState(p.below()).isSolid() || canFlyToOwner();
            if (floor && level().getBlockState(p).isAir() && level().getBlockState(p.above()).isAir()) {
                snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, getYRot(), getXRot());
                navigation.stop();
                return;
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("Tame", tame);
        if (owner != null) out.putString("Owner", owner.getUUID().toString());
        out.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        String o = in.getStringOr("Owner", "");
        owner = o.isEmpty() ? null : new EntityReference<>(UUID.fromString(o));
        setTame(in.getBooleanOr("Tame", owner != null), false);
        orderedToSit = in.getBooleanOr("Sitting", false);
        setInSittingPose(orderedToSit);
    }
}
