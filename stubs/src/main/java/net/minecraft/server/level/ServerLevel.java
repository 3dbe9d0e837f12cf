// Stands in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;

/**
 * A single-threaded level that ticks entities, due block ticks and block entities in that order,
 * and hands particles straight to the client level when that level sees this one, rather than
 * sending packets as the game's ServerLevel does.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(false, dimension, seed);
        this.server = server;
        this.seed = seed;
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    @Override public RecipeManager recipeAccess() { return server.getRecipeManager(); }
    /**
     * Carries no data here, while the game derives it from difficulty, day time and local
     * inhabited time.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(); }
    @Override public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(e -> (ServerPlayer) e).toList();
    }

    /**
     * Always reports true, while the game's method can return false when the entity is not added.
     */
    @Override public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        entity.updateDynamicGameEventListener(DynamicGameEventListener::add);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }
    /**
     * Adds no passengers, unlike the game.
     */
    @Override public void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }

    /**
     * Returns the particle count, while the game returns how many players were sent the particles.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        record("particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()) + " x" + count + " at " + at(x, y, z));
        ClientLevel c = Minecraft.getInstance().level;
        if (c != null && c.sees(this)) {
            for (int i = 0; i < count; i++) c.addParticle(particle, x + spread(c, dx), y + spread(c, dy), z + spread(c, dz), spread(c, speed), spread(c, speed), spread(c, speed));
        }
        return count;
    }

    private static double spread(ClientLevel c, double d) { return (c.random.nextDouble() * 2.0 - 1.0) * d; }

    // Entities are shared with the client, so particles they add for the client side reach its level.
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        ClientLevel c = Minecraft.getInstance().level;
        if (c != null && c.sees(this)) c.addParticle(particle, x, y, z, dx, dy, dz);
    }

    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        for (Entity e : List.copyOf(entities)) {
            if (e.isRemoved()) { entities.remove(e); e.updateDynamicGameEventListener(DynamicGameEventListener::remove); }
        }
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick t : scheduledTicks) if (t.due() <= gameTime) due.add(t);
        scheduledTicks.removeAll(due);
        due.sort(Comparator.comparingLong(ScheduledTick::due));
        for (ScheduledTick t : due) {
            BlockState st = getBlockState(t.pos());
            if (st.is(t.block())) st.tick(this, t.pos(), random);
        }
        for (BlockEntity be : List.copyOf(blockEntities.values())) tickBlockEntity(be);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        BlockState st = be.getBlockState();
        if (be.isRemoved() || !(st.getBlock() instanceof EntityBlock eb)) return;
        BlockEntityTicker ticker = eb.getTicker(this, st, (BlockEntityType) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), st, be);
    }
}
