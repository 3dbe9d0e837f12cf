// Stands in for Minecraft's GameEvent.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public record GameEvent(String name) {
    public static final Holder<GameEvent> BLOCK_CHANGE = register("block_change");
    public static final Holder<GameEvent> EXPLODE = register("explode");
    public static final Holder<GameEvent> LIGHTNING_STRIKE = register("lightning_strike");
    public static final Holder<GameEvent> NOTE_BLOCK_PLAY = register("note_block_play");

    private static Holder<GameEvent> register(String name) { return Holder.direct(new GameEvent(name)); }

    public record Context(@Nullable Entity sourceEntity) {
        public static Context of(@Nullable Entity source) { return new Context(source); }
    }
}
