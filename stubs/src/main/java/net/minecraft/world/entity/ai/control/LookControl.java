// Stands in for Minecraft's LookControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity) { setLookAt(entity, mob.getHeadRotSpeed(), mob.getMaxHeadXRot()); }
    public void setLookAt(Entity entity, float yMax, float xMax) { setLookAt(entity.getX(), entity.getEyeY(), entity.getZ(), yMax, xMax); }
    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot()); }
    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        yMaxRotSpeed = yMax;
        xMaxRotAngle = xMax;
        lookAtCooldown = 2;
    }

    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ(), h = Math.sqrt(dx * dx + dz * dz);
            if (h < 1.0E-5) return;
            mob.yHeadRot = MoveControl.turn(mob.yHeadRot, (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, yMaxRotSpeed);
            mob.setXRot(MoveControl.turn(mob.getXRot(), (float) -Math.toDegrees(Math.atan2(dy, h)), xMaxRotAngle));
        } else {
            // Only the head yaw drifts back toward the body yaw here, while Minecraft's
            // LookControl also eases pitch toward zero and clamps head yaw relative to the body.
            mob.yHeadRot = MoveControl.turn(mob.yHeadRot, mob.yBodyRot, 10.0F);
        }
    }
}
