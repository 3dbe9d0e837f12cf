/*
 * Rolls, once per generated structure, whether a wild pet of the species tied to that structure
 * spawns inside it. The static block fills RULES through rule, and afterPlace looks up the placed
 * structure's registry id there. Only the chunk holding the first piece's bounding-box centre goes
 * on, seeding a random source from the world seed, that centre and the id so the roll repeats the
 * same way each time. On success findSpot samples positions inside the pieces overlapping this
 * chunk and valid checks them; the pet is then created, given the spot as home and added to the
 * level.
 */
package net.cytera.tamagotchi.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.material.Fluids;

/**
 * Wild arrivals: after a structure is generated, a rule decides whether one of its wild
 * species spawns there. The attempt is made once per structure, in the chunk holding the
 * center of its first piece.
 */
public final class PetSpawns {
    /**
     * chance is compared with nextFloat, which lies in [0, 1), so 0.40 lets about four rolls in
     * ten through.
     */
    public record Rule(PetSpecies species, float chance) {}

    /**
     * Keys are default-namespace structure ids; a second rule for the same id would replace the
     * first, since put overwrites.
     */
    public static final Map<Identifier, Rule> RULES = new HashMap<>();

    static {
        rule("desert_pyramid",  PetSpecies.DESERT_DRAGON, 0.40f);
        rule("jungle_pyramid",  PetSpecies.JUNGLE_DRAGON, 0.40f);
        rule("monument",        PetSpecies.TIDE_DRAGON,   0.50f);
        rule("igloo",           PetSpecies.FROST_PENGUIN, 0.45f);
        rule("fortress",        PetSpecies.EMBER_PUP,     0.30f);
        rule("ancient_city",    PetSpecies.SCULK_WISP,    0.50f);
        rule("end_city",        PetSpecies.VOID_KITTEN,   0.30f);
        rule("trail_ruins",     PetSpecies.PEBBLE_GOLEM,  0.35f);
        rule("mineshaft",       PetSpecies.PEBBLE_GOLEM,  0.08f);
        rule("mineshaft_mesa",  PetSpecies.PEBBLE_GOLEM,  0.08f);
        rule("swamp_hut",       PetSpecies.HEX_TOAD,      0.45f);
        rule("trial_chambers",  PetSpecies.MIMIC,         0.30f);
        rule("mansion",         PetSpecies.MIMIC,         0.60f);
    }

    private PetSpawns() {}

    private static void rule(String structure, PetSpecies species, float chance) {
        RULES.put(Identifier.withDefaultNamespace(structure), new Rule(species, chance));
    }

    /** Called after a structure's pieces are placed in a chunk. */
    public static void afterPlace(WorldGenLevel level, Structure structure, List<StructurePiece> pieces,
            BoundingBox chunkBB, ChunkPos chunkPos) {
        if (pieces.isEmpty()) return;
        // The rule is keyed by the structure's own id.
        var key = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getResourceKey(structure).orElse(null);
        Rule rule = key == null ? null : RULES.get(key.identifier());
        if (rule == null) return;
        // Decide once per structure, from a seed independent of the chunk being generated:
        // only the chunk holding the structure's center piece makes the attempt.
        BlockPos center = pieces.get(0).getBoundingBox().getCenter();
        // Shifting right by 4 is floor division by 16, turning block coordinates into chunk
        // coordinates; for example x = -5 gives chunk -1, where integer division would give 0.
        if ((center.getX() >> 4) != chunkPos.x() || (center.getZ() >> 4) != chunkPos.z()) return;
        // The same seed, centre and id always produce the same roll and the same spot choices,
        // whichever chunk triggers generation.
        var rng = RandomSource.create(RandomSupport.mixStafford13(
            level.getSeed() ^ (center.asLong() * 31L) ^ key.identifier().hashCode()));
        // With chance 0.30, a roll of 0.29 goes on and a roll of 0.30 returns.
        if (rng.nextFloat() >= rule.chance()) return;

        // Species whose gait is SWIM need an underwater spot; every other species needs open air.
        BlockPos spot = findSpot(level, pieces, chunkBB, rng, rule.species().gait() == PetSpecies.Gait.SWIM);
        if (spot == null) {
            Tamagotchi.LOGGER.debug("No spot for {} in {}", rule.species().id(), key.identifier());
            return;
        }
        TamaPet pet = ModEntities.type(rule.species()).create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (pet == null) return;
        // Adding 0.5 centres the pet on the block; the yaw is a random angle from 0 up to 360
        // degrees.
        pet.snapTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, rng.nextFloat() * 360.0f, 0.0f);
        pet.setHome(spot);
        pet.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), EntitySpawnReason.STRUCTURE, null);
        level.addFreshEntityWithPassengers(pet);
        Tamagotchi.LOGGER.debug("Spawned a wild {} at {}", rule.species().id(), spot);
    }

    private static BlockPos findSpot(WorldGenLevel level, List<StructurePiece> pieces, BoundingBox chunkBB,
            RandomSource rng, boolean water) {
        List<BoundingBox> boxes = new ArrayList<>();
        for (StructurePiece p : pieces) {
            BoundingBox b = p.getBoundingBox();
            if (b.intersects(chunkBB)) boxes.add(b);
        }
        if (boxes.isEmpty()) return null;
        // Up to 120 random tries; if none passes valid, null is returned and the structure gets no
        // pet.
        for (int attempt = 0; attempt < 120; attempt++) {
            BoundingBox b = boxes.get(rng.nextInt(boxes.size()));
            // Clamps the sample area to the overlap of the piece and the chunk, so every sampled
            // position lies in this chunk.
            int x0 = Math.max(b.minX(), chunkBB.minX()), x1 = Math.min(b.maxX(), chunkBB.maxX());
            int z0 = Math.max(b.minZ(), chunkBB.minZ()), z1 = Math.min(b.maxZ(), chunkBB.maxZ());
            if (x0 > x1 || z0 > z1) continue;
            BlockPos p = new BlockPos(x0 + rng.nextInt(x1 - x0 + 1),
                b.minY() + rng.nextInt(Math.max(1, b.maxY() - b.minY() + 1)),
                z0 + rng.nextInt(z1 - z0 + 1));
            if (valid(level, p, water)) return p;
        }
        return null;
    }

    private static boolean valid(WorldGenLevel level, BlockPos p, boolean water) {
        BlockState at = level.getBlockState(p);
        BlockState above = level.getBlockState(p.above());
        BlockState below = level.getBlockState(p.below());
        // Every spot, wet or dry, needs a floor whose top face is sturdy.
        if (!below.isFaceSturdy(level, p.below(), Direction.UP)) return false;
        if (water) {
            // The block and the one above must hold water, and the block itself must have no
            // collision shape so the pet is not stuck inside it.
            return at.getFluidState().is(Fluids.WATER) && above.getFluidState().is(Fluids.WATER)
                && at.getCollisionShape(level, p).isEmpty();
        }
        // A land spot needs two air blocks for the pet to stand in, over a floor that holds no
        // fluid.
        return at.isAir() && above.isAir() && below.getFluidState().isEmpty();
    }
}
