// Stands in for Minecraft's ServerLevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;

public interface ServerLevelAccessor extends BlockGetter {
    ServerLevel getLevel();
    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);
    RegistryAccess registryAccess();
    RandomSource getRandom();
    void addFreshEntityWithPassengers(Entity entity);
}
