// Stands in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class PathNavigation {
    protected final Mob mob;
    protected @Nullable Path path;
    private Vec3 target = Vec3.ZERO, lastPos = Vec3.ZERO;
    private double speed;
    private int stuckTicks;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    protected boolean canFloat() { return false; }

    /**
     * No route is searched here: the Path only gets whether the mob can float or the target lies
     * at most 1.5 blocks above it, while Minecraft runs a pathfinder.
     */
    public Path createPath(double x, double y, double z, int accuracy) { return new Path(canFloat() || y - mob.getY() <= 1.5); }
    public boolean moveTo(Entity entity, double speed) { return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed); }
    public boolean moveTo(double x, double y, double z, double speed) {
        Vec3 t = new Vec3(x, y, z);
        if (path == null || !t.equals(target)) { lastPos = mob.position(); stuckTicks = 0; }
        path = createPath(x, y, z, 0);
        target = t;
        this.speed = speed;
        // Always reports success, while Minecraft's moveTo returns false when no path can be made.
        return true;
    }

    public @Nullable Path getPath() { return path; }
    public boolean isDone() { return path == null; }
    public void stop() { path = null; }

    public void tick() {
        if (path == null) return;
        double dx = target.x - mob.getX(), dz = target.z - mob.getZ(), dy = canFloat() && mob.isInWater() ? target.y - mob.getY() : 0.0;
        double reach = Math.max(0.5, mob.getBbWidth() * 0.5);
        if (dx * dx + dy * dy + dz * dz < reach * reach) { stop(); return; }
        if (++stuckTicks >= 60) {
            if (mob.position().distanceToSqr(lastPos) < 0.09) { stop(); return; }
            stuckTicks = 0;
            lastPos = mob.position();
        }
        mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speed);
    }
}
