// Stands in for Fabric's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class, cs -> server -> {
        for (EndTick c : cs) c.onEndTick(server);
    });

    private ServerTickEvents() {}

    @FunctionalInterface
    public interface EndTick { void onEndTick(MinecraftServer server); }
}
