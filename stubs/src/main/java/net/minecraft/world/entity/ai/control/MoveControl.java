// Stands in for Minecraft's MoveControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        operation = Operation.MOVE_TO;
    }

    public void tick() {
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ(), d2 = dx * dx + dz * dz;
        if (operation != Operation.MOVE_TO || d2 < 2.5E-7) { mob.setZza(0.0F); operation = Operation.WAIT; return; }
        operation = Operation.WAIT;
        mob.setYRot(rotlerp(mob.getYRot(), (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F, 90.0F));
        // Speed is also capped by the remaining horizontal distance, while Minecraft's MoveControl
        // sets it from the modifier and the attribute alone.
        mob.setSpeed((float) Math.min(speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED), Math.sqrt(d2)));
        if (mob.onGround() && (mob.horizontalCollision || dy > 0.6 && d2 < Math.max(1.0, mob.getBbWidth() * mob.getBbWidth()))) mob.setJumping(true);
    }

    protected float rotlerp(float from, float to, float max) { return turn(from, to, max); }

    static float turn(float from, float to, float max) {
        float d = (to - from) % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return from + Math.max(-max, Math.min(max, d));
    }

    public enum Operation { WAIT, MOVE_TO }
}
