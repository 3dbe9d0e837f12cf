/*
 * Creates variable-range sound events, records every one in a map keyed by name, and registers the
 * whole map in initialize. Shared sounds are public fields. Per-species voice sounds are created
 * in a static block, one for each species and each of five kinds, and are fetched by species and
 * kind through species. Registration walks the map, so every event made through reg is registered,
 * whether or not a field holds it.
 */
package net.cytera.tamagotchi.registry;

import java.util.HashMap;
import java.util.Map;

import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** Sound events by name; per-species sets are named <species>.<kind>. */
public final class ModSounds {

    /**
     * HashMap order is unspecified, so registration does not follow declaration order. A repeated
     * name would replace the earlier event in the map, and that earlier event would then never be
     * registered.
     */
    private static final Map<String, SoundEvent> BY_NAME = new HashMap<>();

    /**
     * The name is both the map key and the id path. initialize rebuilds the id from the key, so it
     * matches the id the event was created with.
     */
    private static SoundEvent reg(String name) {
        Identifier id = Tamagotchi.id(name);
        SoundEvent ev = SoundEvent.createVariableRangeEvent(id);
        BY_NAME.put(name, ev);
        return ev;
    }

    // ——— generic (shared across species) ———
    public static final SoundEvent PET_PETTING = reg("pet.petting");
    public static final SoundEvent PET_EAT     = reg("pet.eat");
    public static final SoundEvent PET_YAWN    = reg("pet.yawn");
    public static final SoundEvent PET_SNORE   = reg("pet.snore");
    public static final SoundEvent PET_SPLASH  = reg("pet.splash");
    public static final SoundEvent PET_SHAKE   = reg("pet.shake");
    public static final SoundEvent PET_TAME    = reg("pet.tame");
    public static final SoundEvent PET_FAINT   = reg("pet.faint");
    public static final SoundEvent PET_WAKE    = reg("pet.wake");
    public static final SoundEvent PET_CELEBRATE = reg("pet.celebrate");
    public static final SoundEvent PET_SCARED    = reg("pet.scared");
    public static final SoundEvent PET_FEED_OWNER= reg("pet.feed_owner");
    public static final SoundEvent PAGER_BEEP  = reg("pager.beep");
    public static final SoundEvent PAGER_OPEN  = reg("pager.open");
    public static final SoundEvent TOY_SQUEAK  = reg("toy.squeak");
    public static final SoundEvent TOY_LASER   = reg("toy.laser");
    public static final SoundEvent TOY_FEATHER = reg("toy.feather");
    public static final SoundEvent BLOCK_BOUNCE    = reg("block.bounce");
    public static final SoundEvent BLOCK_WHEEL     = reg("block.wheel");
    public static final SoundEvent BLOCK_BOWL_FILL = reg("block.bowl_fill");
    public static final SoundEvent ITEM_BRUSH  = reg("item.brush");
    public static final SoundEvent BACKPACK_EQUIP = reg("backpack.equip");
    public static final SoundEvent BACKPACK_SPILL = reg("backpack.spill");

    // ——— talent sounds ———
    public static final SoundEvent TALENT_ROAST  = reg("talent.roast");
    public static final SoundEvent TALENT_GROW   = reg("talent.grow");
    public static final SoundEvent TALENT_BLESSING = reg("talent.blessing");
    public static final SoundEvent TALENT_FREEZE = reg("talent.freeze");
    public static final SoundEvent TALENT_WARM   = reg("talent.warm");
    public static final SoundEvent TALENT_PING   = reg("talent.ping");
    public static final SoundEvent TALENT_MAGNET = reg("talent.magnet");
    public static final SoundEvent TALENT_SNIFF  = reg("talent.sniff");
    public static final SoundEvent TALENT_BREW   = reg("talent.brew");
    public static final SoundEvent TALENT_TREASURE = reg("talent.treasure");

    // ——— per-species voice sets ———
    static {
        // Static initialization runs in textual order, so by this point BY_NAME already holds the
        // shared sounds. For a species whose id is x, this adds x.ambient, x.happy, x.hurt,
        // x.death and x.attack.
        for (PetSpecies s : PetSpecies.values()) {
            for (String kind : new String[]{"ambient", "happy", "hurt", "death", "attack"}) {
                reg(s.id() + "." + kind);
            }
        }
    }

    /**
     * Returns null for any kind other than the five created above, for example species(s,
     * "sleep").
     */
    public static SoundEvent species(PetSpecies s, String kind) {
        return BY_NAME.get(s.id() + "." + kind);
    }

    public static void initialize() {
        // Each entry is registered once, under the mod namespace plus its key, for example
        // "pet.eat" becomes Tamagotchi.id("pet.eat").
        for (var e : BY_NAME.entrySet()) {
            Registry.register(BuiltInRegistries.SOUND_EVENT, Tamagotchi.id(e.getKey()), e.getValue());
        }
    }

    private ModSounds() {}
}
