// Stands in for Fabric's ServerEntityEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, cs -> (entity, level) -> {
        for (Load c : cs) c.onLoad(entity, level);
    });

    private ServerEntityEvents() {}

    @FunctionalInterface
    public interface Load { void onLoad(Entity entity, ServerLevel level); }
}
