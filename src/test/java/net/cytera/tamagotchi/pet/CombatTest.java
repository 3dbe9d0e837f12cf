/*
 * Tests pet combat. An owned pet takes on its owner's target and its owner's attacker, and strikes
 * back when hit. It stays out of a fight when miserable, sitting or too hurt, and each species'
 * attack style applies its own effects through Talents.attack. The fighting helper checks for a
 * running PetAttackGoal, which tells a fight apart from a target that is merely set.
 */
package net.cytera.tamagotchi.pet;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 17: pets join their owner's fights and fight back, with their species' attack style. */
class CombatTest {
    @BeforeEach void world() { newWorld(); }

    static boolean fighting(TamaPet pet) { return pet.goalSelector.getRunningGoals().stream().anyMatch(g -> g instanceof PetGoals.PetAttackGoal); }

    @Test
    void petJoinsTheOwnersFightWithItsAttackStyle() {
        TamaPet pet = tamed(PetSpecies.EMBER_PUP, 2.5, 0.5);
        TamaPet foe = spawn(PetSpecies.PEBBLE_GOLEM, 7.5, 3.5);
        tick(2);
        steve.attack(foe);
        tick(1);
        assertSame(foe, pet.getTarget());
        // The loop ticks up to 60 times and stops once the foe burns. The pup must then be within
        // 2.5 blocks, and the foe must have lost more than 5 health.
        for (int i = 0; i < 60 && !foe.isOnFire(); i++) tick(1);
        assertTrue(foe.isOnFire() && pet.distanceTo(foe) < 2.5, "closed in and bit with a burning bite");
        assertTrue(foe.getHealth() < foe.getMaxHealth() - 5);

        TamaPet bully = spawn(PetSpecies.MIMIC, -4.5, 0.5);
        // A mob attack on steve from the bully makes the pet switch its target to the bully.
        steve.hurtServer(level, steve.damageSources().mobAttack(bully), 2);
        tick(1);
        assertSame(bully, pet.getTarget(), "defends the owner");
    }

    @Test
    void whoFightsWhom() {
        TamaPet pet = tamed(PetSpecies.MIMIC, 2.5, 0.5);
        TamaPet foe = spawn(PetSpecies.PEBBLE_GOLEM, 5.5, 0.5);
        TamaPet mine = tamed(PetSpecies.HEX_TOAD, -2.5, 0.5);
        // Steve hitting his own toad must not make the mimic target the toad.
        steve.attack(mine);
        tick(1);
        assertNull(pet.getTarget(), "never the owner's other pets");
        pet.hurtServer(level, pet.damageSources().mobAttack(foe), 1);
        tick(1);
        assertSame(foe, pet.getTarget(), "strikes back when hit");
        assertTrue(fighting(pet));
        // Both wild pets are hit by the foe. The ember pup targets the foe and fights back. The
        // hex toad takes no target and must get more than 11 blocks from where the hit came within
        // 40 ticks.
        TamaPet wild = spawn(PetSpecies.HEX_TOAD, 0.5, 4.5), wildPup = spawn(PetSpecies.EMBER_PUP, 0.5, -4.5);
        Vec3 hitFrom = foe.position();
        wild.hurtServer(level, wild.damageSources().mobAttack(foe), 1);
        wildPup.hurtServer(level, wildPup.damageSources().mobAttack(foe), 1);
        tick(1);
        assertNull(wild.getTarget());
        assertTrue(wildPup.getTarget() == foe && fighting(wildPup), "a dangerous one fights");
        assertTrue(until(() -> wild.position().distanceTo(hitFrom) > 11, 40), "a gentle wild pet flees: " + wild.position());

        // With all four needs at 5 the pet does not fight even with a target. At 80 it fights
        // again on the next tick.
        pet.needs().hunger = pet.needs().fun = pet.needs().energy = pet.needs().hygiene = 5;
        pet.setTarget(foe);
        tick(1);
        assertFalse(fighting(pet), "too miserable");
        pet.needs().hunger = pet.needs().fun = pet.needs().energy = pet.needs().hygiene = 80;
        tick(1);
        assertTrue(fighting(pet));
        // The pager click makes the pet sit, so it does not fight. The interactOn that follows
        // switches it back to following.
        use(pet, new ItemStack(ModItems.TAMA_PAGER));
        pet.setTarget(foe);
        tick(1);
        assertFalse(fighting(pet), "sitting");
        steve.interactOn(pet, InteractionHand.MAIN_HAND);
        steve.discard();
        // At 34% of max health the pet does not fight, and at 36% it does, so the cutoff lies
        // between them.
        pet.setHealth(0.34f * pet.getMaxHealth());
        pet.setTarget(foe);
        tick(1);
        assertFalse(fighting(pet), "too hurt");
        pet.setHealth(0.36f * pet.getMaxHealth());
        tick(1);
        assertTrue(fighting(pet));
    }

    @Test
    void eachAttackStyleHasItsEffect() {
        for (PetSpecies s : PetSpecies.values()) {
            TamaPet pet = tamed(s, 2.5, 0.5);
            // Each species attacks a golem 1.5 blocks ahead at yaw 90. A hex toad stands behind
            // the pet and a creeper off to the side.
            TamaPet foe = spawn(PetSpecies.PEBBLE_GOLEM, 4.0, 0.5), bystander = spawn(PetSpecies.HEX_TOAD, 1.0, 0.5);
            foe.setYRot(90);
            Creeper creeper = new Creeper(EntityTypes.CREEPER, level);
            creeper.setPos(2.5, 64, 2.0);
            level.addFreshEntity(creeper);
            int cooldown = Talents.attack(pet, level, foe);
            String why = s.attackStyle().name();
            // Every style returns a cooldown of at least 20 ticks and hurts the foe.
            assertTrue(cooldown >= 20 && foe.getHealth() < foe.getMaxHealth(), why);
            assertEquals(s == PetSpecies.DESERT_DRAGON || s == PetSpecies.EMBER_PUP, foe.isOnFire(), why);
            assertEquals(s == PetSpecies.JUNGLE_DRAGON, foe.hasEffect(MobEffects.POISON), why);
            assertEquals(s == PetSpecies.FROST_PENGUIN, foe.hasEffect(MobEffects.SLOWNESS), why);
            assertEquals(s == PetSpecies.FROST_PENGUIN, !level.getEntitiesOfClass(Snowball.class, pet.getBoundingBox().inflate(3)).isEmpty(), why);
            assertEquals(s == PetSpecies.HEX_TOAD, foe.hasEffect(MobEffects.WEAKNESS), why);
            double push = foe.getDeltaMovement().x;
            // Along x, the tide dragon and golem push the foe away by more than 0.5. The hex toad
            // pulls it back by more than 0.5, and every other style leaves it still.
            assertTrue(s == PetSpecies.TIDE_DRAGON || s == PetSpecies.PEBBLE_GOLEM ? push > 0.5 : s == PetSpecies.HEX_TOAD ? push < -0.5 : push == 0, why);
            // The void kitten ends at x 5.3, 1.3 past the foe at 4.0. Every other species stays at
            // 2.5.
            assertEquals(s == PetSpecies.VOID_KITTEN ? 5.3 : 2.5, pet.getX(), 0.01, "blinks behind: " + why);
            // Only the golem's slam hurts the nearby creeper, and no style hurts the bystander.
            assertEquals(s == PetSpecies.PEBBLE_GOLEM, creeper.getHealth() < creeper.getMaxHealth(), "slams enemies: " + why);
            assertEquals(bystander.getMaxHealth(), bystander.getHealth(), why);
            // Every entity but steve is removed and one tick runs, so the next species starts in
            // an empty world.
            for (var e : level.getAllEntities()) if (e != steve) e.discard();
            tick(1);
        }
    }
}
