// Stands in for Minecraft's Sensing.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    public boolean hasLineOfSight(Entity target) {
        Vec3 from = mob.getEyePosition(), to = target.getEyePosition();
        // Tests blocks at points a quarter block apart along the eye line, while Minecraft clips a
        // ray and caches the result for each tick.
        for (double t = 0.0; t < 1.0; t += 0.25 / Math.max(0.25, from.distanceTo(to))) {
            if (mob.level().getBlockState(BlockPos.containing(from.lerp(to, t))).blocksMotion()) return false;
        }
        return target.level() == mob.level();
    }
}
