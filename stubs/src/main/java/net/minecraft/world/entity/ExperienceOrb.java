// Stands in for Minecraft's ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) { super(type, level); }

    /**
     * One orb carries the whole amount, while Minecraft splits it across several orbs of fixed
     * sizes.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        ExperienceOrb orb = new ExperienceOrb(EntityTypes.EXPERIENCE_ORB, level);
        orb.setPos(pos.x, pos.y, pos.z);
        orb.value = amount;
        if (amount > 0) level.addFreshEntity(orb);
    }

    public int getValue() { return value; }
}
