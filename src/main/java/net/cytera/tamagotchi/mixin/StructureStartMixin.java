package net.cytera.tamagotchi.mixin;

import java.util.List;

import net.cytera.tamagotchi.world.PetSpawns;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wild arrivals need a moment when a structure's blocks are in the world: the host has no event for it,
 * so this hooks the end of structure placement in each chunk and hands over to {@link PetSpawns#afterPlace}.
 */
@Mixin(StructureStart.class)
public abstract class StructureStartMixin {
    /**
     * Shadowed accessors read this StructureStart's own structure and pieces.
     */
    @Shadow
    public abstract Structure getStructure();

    @Shadow
    public abstract List<StructurePiece> getPieces();

    /**
     * placeInChunk runs once for each chunk a structure covers, so afterPlace can fire several
     * times for one structure, each limited to chunkBB.
     */
    @Inject(method = "placeInChunk", at = @At("TAIL"))
    private void tamagotchi$afterPlace(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBB, ChunkPos chunkPos, CallbackInfo ci) {
        PetSpawns.afterPlace(level, getStructure(), getPieces(), chunkBB, chunkPos);
    }
}
