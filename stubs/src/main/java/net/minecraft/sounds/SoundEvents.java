// Stands in for Minecraft's SoundEvents.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Holds only five of the game's sound events.
 */
public final class SoundEvents {
    public static final SoundEvent BOOK_PAGE_TURN = reg("item.book.page_turn");
    public static final SoundEvent ENDER_DRAGON_FLAP = reg("entity.ender_dragon.flap");
    public static final SoundEvent SHEEP_SHEAR = reg("entity.sheep.shear");
    public static final SoundEvent WOOL_HIT = reg("block.wool.hit");
    public static final SoundEvent GENERIC_EAT = reg("entity.generic.eat");

    private static SoundEvent reg(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    private SoundEvents() {}
}
