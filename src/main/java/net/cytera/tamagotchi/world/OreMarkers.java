package net.cytera.tamagotchi.world;

import com.mojang.math.Transformation;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Temporary glowing markers: a block display showing the given block, grown a touch.
 * Self-despawning by a tag carrying its expiry tick; an index of live markers is checked
 * once a second.
 */
public final class OreMarkers {
    private static final String TAG = "tamagotchi_ore_marker@";
    private static final Set<Display.BlockDisplay> LIVE = new HashSet<>();

    private OreMarkers() {}

    public static void initialize() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // Markers from a saved chunk rejoin the index when loaded, so expiry still applies
            // after a restart.
            if (entity instanceof Display.BlockDisplay d && expiry(d) >= 0) LIVE.add(d);
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Only every 20th server tick is checked, so a marker can outlive its expiry by up to
            // a second.
            if (LIVE.isEmpty() || server.getTickCount() % 20 != 0) return;
            LIVE.removeIf(d -> {
                // Entities removed by other means, such as chunk unloads, drop out of the index
                // here; one reloaded later is added again on load.
                if (d.isRemoved()) return true;
                // A malformed tag reads as expiry 0, so such a marker is discarded at the next
                // check.
                if (d.level().getGameTime() >= expiry(d)) {
                    d.discard();
                    return true;
                }
                return false;
            });
        });
    }

    public static void mark(ServerLevel level, BlockPos pos, BlockState state, int ticks, int color) {
        Display.BlockDisplay d = EntityTypes.BLOCK_DISPLAY.create(level, EntitySpawnReason.TRIGGERED);
        if (d == null) return;
        d.setBlockState(state);
        d.snapTo(pos.getX(), pos.getY(), pos.getZ(), 0, 0);
        // Slightly oversized and centred on the block.
        d.setTransformation(new Transformation(new Vector3f(-0.01f), new Quaternionf(),
            new Vector3f(1.02f), new Quaternionf()));
        d.setGlowingTag(true);
        d.setGlowColorOverride(color);
        // The expiry is absolute game time, for example 1000 + 200 gives a tag ending in 1200, and
        // this tag is what marks the entity as a marker.
        d.addTag(TAG + (level.getGameTime() + ticks));
        level.addFreshEntity(d);
    }

    /** The tick a marker expires, 0 for a malformed tag, or -1 when the entity isn't one. */
    private static long expiry(Entity e) {
        for (String t : e.entityTags()) {
            if (t.startsWith(TAG)) {
                // Only the first tag carrying the prefix is read.
                try { return Long.parseLong(t.substring(TAG.length())); }
                catch (NumberFormatException ignored) { return 0L; }
            }
        }
        return -1L;
    }
}
