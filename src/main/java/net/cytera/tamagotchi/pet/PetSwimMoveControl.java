/*
 * Moves the water companions: out of water it uses the standard land movement, and in water it
 * adds a small upward push each tick. With an active move target it turns the mob towards that
 * target, eases its speed towards a swim speed, and adds vertical velocity towards the target's
 * height.
 */
package net.cytera.tamagotchi.pet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;

/**
 * Buoyancy for the water companions: in fluid they rise gently and swim towards
 * their target, elsewhere they behave as on land.
 */
public class PetSwimMoveControl extends MoveControl {

    public PetSwimMoveControl(TamaPet pet) {
        super(pet);
    }

    @Override
    public void tick() {
        if (!mob.isInWater()) {
            // Out of water, move as on land.
            super.tick();
            return;
        }

        mob.setDeltaMovement(mob.getDeltaMovement().add(0, 0.004, 0));

        if (operation == Operation.MOVE_TO && !mob.getNavigation().isDone()) {
            double xd = wantedX - mob.getX();
            double yd = wantedY - mob.getY();
            double zd = wantedZ - mob.getZ();
            double dd = Math.sqrt(xd * xd + yd * yd + zd * zd);
            // Stops at the target so that the division that follows never divides by a near-zero
            // distance.
            if (dd < 1.0e-5F) {
                mob.setSpeed(0);
                return;
            }

            yd /= dd;
            // Converts the horizontal direction to a yaw in degrees; rotlerp turns at most 20
            // degrees per tick.
            float yRot = (float) (Mth.atan2(zd, xd) * 180.0 / (float) Math.PI) - 90;
            mob.setYRot(rotlerp(mob.getYRot(), yRot, 20));
            mob.yBodyRot = mob.getYRot();

            // With movement speed 0.28 and modifier 1, the target is 0.728, and each tick moves
            // the speed 15% of the way towards it.
            float target = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)) * 2.6F;
            mob.setSpeed(Mth.lerp(0.15F, mob.getSpeed(), target));
            mob.setDeltaMovement(mob.getDeltaMovement().add(0, mob.getSpeed() * yd * 0.12, 0));
        } else {
            mob.setSpeed(0);
        }
    }
}
