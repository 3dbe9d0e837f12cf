// Stands in for Minecraft's EntityReference.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

/**
 * getEntity gives null here when the entity is missing or the wrong type.
 */
public record EntityReference<T extends Entity>(UUID getUUID) {
    public boolean matches(Entity entity) { return getUUID.equals(entity.getUUID()); }
    public @Nullable T getEntity(Level level, Class<T> type) { Entity e = level.getEntity(getUUID); return type.isInstance(e) ? type.cast(e) : null; }
}
