// Stands in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Needs no registry access, unlike the game's DamageSources, and builds a new source per call.
 */
public class DamageSources {
    public DamageSource generic() { return new DamageSource("generic", null, null, false); }
    public DamageSource fall() { return new DamageSource("fall", null, null, false); }
    public DamageSource onFire() { return new DamageSource("onFire", null, null, true); }
    public DamageSource magic() { return new DamageSource("magic", null, null, false); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob", mob, mob, false); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player, player, false); }
    public DamageSource sonicBoom(Entity attacker) { return new DamageSource("sonic_boom", attacker, attacker, false); }
}
