package net.cytera.tamagotchi.pet;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

/** Finds the nearest block around a pet that passes a test, for goals that walk to furniture. */
public final class BlockSearch {
    private BlockSearch() {}

    public static @Nullable BlockPos nearest(TamaPet pet, int radius, int height, Predicate<BlockState> test) {
        // Accepts every position, so only the state test filters.
        return nearest(pet, radius, height, test, p -> true);
    }

    /**
     * Scans the box of {@code radius} blocks sideways and {@code height} blocks up and down around
     * the pet; the position test runs only for states that pass, since it may read block entities.
     */
    public static @Nullable BlockPos nearest(TamaPet pet, int radius, int height, Predicate<BlockState> test,
            Predicate<BlockPos> where) {
        BlockPos center = pet.blockPosition();
        BlockPos best = null;
        // Stays null and is returned as null when nothing matches.
        double bestDist = Double.MAX_VALUE;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -height; dy <= height; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos p = center.offset(dx, dy, dz);
                    // Ties keep the first hit in loop order, which begins at the most negative x,
                    // y and z.
                    double d = p.distSqr(center);
                    // The distance check comes first, so farther positions skip the block lookups.
                    // Cost is (2r+1)²(2h+1) positions, for example 1445 for r = 8 and h = 2.
                    if (d < bestDist && test.test(pet.level().getBlockState(p)) && where.test(p)) {
                        best = p;
                        bestDist = d;
                    }
                }
            }
        }
        return best;
    }
}
