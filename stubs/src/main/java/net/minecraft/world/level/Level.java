// Stands in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.jspecify.annotations.Nullable;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    public final List<String> events = new ArrayList<>();
    public final RandomSource random;
    public final Set<GameEventListener> gameEventListeners = new LinkedHashSet<>();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    protected long gameTime, dayTime;
    private boolean raining, thundering;

    protected record ScheduledTick(BlockPos pos, Block block, long due) {}

    protected Level(boolean clientSide, ResourceKey<Level> dimension, long seed) {
        this.clientSide = clientSide;
        this.dimension = dimension;
        this.random = RandomSource.create(seed);
    }
    protected Level(boolean clientSide) { this(clientSide, OVERWORLD, 0L); }

    public void record(String line) { events.add(line); }
    protected static String at(double x, double y, double z) { return String.format(Locale.ROOT, "%.1f,%.1f,%.1f", x, y, z); }
    protected static String at(BlockPos p) { return p.getX() + "," + p.getY() + "," + p.getZ(); }

    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Always null here, whereas the game's server-side level returns its running server.
     */
    public @Nullable MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public RecipeManager recipeAccess() { return RecipeManager.VANILLA; }
    public RandomSource getRandom() { return random; }
    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isDarkOutside() { long t = Math.floorMod(dayTime, 24000L); return t >= 13000L && t < 23000L; }
    public boolean isRaining() { return raining; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    /**
     * Fixed at 319 for every dimension; the game takes the build height from the dimension type.
     */
    public int getMaxY() { return 319; }

    @Override public BlockState getBlockState(BlockPos pos) { BlockState s = blocks.get(pos); return s == null ? Blocks.AIR.defaultBlockState() : s; }
    @Override public @Nullable BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * The flags are ignored, so no neighbour updates or client sync happen, and true comes back
     * even when nothing changed, where the game returns false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.getBlock() != state.getBlock()) { be.setRemoved(); blockEntities.remove(pos); be = null; }
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) {
            be = eb.newBlockEntity(pos, state);
            if (be != null) { be.setLevel(this); blockEntities.put(pos, be); }
        }
        return true;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    public void scheduleTick(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay)); }

    /**
     * Walks the column upward for a motion-blocking or fluid block instead of using the game's sky
     * light data.
     */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y <= getMaxY(); y++) {
            BlockState s = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
            if (s.blocksMotion() || !s.getFluidState().isEmpty()) return false;
        }
        return true;
    }

    /**
     * Tests block shapes only; the game's check also counts the world border and entities with
     * hard collision.
     */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7))) {
            for (AABB b : getBlockState(p).getCollisionShape(this, p).toAabbs()) if (b.move(p).intersects(box)) return false;
        }
        return true;
    }

    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        for (AABB b : state.getCollisionShape(this, pos, context).toAabbs()) {
            AABB box = b.move(pos);
            for (Entity e : entities) if (!e.isRemoved() && e instanceof LivingEntity && e != context.getEntity() && e.getBoundingBox().intersects(box)) return false;
        }
        return true;
    }

    public BlockHitResult clip(ClipContext c) {
        Vec3 from = c.getFrom(), d = c.getTo().subtract(from);
        // The ray is sampled at about eight points per block of length rather than stepped through
        // every crossed cell as the game does.
        int steps = (int) Math.ceil(d.length() * 8.0) + 1;
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            BlockPos p = BlockPos.containing(from.add(d.scale((double) i / steps)));
            if (p.equals(last)) continue;
            last = p;
            BlockState st = getBlockState(p);
            List<AABB> boxes = new ArrayList<>(c.getBlockShape(st, this, p).toAabbs());
            boxes.addAll(c.getFluidShape(st.getFluidState()).toAabbs());
            Vec3 best = null;
            AABB bestBox = null;
            for (AABB b : boxes) {
                AABB box = b.move(p);
                Vec3 hit = box.clip(from, c.getTo()).orElse(null);
                if (hit != null && (best == null || hit.distanceToSqr(from) < best.distanceToSqr(from))) { best = hit; bestBox = box; }
            }
            if (best != null) return new BlockHitResult(best, face(bestBox, best), p, bestBox.contains(from));
        }
        // A miss always faces UP here; the game picks the direction nearest the ray.
        return BlockHitResult.miss(c.getTo(), Direction.UP, BlockPos.containing(c.getTo()));
    }

    private static Direction face(AABB b, Vec3 h) {
        double[] dist = {h.y - b.minY, b.maxY - h.y, h.z - b.minZ, b.maxZ - h.z, h.x - b.minX, b.maxX - h.x};
        int best = 0;
        for (int i = 1; i < 6; i++) if (Math.abs(dist[i]) < Math.abs(dist[best])) best = i;
        return Direction.values()[best];
    }

    public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> test) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && test.test(e)) out.add(e);
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, box, type::isInstance)) if (test.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public List<Entity> getAllEntities() { return List.copyOf(entities); }
    public List<? extends Player> players() { return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(e -> (Player) e).toList(); }
    public @Nullable Entity getEntity(int id) { for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e; return null; }
    public @Nullable Entity getEntity(UUID id) { for (Entity e : getAllEntities()) if (e.getUUID().equals(id) && !e.isRemoved()) return e; return null; }

    /**
     * Only records a line; nothing is played to any player.
     */
    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        record("sound " + sound.location() + " at " + at(pos));
    }
    public void levelEvent(int type, BlockPos pos, int data) { record("levelEvent " + type + " at " + at(pos) + " data " + data); }
    /**
     * Does nothing here; the game spawns the particle on the client.
     */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void broadcastEntityEvent(Entity entity, byte id) {
        record("entityEvent " + id + " " + entity.getName().getString());
        entity.handleEntityEvent(id);
    }

    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
        if (!(this instanceof ServerLevel sl)) return;
        for (GameEventListener l : List.copyOf(gameEventListeners)) {
            Vec3 at = l.getListenerSource().getPosition(this).orElse(null);
            if (at != null && at.distanceToSqr(pos) <= (double) l.getListenerRadius() * l.getListenerRadius()) l.handleGameEvent(sl, event, context, pos);
        }
    }
}
