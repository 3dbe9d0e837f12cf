package net.cytera.tamagotchi.pet;

/**
 * The things a pet can act out. The ordinal, offset by {@link #EVENT_BASE},
 * doubles as the entity-event id.
 */
public enum PetAction {
    PETTED(36),
    EAT(40),
    ATTACK(12),
    BREATH(22),
    TALENT(34),
    FEED_OWNER(26),
    CELEBRATE(26),
    SNIFF(34),
    POUNCE(14),
    SHAKE(36),
    SCRATCH(40),
    YAWN(30),
    TAMED(44),
    BOUNCE(12),
    COUGH(26),
    LOOK_UP(36),
    GROOMED(30),
    PLAY(24);

    /** Entity-event id of the first action. */
    public static final int EVENT_BASE = 100;

    /** Animation length in ticks. */
    public final int length;

    PetAction(int length) {
        this.length = length;
    }

    public byte eventId() {
        // With 18 actions, ids run from 100 to 117, all within byte range.
        return (byte) (EVENT_BASE + ordinal());
    }

    public static PetAction byEvent(byte id) {
        // Returns null for ids outside the action range.
        int i = id - EVENT_BASE;
        return i >= 0 && i < values().length ? values()[i] : null;
    }
}
