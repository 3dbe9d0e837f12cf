// Stands in for Minecraft's DefaultRandomPos.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public final class DefaultRandomPos {
    private DefaultRandomPos() {}

    public static @Nullable Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return search(mob, horizontal, vertical, mob.getRandom().nextDouble() * Math.PI * 2.0, Math.PI * 2.0);
    }

    public static @Nullable Vec3 getPosTowards(PathfinderMob mob, int horizontal, int vertical, Vec3 towards, double maxAngle) {
        Vec3 d = towards.subtract(mob.position());
        return search(mob, horizontal, vertical, Math.atan2(d.z, d.x), maxAngle);
    }

    /**
     * Returns the first open spot over solid ground found in ten random tries, while Minecraft
     * scores candidates by the mob's walk-target value and keeps the best.
     */
    private static @Nullable Vec3 search(PathfinderMob mob, int horizontal, int vertical, double angle, double spread) {
        Level level = mob.level();
        for (int i = 0; i < 10; i++) {
            double a = angle + (mob.getRandom().nextDouble() - 0.5) * spread;
            double r = 1.0 + mob.getRandom().nextDouble() * (horizontal - 1);
            BlockPos base = BlockPos.containing(mob.getX() + Math.cos(a) * r, mob.getY(), mob.getZ() + Math.sin(a) * r);
            for (int dy = vertical; dy >= -vertical; dy--) {
                BlockPos p = base.above(dy);
                if (level.getBlockState(p).isAir() && level.getBlockState(p.above()).isAir()
                        && level.getBlockState(p.below()).isFaceSturdy(level, p.below(), Direction.UP)) {
                    return Vec3.atBottomCenterOf(p);
                }
            }
        }
        return null;
    }
}
