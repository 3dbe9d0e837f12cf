// Stands in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * Keeps position, motion, fire and save data in plain fields, with a much reduced tick and physics
 * that test collisions at the entity's center point only, on one object that both server and
 * client levels tick.
 */
public abstract class Entity {
    private static int nextId;
    protected static final double GRAVITY = 0.08;
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private final EntityType<?> type;
    private Level level;
    private int id = ++nextId;
    private UUID uuid;
    protected RandomSource random;
    private final RandomSource clientRandom;
    public int tickCount;
    protected final SynchedEntityData entityData;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, noGravity, glowing, shiftKeyDown;
    public boolean horizontalCollision;
    public double fallDistance;
    private int remainingFireTicks;
    private final Set<String> tags = new LinkedHashSet<>();
    private @Nullable Component customName;
    private @Nullable RemovalReason removalReason;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Random seeds and the UUID come from the entity id, so they repeat from run to run, while
        // the game seeds randomly.
        this.random = RandomSource.create(id * 0x9E3779B97F4A7C15L);
        this.clientRandom = RandomSource.create(~id * 0x9E3779B97F4A7C15L);
        this.uuid = new UUID(0x7A6D000000004000L | (long) id << 16, 0x8000000000000000L | id);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public static void resetIds() { nextId = 0; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + type.getEyeHeight(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); fallDistance = 0; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }
    public void setYHeadRot(float rot) {}
    public void setYBodyRot(float rot) {}
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
    public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); }
    public boolean onGround() { return onGround; }

    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public AABB getBoundingBox() { double w = getBbWidth() / 2.0; return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    /**
     * The partial tick is ignored; the game interpolates the rotation.
     */
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getXRot(), getYRot()); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double f = Math.toRadians(xRot), g = Math.toRadians(-yRot);
        return new Vec3(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }
    public double distanceToSqr(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.getX(), e.getY(), e.getZ()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public double getRandomX(double scale) { return x + (2.0 * random.nextDouble() - 1.0) * getBbWidth() * scale; }
    public double getRandomY() { return y + getBbHeight() * random.nextDouble(); }
    public double getRandomZ(double scale) { return z + (2.0 * random.nextDouble() - 1.0) * getBbWidth() * scale; }

    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(@Nullable Component name) { customName = name; }

    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isAlive() { return !isRemoved(); }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * Never a passenger and allied to no one, where the game checks vehicle and team.
     */
    public boolean isPassenger() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isPushable() { return false; }
    public boolean isPushedByFluid() { return true; }
    public boolean dampensVibrations() { return false; }
    public boolean isAlliedTo(Entity other) { return false; }

    public boolean fireImmune() { return type.fireImmune(); }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { igniteForTicks((int) Math.floor(seconds * 20.0F)); }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) setRemainingFireTicks(ticks); }
    public void clearFire() { setRemainingFireTicks(0); }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null) level.playSound(null, blockPosition(), sound, getSoundSource(), volume, pitch);
    }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    public DamageSources damageSources() { return DAMAGE_SOURCES; }
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isRemoved() || source.isFire() && fireImmune(); }
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void handleEntityEvent(byte id) {}
    public void updateDynamicGameEventListener(BiConsumer<DynamicGameEventListener<?>, ServerLevel> action) {}

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public boolean isInWater() { return fluidDepth(Fluids.WATER) > 0; }
    public boolean isInLava() { return fluidDepth(Fluids.LAVA) > 0; }
    public boolean isInWaterOrRain() { return isInWater() || level.isRaining() && level.canSeeSky(blockPosition()); }
    /**
     * Any tag other than lava reads as water.
     */
    public double getFluidHeight(TagKey<Fluid> tag) { return fluidDepth(tag == FluidTags.LAVA ? Fluids.LAVA : Fluids.WATER); }

    /**
     * Scans only the column under the center, in whole blocks from feet row to head row, stopping
     * at the first block without the fluid: y 64.5, height 1.8, water in rows 64 and 65 gives 66 -
     * 64.5 = 1.5; the game measures fluid heights over the bounding box.
     */
    private double fluidDepth(Fluid fluid) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z), top = Integer.MIN_VALUE;
        for (int by = (int) Math.floor(y); by <= (int) Math.floor(y + getBbHeight()); by++) {
            if (!level.getBlockState(new BlockPos(bx, by, bz)).getFluidState().is(fluid)) break;
            top = by + 1;
        }
        return top == Integer.MIN_VALUE ? 0.0 : top - y;
    }

    protected double topAt(double px, int row, double pz) {
        BlockPos p = new BlockPos((int) Math.floor(px), row, (int) Math.floor(pz));
        double top = Double.NEGATIVE_INFINITY, fx = px - p.getX(), fz = pz - p.getZ();
        for (AABB b : level.getBlockState(p).getCollisionShape(level, p).toAabbs()) {
            if (fx >= b.minX && fx <= b.maxX && fz >= b.minZ && fz <= b.maxZ) top = Math.max(top, row + b.maxY);
        }
        return top;
    }

    // The server's steps (physics, AI, tickCount) run only on the server; on the client, tick() runs what subclasses add there.
    public void tick() { if (!level.isClientSide()) baseTick(); }

    // The client's tick of this entity: the same object, seen from the client level and with the client's own random.
    public void tickOnClient(Level client) {
        Level server = level;
        RandomSource serverRandom = random;
        level = client;
        random = clientRandom;
        try { tick(); } finally { level = server; random = serverRandom; }
    }

    /**
     * Beyond counting ticks only fire burns down here; the game's baseTick also handles air,
     * fluids, portals and more.
     */
    public void baseTick() {
        tickCount++;
        if (remainingFireTicks > 0) {
            if (isInWater()) clearFire();
            else if (fireImmune()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else {
                if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel sl) hurtServer(sl, damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
    }

    public void moveRelative(float amount, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.normalize() : input).scale(amount);
        double s = Math.sin(Math.toRadians(yRot)), c = Math.cos(Math.toRadians(yRot));
        setDeltaMovement(deltaMovement.add(v.x * c - v.z * s, v.y, v.z * c + v.x * s));
    }

    /**
     * Checks the center point only: sideways motion stops if the top ahead is over 0.6 above the
     * feet, or anything fills the next row for entities taller than one block; on ground at y 64,
     * a slab top at 64.5 lifts y to 64.5. The game sweeps the bounding box instead.
     */
    public void move(MoverType type, Vec3 d) {
        double nx = x + d.x, ny = y + d.y, nz = z + d.z;
        int feet = (int) Math.floor(y + 1.0E-4);
        boolean ground = false;
        horizontalCollision = false;
        if (d.x != 0 || d.z != 0) {
            double top = topAt(nx, feet, nz);
            if (top > y + 0.6 || getBbHeight() > 1.0F && topAt(nx, feet + 1, nz) > Double.NEGATIVE_INFINITY) { horizontalCollision = true; nx = x; nz = z; }
            else if (top > y && onGround) { ny = top; ground = true; }
        }
        for (int r = feet; !ground && d.y <= 0 && r + 1 >= ny - 1.0E-4; r--) {
            double t = topAt(nx, r, nz);
            if (t <= y + 1.0E-4 && t >= ny - 1.0E-4) { ny = t; ground = true; }
        }
        setPos(nx, ny, nz);
        if (ground && !onGround && fallDistance > 0) {
            BlockPos below = BlockPos.containing(nx, ny - 1.0E-3, nz);
            BlockState st = level.getBlockState(below);
            st.getBlock().fallOn(level, st, below, this, fallDistance);
            st.getBlock().bounceOn(level, st, below, this, fallDistance);
        }
        if (ground) {
            fallDistance = 0;
            if (deltaMovement.y < 0) setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
        } else if (d.y < 0) fallDistance -= d.y;
        onGround = ground;
    }

    // The stand-in's one physics step: move, friction on the ground, gravity.
    protected void step() {
        move(MoverType.SELF, deltaMovement);
        // Ground friction halves horizontal speed and there is no air drag, so 0.4 becomes 0.2 per
        // grounded tick; the game scales by block friction.
        double f = onGround ? 0.5 : 1.0;
        setDeltaMovement(deltaMovement.x * f, noGravity ? deltaMovement.y : deltaMovement.y - GRAVITY, deltaMovement.z * f);
    }

    /**
     * Differs from the game's layout: position and rotation are named children instead of lists,
     * the UUID is a string, tags are one newline-joined string and the name is plain text, so
     * styling is lost.
     */
    public void saveWithoutId(ValueOutput out) {
        ValueOutput pos = out.child("Pos");
        pos.putDouble("x", x);
        pos.putDouble("y", y);
        pos.putDouble("z", z);
        ValueOutput rot = out.child("Rotation");
        rot.putFloat("yaw", yRot);
        rot.putFloat("pitch", xRot);
        out.putString("UUID", uuid.toString());
        out.putBoolean("OnGround", onGround);
        out.putBoolean("NoGravity", noGravity);
        if (remainingFireTicks > 0) out.putInt("Fire", remainingFireTicks);
        if (customName != null) out.putString("CustomName", customName.getString());
        if (!tags.isEmpty()) out.putString("Tags", String.join("\n", tags));
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        in.child("Pos").ifPresent(p -> setPos(p.getDoubleOr("x", x), p.getDoubleOr("y", y), p.getDoubleOr("z", z)));
        in.child("Rotation").ifPresent(r -> { setYRot(r.getFloatOr("yaw", yRot)); setXRot(r.getFloatOr("pitch", xRot)); });
        String id = in.getStringOr("UUID", "");
        if (!id.isEmpty()) uuid = UUID.fromString(id);
        onGround = in.getBooleanOr("OnGround", false);
        noGravity = in.getBooleanOr("NoGravity", false);
        remainingFireTicks = in.getIntOr("Fire", 0);
        String name = in.getStringOr("CustomName", "");
        customName = name.isEmpty() ? null : Component.literal(name);
        tags.clear();
        for (String t : in.getStringOr("Tags", "").split("\n")) if (!t.isEmpty()) tags.add(t);
        readAdditionalSaveData(in);
    }

    protected void addAdditionalSaveData(ValueOutput out) {}
    protected void readAdditionalSaveData(ValueInput in) {}

    @Override public String toString() { return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + "]"; }

    public enum RemovalReason { KILLED, DISCARDED }
}
