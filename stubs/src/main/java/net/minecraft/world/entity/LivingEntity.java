// Stands in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    /**
     * Both timestamps come from one counter shared by all living entities, not from tickCount as
     * in Minecraft. So they only order the hurt events and say nothing of elapsed ticks.
     */
    private static int nextStamp;
    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    public int hurtTime;
    public float yBodyRot, yHeadRot;
    public float xxa, yya, zza;
    protected boolean jumping;
    private float speed;
    private @Nullable LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobStamp, lastHurtMobStamp, lastHurtByMobTick;
    private Optional<BlockPos> sleepingPos = Optional.empty();
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private @Nullable InteractionHand usedHand;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = FabricDefaultAttributeRegistry.get(type);
        attributes = (supplier != null ? supplier : createLivingAttributes().build()).createInstances();
        health = getMaxHealth();
        yHeadRot = yBodyRot = getYRot();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR)
                .add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.SAFE_FALL_DISTANCE);
    }

    public double getAttributeValue(Attribute attribute) { AttributeInstance a = attributes.get(attribute); return a != null ? a.getValue() : attribute.defaultValue(); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(getMaxHealth(), health)); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0.0F) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(level, source) || isDeadOrDying()) return false;
        if (source.isFire() && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        if (source.getEntity() instanceof LivingEntity living) { setLastHurtByMob(living); living.setLastHurtMob(this); }
        hurtTime = 10;
        setHealth(health - amount);
        playSound(isDeadOrDying() ? getDeathSound() : getHurtSound(source), getSoundVolume(), getVoicePitch());
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Unlike Minecraft, death here only marks the entity and broadcasts event 3. No loot or
     * experience is dropped.
     */
    public void die(DamageSource source) { if (!isRemoved() && !dead) { dead = true; level().broadcastEntityEvent(this, (byte) 3); } }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        int dmg = (int) Math.ceil((fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier);
        return dmg > 0 && level() instanceof ServerLevel sl && hurtServer(sl, source, dmg);
    }

    protected @Nullable SoundEvent getHurtSound(DamageSource source) { return null; }
    protected @Nullable SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
    public float getVoicePitch() { return 1.0F; }

    public @Nullable LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobStamp; }
    public void setLastHurtByMob(@Nullable LivingEntity mob) { lastHurtByMob = mob; lastHurtByMobStamp = ++nextStamp; lastHurtByMobTick = tickCount; }
    public @Nullable LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobStamp; }
    public void setLastHurtMob(Entity mob) { if (mob instanceof LivingEntity l) { lastHurtMob = l; lastHurtMobStamp = ++nextStamp; } }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        return (old == null || effect.getAmplifier() >= old.getAmplifier()) && effects.put(effect.getEffect(), effect) != effect;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return effects.remove(effect) != null; }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }
    /**
     * The hands never hold anything in this stub: setItemInHand discards the stack and both
     * getters return EMPTY, while Minecraft keeps the items in the equipment slots.
     */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {}
    public ItemStack getMainHandItem() { return ItemStack.EMPTY; }
    public ItemStack getOffhandItem() { return ItemStack.EMPTY; }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getItem().getUseDuration(stack, this);
    }
    public void releaseUsingItem() {
        if (isUsingItem()) useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }
    public void stopUsingItem() { useItem = ItemStack.EMPTY; usedHand = null; useItemRemaining = 0; }
    protected void updatingUsingItem() {
        if (!isUsingItem()) return;
        if (usedHand == null || getItemInHand(usedHand) != useItem) { stopUsingItem(); return; }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining == 0) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            if (result != useItem) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    public boolean isSleeping() { return sleepingPos.isPresent(); }
    public Optional<BlockPos> getSleepingPos() { return sleepingPos; }
    public void startSleeping(BlockPos pos) { sleepingPos = Optional.of(pos); setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5); }
    public void stopSleeping() { sleepingPos = Optional.empty(); }

    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setZza(float zza) { this.zza = zza; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    @Override public void setYHeadRot(float rot) { yHeadRot = rot; }
    @Override public void setYBodyRot(float rot) { yBodyRot = rot; }
    public boolean canBreatheUnderwater() { return false; }
    @Override public boolean isPushable() { return isAlive() && !isSpectator(); }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        updatingUsingItem();
        aiStep();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTick > 100)) lastHurtByMob = null;
        boolean second = tickCount % 20 == 0;
        effects.values().removeIf(e -> {
            // Regeneration and poison act once every 20 ticks here whatever the amplifier, and
            // poison here can kill, while in Minecraft it stops at 1 health.
            if (second && e.getEffect() == MobEffects.REGENERATION) heal(1.0F);
            if (second && e.getEffect() == MobEffects.POISON && level() instanceof ServerLevel sl) hurtServer(sl, damageSources().magic(), 1.0F);
            return !e.tick();
        });
        // The entity is removed on the tick its health reaches 0, with no death animation ticks as
        // in Minecraft.
        if (isDeadOrDying()) remove(RemovalReason.KILLED);
    }

    public void aiStep() {
        if (isDeadOrDying()) { xxa = zza = 0; jumping = false; }
        else if (level() instanceof ServerLevel) serverAiStep();
        if (jumping) {
            if (isInWater() || isInLava()) setDeltaMovement(getDeltaMovement().add(0.0, 0.1, 0.0));
            else if (onGround()) jumpFromGround();
        }
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {}

    /**
     * Minecraft's base jump power is 0.42, and it is scaled by the block's jump factor; this stub
     * uses a flat 0.5.
     */
    protected void jumpFromGround() { setDeltaMovement(getDeltaMovement().x, 0.5, getDeltaMovement().z); }

    public void travel(Vec3 input) {
        if (isInWater() || isInLava()) { travelInFluid(input); return; }
        if (onGround() && input.lengthSqr() > 1.0E-7) {
            double s = Math.sin(Math.toRadians(getYRot())), c = Math.cos(Math.toRadians(getYRot()));
            // Input becomes the horizontal velocity as is, with no movement speed or block
            // friction as Minecraft's travel applies.
            setDeltaMovement(input.x * c - input.z * s, getDeltaMovement().y, input.z * c + input.x * s);
            yBodyRot = getYRot();
        }
        step();
    }

    protected void travelInFluid(Vec3 input) { if (isInWater()) travelInWater(input, GRAVITY, getDeltaMovement().y <= 0.0, getY()); else swim(input, GRAVITY); }
    protected void travelInWater(Vec3 input, double baseGravity, boolean isFalling, double oldY) { swim(input, baseGravity); }

    // In a fluid: a slow push from the input, half the speed lost each tick and a quarter of the gravity.
    private void swim(Vec3 input, double gravity) {
        moveRelative(0.05F, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement().scale(0.5);
        setDeltaMovement(isNoGravity() ? v : v.add(0.0, -gravity / 4.0, 0.0));
    }

    @Override protected void addAdditionalSaveData(ValueOutput out) { out.putFloat("Health", health); }
    @Override protected void readAdditionalSaveData(ValueInput in) { health = in.getFloatOr("Health", getMaxHealth()); }
}
