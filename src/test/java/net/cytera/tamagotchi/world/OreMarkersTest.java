/*
 * Drives OreMarkers through TestWorld ticks: mark() spawns a glowing BlockDisplay on the ore whose
 * tag holds its expiry game time, and the server tick removes it only on periodic checks made
 * after that time. The tests also cover a tag with an unreadable time, a display with no marker
 * tag, and a marker saved, discarded and rebuilt from its save data.
 */
package net.cytera.tamagotchi.world;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Ore markers expire through the server tick, whether marked, malformed or loaded again from a save. */
class OreMarkersTest {
    @BeforeEach void world() { newWorld(); }

    /**
     * The first display found in the marked block grown by half a block.
     */
    Display.BlockDisplay marker(BlockPos at) {
        return level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(at).inflate(0.5)).get(0);
    }

    /**
     * Spawns a bare display with the given tags, so the sweep meets it without mark().
     */
    Display.BlockDisplay display(String... tags) {
        Display.BlockDisplay d = EntityTypes.BLOCK_DISPLAY.create(level, EntitySpawnReason.TRIGGERED);
        for (String t : tags) d.addTag(t);
        level.addFreshEntity(d);
        return d;
    }

    @Test
    void markersExpireOnTheFirstCheckAfterTheirTime() {
        // Game time is 5, so a 20-tick marker expires at 25.
        tick(5);
        BlockPos at = new BlockPos(3, 60, 3);
        OreMarkers.mark(level, at, Blocks.GOLD_ORE.defaultBlockState(), 20, 0x123456);
        Display.BlockDisplay m = marker(at);
        assertTrue(m.entityTags().contains("tamagotchi_ore_marker@25"));
        assertTrue(m.getBlockState().is(Blocks.GOLD_ORE) && m.isCurrentlyGlowing() && m.getGlowColorOverride() == 0x123456);
        // Time is now 39: the check at 20 came before the expiry and the next is at 40.
        tick(34); // checked at 20 (too early) and not again before 40
        assertFalse(m.isRemoved());
        tick(1);
        assertTrue(m.isRemoved());

        // a malformed expiry counts as 0 and goes at the next check; a display without the tag is left alone
        Display.BlockDisplay bad = display("tamagotchi_ore_marker@soon"), plain = display("other");
        // Twenty more ticks reach the next check.
        tick(20);
        assertTrue(bad.isRemoved());
        assertFalse(plain.isRemoved());
    }

    @Test
    void markerLoadedFromASaveRejoinsTheIndex() {
        BlockPos at = new BlockPos(-2, 58, 5);
        // Marked at time 0 with 30 ticks, so it expires at 30.
        OreMarkers.mark(level, at, Blocks.IRON_ORE.defaultBlockState(), 30, 0xFFFFFF);
        Display.BlockDisplay m = marker(at);
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        m.saveWithoutId(out);
        m.discard(); // its chunk unloads
        // Time 20, still before expiry, while no marker is in the world.
        tick(20);
        Display.BlockDisplay back = (Display.BlockDisplay) EntityType.create(EntityTypes.BLOCK_DISPLAY,
                TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), out.buildResult()), level, EntitySpawnReason.LOAD).orElseThrow();
        level.addFreshEntity(back);
        assertEquals(at, back.blockPosition());
        // Time 40: the rebuilt display was found by the check and removed.
        tick(20);
        assertTrue(back.isRemoved());
    }
}
