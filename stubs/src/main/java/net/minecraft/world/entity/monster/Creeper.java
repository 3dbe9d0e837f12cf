// Stands in for Minecraft's Creeper.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * No swelling or explosion, unlike Minecraft.
 */
public class Creeper extends PathfinderMob implements Enemy {
    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
}
