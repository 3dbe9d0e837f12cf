// Stands in for Minecraft's RandomSupport.
package net.minecraft.world.level.levelgen;

public final class RandomSupport {
    private RandomSupport() {}

    public static long mixStafford13(long seed) {
        seed = (seed ^ seed >>> 30) * 0xBF58476D1CE4E5B9L;
        seed = (seed ^ seed >>> 27) * 0x94D049BB133111EBL;
        return seed ^ seed >>> 31;
    }
}
