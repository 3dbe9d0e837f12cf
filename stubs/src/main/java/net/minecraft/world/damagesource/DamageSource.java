// Stands in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

/**
 * Holds a message id and fire flag instead of the game's damage type.
 */
public record DamageSource(String msgId, @Nullable Entity getDirectEntity, @Nullable Entity getEntity, boolean isFire) {}
