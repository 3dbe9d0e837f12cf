package net.cytera.tamagotchi.world;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.cytera.tamagotchi.mixin.StructureStartMixin;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.fabricmc.loader.Launch;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Job 27: a structure generated in a chunk gets, by its rule and chance, a wild pet on a valid spot inside it. */
class PetSpawnsTest {
    /**
     * Bare structures: only the id each is registered under in boot() tells them apart, and the
     * village's id gives no pet.
     */
    static final Structure PYRAMID = new Structure(), MONUMENT = new Structure(), VILLAGE = new Structure();
    // Over chunks x 0..1, z -1..0; the first piece's center (10, y, -6) is in chunk (0, -1), where the world seed 0
    // rolls a pass for both the pyramid and the monument.
    static final BoundingBox PYR = new BoundingBox(0, 64, -16, 20, 73, 4), MON = new BoundingBox(0, 60, -16, 20, 61, 4);
    /**
     * The chunk holding PYR's center (10, 68, -6).
     */
    static final ChunkPos HOME = new ChunkPos(0, -1);

    @BeforeAll
    static void boot() {
        Launch.boot();
        Registry<Structure> reg = Launch.flatWorld().level().registryAccess().lookupOrThrow(Registries.STRUCTURE);
        Registry.register(reg, Identifier.withDefaultNamespace("desert_pyramid"), PYRAMID);
        Registry.register(reg, Identifier.withDefaultNamespace("monument"), MONUMENT);
        Registry.register(reg, Identifier.withDefaultNamespace("village_plains"), VILLAGE);
    }

    /** A level of the given seed with a grass floor at y 63 under x, z -48..52. */
    static ServerLevel world(long seed) {
        // The seed feeds the spawn roll; the same seed repeats the same outcome.
        ServerLevel level = new MinecraftServer(seed).overworld();
        fill(level, -48, 52, -48, 52, 63, Blocks.GRASS_BLOCK);
        return level;
    }

    static void fill(ServerLevel level, int x0, int x1, int z0, int z1, int y, Block block) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 2);
    }

    static BoundingBox chunkBox(ChunkPos c) {
        // The whole chunk column, from the world bottom at -64 to the top at 319.
        return new BoundingBox(c.x() * 16, -64, c.z() * 16, c.x() * 16 + 15, 319, c.z() * 16 + 15);
    }

    /** Places the structure's pieces in the chunk and returns the pet that arrived, or null. */
    static TamaPet place(ServerLevel level, Structure s, ChunkPos c, BoundingBox... boxes) {
        // The new pet is taken as the last entity, so this assumes afterPlace adds at most one
        // entity and getAllEntities keeps insertion order.
        int before = level.getAllEntities().size();
        // Each box becomes its own piece, in the order given; only the first one's center counts.
        PetSpawns.afterPlace(level, s, Arrays.stream(boxes).map(StructurePiece::new).toList(), chunkBox(c), c);
        List<?> all = level.getAllEntities();
        return all.size() > before ? (TamaPet) all.get(all.size() - 1) : null;
    }

    @Test
    void desertPyramidGetsAWildDesertDragonInside() throws Exception {
        // The hook fabric.mod.json declares: its mixin config names the mixin and its handler.
        JsonObject mod = json("fabric.mod.json"), cfg = json(mod.getAsJsonArray("mixins").get(0).getAsString());
        assertEquals(StructureStartMixin.class.getName(),
            cfg.get("package").getAsString() + "." + cfg.getAsJsonArray("mixins").get(0).getAsString());
        Method handler = Arrays.stream(StructureStartMixin.class.getDeclaredMethods())
            .filter(m -> m.isAnnotationPresent(Inject.class)).findFirst().orElseThrow();
        // The target method name is needed only to build the CallbackInfo passed to the handler.
        String target = handler.getAnnotation(Inject.class).method()[0];

        // The host places the pyramid in the chunk holding its center and then runs the handler, as the mixin does.
        ServerLevel level = world(0);
        StructureStart start = new StructureStart(PYRAMID, List.of(new StructurePiece(PYR)));
        // Supplies the structure and pieces the handler reads through the mixin's accessors.
        StructureStartMixin hooked = new StructureStartMixin() {
            @Override public Structure getStructure() { return start.getStructure(); }
            @Override public List<StructurePiece> getPieces() { return start.getPieces(); }
        };
        handler.setAccessible(true);
        // Null for the second and third arguments: the handler must not touch them.
        handler.invoke(hooked, level, null, null, level.getRandom(), chunkBox(HOME), HOME, new CallbackInfo(target, false));

        List<TamaPet> pets = level.getEntitiesOfClass(TamaPet.class, new AABB(-64, -64, -64, 64, 320, 64));
        assertEquals(1, pets.size());
        TamaPet pet = pets.get(0);
        assertEquals(PetSpecies.DESERT_DRAGON, pet.species());
        assertFalse(pet.isTame());
        BlockPos home = pet.home();
        assertEquals(home, pet.blockPosition());
        assertEquals(home.getX() + 0.5, pet.getX());
        // Inside the piece and inside the chunk being generated, on the floor with two blocks of air.
        assertTrue(PYR.isInside(home) && chunkBox(HOME).isInside(home), home::toString);
        // Right on the grass at 63, the lowest air inside the piece.
        assertEquals(64, home.getY());
        assertTrue(level.getBlockState(home).isAir() && level.getBlockState(home.above()).isAir());
    }

    @Test
    void rollDependsOnlyOnSeedCenterAndStructure() {
        // The same seed and center give the same roll and spot.
        assertEquals(place(world(0), PYRAMID, HOME, PYR).home(), place(world(0), PYRAMID, HOME, PYR).home());
        // Over 36 pyramids, about 40% get a pet, and another seed picks other pyramids.
        String seed0 = rolls(0), seed1 = rolls(1);
        // 36 pyramids at a 40% chance expect about 14 pets; 8 to 20 allows for spread.
        long passed = seed0.chars().filter(ch -> ch == '1').count();
        assertTrue(passed >= 8 && passed <= 20, seed0);
        assertNotEquals(seed0, seed1);
    }

    static String rolls(long seed) {
        ServerLevel level = world(seed);
        StringBuilder out = new StringBuilder();
        for (int k = -3; k <= 2; k++) for (int m = -3; m <= 2; m++) {
            // A 21-block box from the chunk corner has its center 10 blocks in, so each of the 36
            // boxes is centered in its own chunk (k, m).
            BoundingBox box = new BoundingBox(k * 16, 64, m * 16, k * 16 + 20, 73, m * 16 + 20);
            out.append(place(level, PYRAMID, new ChunkPos(box.getCenter()), box) != null ? '1' : '0');
        }
        return out.toString();
    }

    @Test
    void onlyTheChunkOfTheFirstPiecesCenterTries() {
        ServerLevel level = world(0);
        // The pyramid also covers chunks (1, -1) and (0, 0), but they make no attempt.
        assertNull(place(level, PYRAMID, new ChunkPos(1, -1), PYR));
        assertNull(place(level, PYRAMID, new ChunkPos(0, 0), PYR));
        // A first piece centered in another chunk decides, even when a later piece is centered here.
        assertNull(place(level, PYRAMID, HOME, new BoundingBox(16, 64, 0, 31, 73, 15), PYR));
        // The failed tries above leave nothing behind that stops the right chunk.
        assertNotNull(place(level, PYRAMID, HOME, PYR));
    }

    @Test
    void noValidSpotGivesNoPet() {
        // No sturdy floor under the chunk's part of the pyramid.
        ServerLevel level = world(0);
        // Clears the grass floor across the chunk's part of the pyramid.
        fill(level, 0, 15, -16, -1, 63, Blocks.AIR);
        assertNull(place(level, PYRAMID, HOME, PYR));
        // A floor, but stone on every other layer leaves one block of headroom.
        level = world(0);
        // Layers 64, 66, 68, 70 and 72 stay air, each one block high.
        for (int y = 65; y <= 73; y += 2) fill(level, 0, 15, -16, -1, y, Blocks.STONE);
        assertNull(place(level, PYRAMID, HOME, PYR));
    }

    @Test
    void swimmerNeedsTwoWaterBlocksOnASturdyFloor() {
        // Stone at 59, water at 60 and 61: the tide dragon arrives in the lower water block.
        ServerLevel level = world(0);
        fill(level, 0, 15, -16, -1, 59, Blocks.STONE);
        fill(level, 0, 15, -16, -1, 60, Blocks.WATER);
        fill(level, 0, 15, -16, -1, 61, Blocks.WATER);
        TamaPet pet = place(level, MONUMENT, HOME, MON);
        assertEquals(PetSpecies.TIDE_DRAGON, pet.species());
        // The lower of the two water blocks, right on the stone at 59.
        assertEquals(60, pet.home().getY());
        // One water block under air: no pet.
        level = world(0);
        fill(level, 0, 15, -16, -1, 59, Blocks.STONE);
        fill(level, 0, 15, -16, -1, 60, Blocks.WATER);
        assertNull(place(level, MONUMENT, HOME, MON));
        // Deep water with no floor: no pet.
        level = world(0);
        // Water from 57 to 62 fills the monument's span at 60 and 61 and the blocks under it.
        for (int y = 57; y <= 62; y++) fill(level, 0, 15, -16, -1, y, Blocks.WATER);
        assertNull(place(level, MONUMENT, HOME, MON));
    }

    @Test
    void unknownStructureOrNoPiecesDoesNothing() {
        ServerLevel level = world(0);
        // Unregistered, registered without a rule, and no pieces at all: each gives nothing.
        assertNull(place(level, new Structure(), HOME, PYR));
        assertNull(place(level, VILLAGE, HOME, PYR));
        assertNull(place(level, PYRAMID, HOME));
    }

    static JsonObject json(String resource) throws Exception {
        try (var in = new InputStreamReader(PetSpawnsTest.class.getClassLoader().getResourceAsStream(resource))) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
