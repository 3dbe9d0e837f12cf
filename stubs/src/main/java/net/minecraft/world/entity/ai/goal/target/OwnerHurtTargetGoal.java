// Stands in for Minecraft's OwnerHurtTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import org.jspecify.annotations.Nullable;

public class OwnerHurtTargetGoal extends OwnerHurtByTargetGoal {
    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) { super(tameAnimal); }

    @Override protected @Nullable LivingEntity foe(LivingEntity owner) { return owner.getLastHurtMob(); }
    @Override protected int stamp(LivingEntity owner) { return owner.getLastHurtMobTimestamp(); }
}
