package net.cytera.tamagotchi.pet;

import net.minecraft.util.Mth;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Four needs in the Tamagotchi style — hunger, fun, energy, hygiene — plus a
 * bond. Mood is a weighted average of the four needs.
 */
public final class PetNeeds {
    public enum Need { HUNGER, FUN, ENERGY, HYGIENE }

    public enum Mood {
        MISERABLE, SAD, OKAY, HAPPY, ECSTATIC;

        public static Mood of(float value) {
            // Thresholds are checked from the top down, so each band includes its lower bound. For
            // example, 85 is ECSTATIC and 84.9 is HAPPY.
            if (value >= 85) return ECSTATIC;
            if (value >= 60) return HAPPY;
            if (value >= 35) return OKAY;
            if (value >= 15) return SAD;
            return MISERABLE;
        }

        public boolean atLeast(Mood other) {
            return ordinal() >= other.ordinal();
        }
    }

    /**
     * Points per second: 100 points over the minutes each rate names.
     */
    private static final float HUNGER_DRAIN = 100f / (75f * 60f);   // ~75 min to empty
    private static final float FUN_DRAIN = 100f / (50f * 60f);      // ~50 min
    private static final float ENERGY_DRAIN = 100f / (60f * 60f);   // ~60 min
    private static final float HYGIENE_DRAIN = 100f / (90f * 60f);  // ~90 min

    public float hunger = 80f;
    public float fun = 80f;
    public float energy = 90f;
    public float hygiene = 90f;
    public float bond = 0f;

    /** Drain once per second. Sleeping slows hunger and boredom and restores energy. */
    public void tickSecond(boolean sleeping, boolean sitting) {
        // While sleeping, hunger drains at half rate and fun at a fifth; hygiene always drains at
        // the full rate.
        hunger -= HUNGER_DRAIN * (sleeping ? 0.5f : 1f);
        fun -= FUN_DRAIN * (sleeping ? 0.2f : 1f);
        hygiene -= HYGIENE_DRAIN;

        if (sleeping) {
            // About 0.4167 per second.
            energy += 100f / (4f * 60f); // full rest in ~4 minutes
        } else if (sitting) {
            energy += 0.05f;             // sitting still recharges slowly
        } else {
            energy -= ENERGY_DRAIN;
        }
        clamp();
    }

    public void add(Need need, float amount) {
        switch (need) {
            case HUNGER -> hunger += amount;
            case FUN -> fun += amount;
            case ENERGY -> energy += amount;
            case HYGIENE -> hygiene += amount;
        }
        clamp();
    }

    public float get(Need need) {
        return switch (need) {
            case HUNGER -> hunger;
            case FUN -> fun;
            case ENERGY -> energy;
            case HYGIENE -> hygiene;
        };
    }

    public void addBond(float amount) {
        // Bond stays within 0 to 100 and is clamped separately from the needs.
        bond = Mth.clamp(bond + amount, 0f, 100f);
    }

    public float moodValue() {
        return moodValue(hunger, fun, energy, hygiene);
    }

    /** Hunger and fun weigh more than energy and hygiene. */
    public static float moodValue(float hunger, float fun, float energy, float hygiene) {
        // The weights sum to 1, so the result stays within 0 to 100 when the needs do. The
        // defaults give 0.3·80 + 0.3·80 + 0.2·90 + 0.2·90 = 84, which is HAPPY.
        return 0.30f * hunger + 0.30f * fun + 0.20f * energy + 0.20f * hygiene;
    }

    public Mood mood() {
        return Mood.of(moodValue());
    }

    /** The lowest need; ties go to the earlier one. */
    public Need lowest() {
        Need low = Need.HUNGER;
        for (Need n : Need.values()) {
            // A strict less-than keeps the earlier need when values are tied.
            if (get(n) < get(low)) low = n;
        }
        return low;
    }

    private void clamp() {
        hunger = Mth.clamp(hunger, 0f, 100f);
        fun = Mth.clamp(fun, 0f, 100f);
        energy = Mth.clamp(energy, 0f, 100f);
        hygiene = Mth.clamp(hygiene, 0f, 100f);
    }

    // ---- sync packing: four 0-100 needs in one int, one byte each

    public int pack() {
        // The byte order follows Need ordinals, which unpack depends on. Clamped values round to
        // 0..100, so they fit in a byte.
        return (Math.round(hunger) & 0xFF)
                | (Math.round(fun) & 0xFF) << 8
                | (Math.round(energy) & 0xFF) << 16
                | (Math.round(hygiene) & 0xFF) << 24;
    }

    public static int unpack(int packed, Need need) {
        return (packed >>> (need.ordinal() * 8)) & 0xFF;
    }

    // ---- persistence

    public void save(ValueOutput out) {
        out.putFloat("Hunger", hunger);
        out.putFloat("Fun", fun);
        out.putFloat("Energy", energy);
        out.putFloat("Hygiene", hygiene);
        out.putFloat("Bond", bond);
    }

    public void load(ValueInput in) {
        // The fallbacks match the field initialisers, so missing keys give a fresh pet's values.
        hunger = in.getFloatOr("Hunger", 80f);
        fun = in.getFloatOr("Fun", 80f);
        energy = in.getFloatOr("Energy", 90f);
        hygiene = in.getFloatOr("Hygiene", 90f);
        bond = in.getFloatOr("Bond", 0f);
    }
}
