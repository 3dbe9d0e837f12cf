// Stands in for Minecraft's OwnerHurtByTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import org.jspecify.annotations.Nullable;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private @Nullable LivingEntity foe;
    private int timestamp;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    protected @Nullable LivingEntity foe(LivingEntity owner) { return owner.getLastHurtByMob(); }
    protected int stamp(LivingEntity owner) { return owner.getLastHurtByMobTimestamp(); }

    @Override
    public boolean canUse() {
        LivingEntity owner = tameAnimal.getOwner();
        if (!tameAnimal.isTame() || tameAnimal.isOrderedToSit() || owner == null) return false;
        foe = foe(owner);
        return stamp(owner) != timestamp && canAttack(foe) && tameAnimal.wantsToAttack(foe, owner);
    }

    @Override
    public void start() {
        mob.setTarget(foe);
        targetMob = foe;
        timestamp = stamp(tameAnimal.getOwner());
    }
}
