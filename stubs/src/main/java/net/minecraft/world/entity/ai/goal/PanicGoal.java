// Stands in for Minecraft's PanicGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

// While the mob burns or remembers who hurt it (LivingEntity forgets after 100 ticks), runs to a spot away from the attacker.
public class PanicGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private @Nullable Vec3 wanted;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        LivingEntity from = mob.getLastHurtByMob();
        if (from == null && !mob.isOnFire()) return false;
        // Flees away from the attacker within a 90-degree cone, while Minecraft's PanicGoal picks
        // a plain random spot and, when burning, looks for water first.
        wanted = from == null ? DefaultRandomPos.getPos(mob, 5, 4)
                : DefaultRandomPos.getPosTowards(mob, 5, 4, mob.position().add(mob.position().subtract(from.position())), Math.PI / 2);
        return wanted != null;
    }

    @Override public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
    @Override public void start() { mob.getNavigation().moveTo(wanted.x, wanted.y, wanted.z, speedModifier); }
    @Override public void stop() { mob.getNavigation().stop(); }
}
