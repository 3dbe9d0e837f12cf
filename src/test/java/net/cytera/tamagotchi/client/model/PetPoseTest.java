/*
 * Checks that a pet's model pose follows its sitting, sleeping and flying state, for a four-legged
 * dragon and a two-legged penguin. The pose helper passes the pet through the client's entity
 * submission to get its render state. It then bakes a fresh PetModel from the species' registered
 * layer and applies setupAnim. The test changes one state at a time on the same entity and
 * compares part rotations and body offsets against a standing pose taken first.
 */
package net.cytera.tamagotchi.client.model;

import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.client.TamagotchiClient;
import net.cytera.tamagotchi.client.render.PetRenderState;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModEntities;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.loader.Launch;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import org.junit.jupiter.api.Test;

/** PetModel over its species' layer, posed by PetAnimator from the state the renderer extracts. */
class PetPoseTest {
    /**
     * A new model is baked on every call, so no rotation is left over from an earlier pose. A
     * partial tick of 0 reads the state at the current tick without interpolating.
     */
    static PetModel pose(TamaPet pet) {
        PetRenderState s = (PetRenderState) Minecraft.getInstance().submitEntity(pet, 0f, new SubmitNodeCollector());
        PetModel m = new PetModel(ModelLayerRegistry.bake(TamagotchiClient.LAYERS.get(pet.species())), pet.species());
        m.setupAnim(s);
        return m;
    }

    @Test
    void posesChangeWithSittingSleepingAndFlying() {
        // The booted flat world must exist before ModEntities can create pets in its server level.
        Launch.boot();
        ServerLevel level = Launch.flatWorld().level();
        TamaPet dragon = (TamaPet) ModEntities.type(PetSpecies.DESERT_DRAGON).create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        TamaPet penguin = (TamaPet) ModEntities.type(PetSpecies.FROST_PENGUIN).create(level, EntitySpawnReason.SPAWN_ITEM_USE);

        // Four legs: stands square, sits on folded hind legs, lies with all legs tucked, flies with them drawn in.
        PetModel stand = pose(dragon);
        assertEquals(0f, stand.legBL.xRot, 1e-6f);
        dragon.setMode(TamaPet.Mode.SIT);
        PetModel m = pose(dragon);
        assertEquals(-1.45f, m.legBL.xRot, 1e-6f);
        assertEquals(-0.55f, m.body.xRot, 1e-6f);
        // Body offsets use a loose tolerance: 2.4 with 0.4 accepts a sitting body 2.0 to 2.8 units
        // of y away from the standing one.
        assertEquals(stand.body.y + 2.4f, m.body.y, 0.4f);
        // SIT is a mode and sleeping is a separate flag, so the mode goes back to FOLLOW first and
        // only one state is tested at a time.
        dragon.setMode(TamaPet.Mode.FOLLOW);
        dragon.setSleeping(true);
        m = pose(dragon);
        assertArrayEquals(new float[]{-1.5f, 1.5f}, new float[]{m.legFL.xRot, m.legBL.xRot});
        assertEquals(stand.body.y + 3.4f, m.body.y, 0.6f);
        dragon.setSleeping(false);
        // Flight is started through startFlying here, but through the raw F_FLYING flag for the
        // penguin below, and both must give the flight pose.
        dragon.startFlying(null, 40);
        m = pose(dragon);
        assertArrayEquals(new float[]{-0.9f, 1.0f, 0.18f}, new float[]{m.legFL.xRot, m.legBL.xRot, m.body.xRot});

        // Two legs: squats with the legs forward, slumps asleep with the head aside, only tilts in flight.
        stand = pose(penguin);
        penguin.setMode(TamaPet.Mode.SIT);
        m = pose(penguin);
        assertEquals(-1.35f, m.legL.xRot, 1e-6f);
        assertEquals(stand.body.y + 1.4f, m.body.y, 0.4f);
        penguin.setMode(TamaPet.Mode.FOLLOW);
        penguin.setSleeping(true);
        m = pose(penguin);
        assertEquals(-1.4f, m.legR.xRot, 1e-6f);
        assertEquals(0.32f, m.head.zRot, 1e-6f);
        penguin.setSleeping(false);
        penguin.setFlag(TamaPet.F_FLYING, true);
        m = pose(penguin);
        assertArrayEquals(new float[]{0f, 0.18f}, new float[]{m.legL.xRot, m.body.xRot});
        // The penguin's legs stay at 0 in flight, so the change must show in the root part's
        // height instead.
        assertNotEquals(stand.rootPart().y, m.rootPart().y);
    }
}
