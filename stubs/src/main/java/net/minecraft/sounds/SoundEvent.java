// Stands in for Minecraft's SoundEvent.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/**
 * Keeps no fixed range, unlike the game's record.
 */
public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier id) { return new SoundEvent(id); }
    @Override public String toString() { return location.toString(); }
}
