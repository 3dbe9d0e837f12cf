package net.cytera.tamagotchi.pet;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 24: a winged pet far from its owner takes off, flies over and lands by them; free flights land on the ground only. */
class FlightTest {
    /**
     * Every test starts from a fresh world, so pets and blocks from one test never reach the next.
     */
    ServerPlayer owner;

    @BeforeEach void world() { owner = newWorld(); }

    TamaPet dragon(double x, double y, double z) {
        TamaPet p = tamed(PetSpecies.DESERT_DRAGON);
        p.setPos(x, y, z);
        return p;
    }

    @Test
    void farDragonFliesToOwnerAndLands() {
        // The dragon starts 20 blocks out along x, well past the take-off distance.
        TamaPet p = dragon(20.5, 64, 0.5);
        tick(1);
        assertTrue(p.isFlying() && p.isNoGravity());
        tick(10);
        assertTrue(p.getY() > 65.0 && p.getX() < 18.0, p.position().toString());
        // The loop is capped at 100 ticks, so a pet that never lands fails the assertion below
        // instead of hanging the test.
        for (int i = 0; i < 100 && p.isFlying(); i++) tick(1);
        assertFalse(p.isFlying() || p.isNoGravity());
        assertTrue(p.onGround());
        double dx = p.getX() - owner.getX(), dz = p.getZ() - owner.getZ();
        // Lands within 3.5 blocks of the owner horizontally; height is not checked here.
        assertTrue(dx * dx + dz * dz < 3.5 * 3.5, p.position().toString());
    }

    @Test
    void takeOffDistances() {
        // The take-off distance falls between x 11.4 and 12.5, so moving it past either value
        // flips one of the two assertions.
        TamaPet near = dragon(11.4, 64, 0.5), far = dragon(12.5, 64, 0.5);
        tick(1);
        assertFalse(near.isFlying());
        assertTrue(far.isFlying());

        // an owner 3 blocks up with no path is flown to from 5 blocks away, not from 3.6
        for (int y = 64; y < 67; y++) level.setBlock(new BlockPos(-20, y, 0), Blocks.STONE.defaultBlockState(), 2);
        owner.setPos(-19.5, 67, 0.5);
        TamaPet below = dragon(-15.5, 64, 0.5), close = dragon(-17.5, 64, 0.5);
        // Sitting the first pair stops them from reacting to the moved owner, so only the new pair
        // is judged.
        near.setMode(TamaPet.Mode.SIT);
        far.setMode(TamaPet.Mode.SIT);
        tick(1);
        assertTrue(below.isFlying());
        assertFalse(close.isFlying());
    }

    @Test
    void freeFlightLandsOnlyOnTheGround() {
        TamaPet p = dragon(2.5, 64, 0.5);
        p.setMode(TamaPet.Mode.WANDER);
        p.setPos(2.5, 80, 0.5);
        // The 41 flight ticks run out well before the 60 ticks below, so the pet stays airborne
        // only because free flight waits for the ground.
        p.startFlying(p.position(), 41);
        tick(60); // out of flight ticks but still in the air
        assertTrue(p.isFlying() && p.isNoGravity() && p.getY() > 66.0, p.position().toString());
        for (int i = 0; i < 100 && !p.onGround(); i++) tick(1);
        // Flight flags clear one tick after touching down, hence the extra tick here and after the
        // reload.
        tick(1);
        assertFalse(p.isFlying() || p.isNoGravity());
        // 64 is the ground height the dragon was first placed on.
        assertEquals(64.0, p.getY(), 1e-6);
        // A pet saved in flight comes back flying, so it still lands.
        p.startFlying(p.position().add(0, 6, 0), 100);
        tick(10);
        TamaPet back = SavingTest.load(PetSpecies.DESERT_DRAGON, SavingTest.save(p));
        p.discard();
        level.addFreshEntity(back);
        assertTrue(until(back::onGround, 200), back.position().toString());
        tick(1);
        assertFalse(back.isFlying() || back.isNoGravity());
    }
}
