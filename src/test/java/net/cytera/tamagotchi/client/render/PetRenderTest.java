/*
 * Drives pets and the running wheel through the client's submit path and checks what the
 * registered renderers emit. These are the model node and its texture, an extra glow node, a
 * held-item node, particles, and the face chosen for the render state. The draw helper submits a
 * pet into a SubmitNodeCollector and returns the extracted PetRenderState; face reads only its
 * expression. One world is made for the whole class, so tests discard the pets they spawn, and the
 * wheel test clears all pets first.
 */
package net.cytera.tamagotchi.client.render;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.block.RunningWheelBlock;
import net.cytera.tamagotchi.block.RunningWheelBlockEntity;
import net.cytera.tamagotchi.pet.PetAction;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModBlocks;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeCollector.Node;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 29: pets drawn through their registered PetRenderer; the expression, glow, held-item and wheel rules. */
class PetRenderTest {
    static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll static void world() { newWorld(); }

    static PetRenderState draw(TamaPet pet, SubmitNodeCollector c) {
        return (PetRenderState) MC.submitEntity(pet, 0f, c);
    }

    static String face(TamaPet pet) {
        return draw(pet, new SubmitNodeCollector()).expression;
    }

    /**
     * For a species whose id() is s and the suffix _love, this gives
     * tamagotchi:textures/entity/s/s_love.png.
     */
    static String tex(PetSpecies s, String suffix) {
        return "tamagotchi:textures/entity/" + s.id() + "/" + s.id() + suffix + ".png";
    }

    @Test
    void eachSpeciesIsDrawnFromItsTamedState() {
        for (PetSpecies s : PetSpecies.values()) {
            TamaPet pet = spawn(s);
            // Particles are counted before taming, so only this pet's taming particles are
            // measured.
            int before = MC.level.particles.size();
            use(pet, new ItemStack(ModItems.TAMAGOTCHI_HEART));
            tick(1);
            // Taming plays TAMED: the love face on the model, the glow only where the species has one, hearts rise.
            SubmitNodeCollector c = new SubmitNodeCollector();
            draw(pet, c);
            Node model = c.nodes().get(0);
            // The first node must be the PetModel with the love texture, and that texture must
            // exist as a loaded resource.
            assertEquals("PetModel " + tex(s, "_love"), model.what() + " " + model.type().texture(), s.name());
            assertTrue(MC.getResourceManager().getResource(model.type().texture()).isPresent(), s.name());
            assertTrue(model.parts().stream().anyMatch(p -> p.startsWith("head ")), s.name());
            // SCULK_WISP alone adds a second node for its glow; every other species submits just
            // the model.
            assertEquals(s == PetSpecies.SCULK_WISP ? 2 : 1, c.nodes().size(), s.name());
            // One tick after the heart is used, exactly four new particles must exist.
            assertEquals(4, MC.level.particles.size() - before, s.name());
            // The pet screen's LCD draws it through the same renderer.
            GuiGraphicsExtractor g = new GuiGraphicsExtractor();
            InventoryScreen.extractEntityInInventoryFollowsMouse(g, 0, 0, 50, 50, 30, 0.0625f, 25, 25, pet);
            // The inventory-style entity draw must use the same render type as the world draw.
            assertEquals(model.type(), g.entityNodes.nodes().get(0).type());
            pet.discard();
        }
        // The oldest particle left after the loop must rise on the next tick, and all particles
        // must be gone within 40 more.
        double y = MC.level.particles.get(0).y;
        MC.tick();
        assertTrue(MC.level.particles.get(0).y > y);
        for (int i = 0; i < 40; i++) MC.tick();
        assertTrue(MC.level.particles.isEmpty());
    }

    @Test
    void theClientTickBlinksAndAddsAmbientParticles() {
        TamaPet dragon = tamed(PetSpecies.JUNGLE_DRAGON), kitten = spawn(PetSpecies.VOID_KITTEN, -2.5, 0.5);
        // until repeats its check up to 300 times, so the blink and falling asleep are waited for
        // rather than forced.
        assertTrue(until(() -> face(dragon).equals("blink"), 300), "blinks");
        // Dropping energy to 10 must put the dragon to sleep and make it emit a zzz particle.
        dragon.needs().energy = 10;
        assertTrue(until(() -> dragon.isSleeping() && MC.level.particles.stream().anyMatch(p -> p.sprite.getPath().contains("zzz")), 300), "snores Zzz");
        // The wild kitten must have logged portal particle events during the same ticks.
        assertTrue(MC.level.events.stream().anyMatch(e -> e.startsWith("particle minecraft:portal")), "the void kitten's portal");
        dragon.discard();
        kitten.discard();
    }

    @Test
    void expressionFollowsItsPriority() {
        TamaPet pet = spawn(PetSpecies.EMBER_PUP);
        pet.tame(steve);
        // The chained assignment sets all three needs to 0, which leaves a tame pet in low mood.
        pet.needs().hunger = pet.needs().fun = pet.needs().hygiene = 0f;
        tick(20);
        assertEquals("sad", face(pet));                 // low mood of a tame pet
        pet.setTame(false, false);
        assertEquals("normal", face(pet));              // wild pets never look sad from mood
        pet.tame(steve);
        // A blinkUntil in the future forces a blink, which outranks the happy face that dancing,
        // warming or running each give.
        pet.blinkUntil = pet.tickCount + 3;
        assertEquals("blink", face(pet));
        for (int flag : new int[]{TamaPet.F_DANCING, TamaPet.F_WARMING, TamaPet.F_RUNNING}) {
            pet.setFlag(flag, true);
            assertEquals("blink", face(pet));
            pet.blinkUntil = 0;
            assertEquals("happy", face(pet));
            pet.blinkUntil = pet.tickCount + 3;
            pet.setFlag(flag, false);
        }
        pet.setFlag(TamaPet.F_DANCING, true);
        // Scared outranks dancing, aggressive outranks scared, and a playing action outranks every
        // flag.
        pet.setFlag(TamaPet.F_SCARED, true);
        assertEquals("sad", face(pet));
        pet.setFlag(TamaPet.F_AGGRESSIVE, true);
        assertEquals("angry", face(pet));
        pet.playAction(PetAction.EAT);
        assertEquals("happy", face(pet));
        pet.playAction(PetAction.GROOMED);
        assertEquals("love", face(pet));
        pet.clientActionStart -= 18;                    // 60% of the 30-tick grooming
        assertEquals("happy", face(pet));
        // Sleeping outranks the love face of the grooming action still in progress.
        pet.setSleeping(true);
        assertEquals("sleep", face(pet));
        pet.setSleeping(false);
        pet.clientActionStart -= 12;                    // action over: back to the flags
        assertEquals("angry", face(pet));
        // YAWN shows the sleep face without the pet sleeping.
        pet.playAction(PetAction.YAWN);
        assertEquals("sleep", face(pet));
    }

    @Test
    void glowFallsBackToTheBaseGlowThenToNone() {
        // The test resources give the wisp a base glow and a sleep glow, the pup none.
        TamaPet wisp = spawn(PetSpecies.SCULK_WISP), pup = spawn(PetSpecies.EMBER_PUP);
        SubmitNodeCollector c = new SubmitNodeCollector();
        draw(wisp, c);
        // The glow node's string begins with its index, kind, model, part name and texture; the
        // bracketed tail is cut off before comparing.
        assertEquals("1 model PetModel eyes " + tex(PetSpecies.SCULK_WISP, "_glow"), c.nodes().get(1).toString().split(" \\[")[0]);
        wisp.setSleeping(true);
        // Asleep, the wisp switches to its sleep glow texture.
        assertEquals(tex(PetSpecies.SCULK_WISP, "_glow_sleep"), draw(wisp, new SubmitNodeCollector()).glowTexture.toString());
        c = new SubmitNodeCollector();
        // With no glow texture at all, glowTexture is null and only the model node is submitted.
        assertNull(draw(pup, c).glowTexture);
        assertEquals(1, c.nodes().size());
    }

    @Test
    void heldItemIsSubmittedOnlyWhileCarrying() {
        TamaPet pet = spawn(PetSpecies.VOID_KITTEN);
        SubmitNodeCollector c = new SubmitNodeCollector();
        draw(pet, c);
        assertTrue(c.nodes().stream().noneMatch(n -> n.kind().equals("item")));
        pet.setCarried(new ItemStack(ModItems.SQUEAKY_BALL));
        c = new SubmitNodeCollector();
        draw(pet, c);
        // The item node follows the model at index 1, and its description must name the item and
        // end with GROUND.
        Node item = c.nodes().get(1);
        assertTrue(item.kind().equals("item") && item.what().contains("squeaky_ball") && item.what().endsWith("GROUND"), item.toString());
        pet.setCarried(ItemStack.EMPTY);
        c = new SubmitNodeCollector();
        draw(pet, c);
        assertEquals(1, c.nodes().size());
    }

    @Test
    void wheelEasesTowardRunningAndCoastsToIdle() {
        // Pets left by earlier tests are discarded before the wheel is placed.
        level.getAllEntities().forEach(e -> { if (e instanceof TamaPet) e.discard(); });
        BlockPos pos = new BlockPos(5, 64, 5);
        // Flag 3 both updates neighbours and sends the block change to clients.
        level.setBlock(pos, ModBlocks.RUNNING_WHEEL.defaultBlockState(), 3);
        RunningWheelBlockEntity be = (RunningWheelBlockEntity) level.getBlockEntity(pos);
        RunningWheelBlock.setRunning(level, pos, true);
        SubmitNodeCollector c = new SubmitNodeCollector();
        MC.submitBlockEntity(be, 0f, c);
        // The first submit at partial tick 0 already advances the wheel one step, leaving its
        // speed at 0.0384.
        assertEquals(0.0384f, be.speed, 1e-6f);
        // Frames within one tick step nothing; the partial tick extrapolates the angle.
        RunningWheelRenderer.State s = (RunningWheelRenderer.State) MC.submitBlockEntity(be, 0.5f, c);
        assertEquals(0.0384f, be.speed, 1e-6f);
        // The rendered angle is the stored angle plus half a tick's speed, so at speed 0.0384 it
        // leads by 0.0192.
        assertEquals(be.angle + be.speed * 0.5f, s.angle, 1e-6f);
        assertEquals("0 model part entity_cutout tamagotchi:textures/entity/running_wheel.png", c.nodes().get(0).toString().split(" \\[")[0]);
        // The wheel submits at least two parts, and their poses must differ.
        assertNotEquals(c.nodes().get(0).pose(), c.nodes().get(1).pose());
        for (int i = 0; i < 40; i++) { tick(1); MC.submitBlockEntity(be, 0f, c); }
        // After 40 more ticks of running, the speed must lie just under 0.32.
        assertTrue(be.speed > 0.317f && be.speed < 0.32f, "" + be.speed);
        RunningWheelBlock.setRunning(level, pos, false);
        float top = be.speed;
        // Forty idle ticks from about 0.318 leave about 0.318 × 0.96^40 ≈ 0.062.
        for (int i = 0; i < 40; i++) { tick(1); MC.submitBlockEntity(be, 0f, c); }
        // Idle closes 4% of the gap per tick, so it coasts down slower than it spun up.
        assertEquals(top * Math.pow(0.96, 40), be.speed, 1e-4);
    }
}
