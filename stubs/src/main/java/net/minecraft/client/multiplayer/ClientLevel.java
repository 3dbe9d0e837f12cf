// Stands in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.jspecify.annotations.Nullable;

/**
 * Blocks, entities, players and time come straight from the wrapped server Level, where
 * Minecraft's client keeps its own copy filled from packets.
 */
public class ClientLevel extends Level {
    private final Level server;
    public final List<SingleQuadParticle> particles = new ArrayList<>();

    public ClientLevel(Level server) {
        super(true, server.dimension(), 0L);
        this.server = server;
    }

    public boolean sees(Level level) { return server == level; }
    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }
    @Override public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }
    @Override public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> test) { return server.getEntities(except, box, test); }
    @Override public List<Entity> getAllEntities() { return server.getAllEntities(); }
    @Override public @Nullable Entity getEntity(int id) { return server.getEntity(id); }
    @Override public List<? extends Player> players() { return server.players(); }
    @Override public long getGameTime() { return server.getGameTime(); }
    @Override public long getDayTime() { return server.getDayTime(); }

    @Override
    @SuppressWarnings("unchecked")
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) ParticleProviderRegistry.getInstance().providers.get(options.getType());
        SingleQuadParticle p = provider == null ? null : provider.createParticle(options, this, x, y, z, dx, dy, dz, random);
        if (p != null) particles.add(p);
        // A particle with no provider here (a vanilla one) is recorded as a line, as the server level records its particles.
        if (provider == null) record("particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()) + " at " + at(x, y, z));
    }

    /**
     * The particle list is ticked and culled here, where Minecraft's particle engine does this
     * work.
     */
    public void tickParticles() {
        particles.forEach(SingleQuadParticle::tick);
        particles.removeIf(p -> !p.isAlive());
    }
}
