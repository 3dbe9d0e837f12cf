// Stands in for Minecraft's SpriteSet.
package net.minecraft.client.particle;

import java.util.List;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public record SpriteSet(List<Identifier> sprites) {
    public Identifier get(RandomSource random) { return sprites.get(random.nextInt(sprites.size())); }
    /**
     * Clamps the index and divides by at least 1, unlike Minecraft's plain division.
     */
    public Identifier get(int age, int lifetime) { return sprites.get(Math.min(sprites.size() - 1, age * (sprites.size() - 1) / Math.max(1, lifetime))); }
}
