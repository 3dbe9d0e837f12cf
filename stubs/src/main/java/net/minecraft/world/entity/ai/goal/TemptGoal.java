// Stands in for Minecraft's TemptGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

// Walks toward the nearest player within 10 blocks who holds a tempting item, and stops 2.5 blocks from him.
public class TemptGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;
    private final Predicate<ItemStack> items;
    private @Nullable Player player;

    /**
     * canScare is ignored here, while in Minecraft a true value makes the mob give up when the
     * player moves sharply nearby.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Predicate<ItemStack> items, boolean canScare) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        player = null;
        for (Player p : mob.level().players()) {
            if (mob.distanceToSqr(p) < 100 && (items.test(p.getMainHandItem()) || items.test(p.getOffhandItem()))
                    && (player == null || mob.distanceToSqr(p) < mob.distanceToSqr(player))) player = p;
        }
        return player != null;
    }

    @Override
    public void tick() {
        mob.getLookControl().setLookAt(player);
        if (mob.distanceToSqr(player) < 6.25) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(player, speedModifier);
    }

    /**
     * No cooldown is set, while Minecraft's TemptGoal waits 100 ticks before it can be tempted
     * again.
     */
    @Override public void stop() { player = null; mob.getNavigation().stop(); }
}
