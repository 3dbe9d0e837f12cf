/*
 * Runs a tamable pet mob whose stats, movement, sounds and talents all come from a PetSpecies
 * looked up from its entity type. The server owns the simulation: aiStep counts down cooldowns
 * each tick, and once every 20 ticks it decays the PetNeeds, heals, emotes and sends pager beeps,
 * then publishes the needs through synced entity data. Clients only read that synced data (flags
 * bitmask, packed needs, bond, snack count) and replay one-shot actions that the server broadcasts
 * as entity events, turning them into 0..1 progress for animation. Storage is a single
 * SimpleContainer whose first 27 slots are the belly (only for species with one) and whose
 * following slots are the backpack. Winged species add a separate server-side flight steering
 * loop, and a tamed pet that would die instead faints into an egg item and is removed.
 */
package net.cytera.tamagotchi.pet;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.item.TamaEggItem;
import net.cytera.tamagotchi.menu.PetMenu;
import net.cytera.tamagotchi.registry.ModEntities;
import net.cytera.tamagotchi.registry.ModItems;
import net.cytera.tamagotchi.registry.ModParticles;
import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.Prediction;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.DynamicGameEventListener;
import net.minecraft.world.level.gameevent.EntityPositionSource;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gameevent.GameEventListener;
import net.minecraft.world.level.gameevent.PositionSource;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The species is fixed per entity type, so species-specific behaviour is chosen by querying
 * species() rather than by subclassing.
 */
public class TamaPet extends TamableAnimal {

    // --- flags shared server→client (bitmask in one synced int) ---
    public static final int F_BACKPACK = 1;
    /**
     * Each flag is a distinct power of two, so several can share the synced DATA_STATE int and be
     * cleared together, as hurtServer and faint do with F_DANCING | F_BEGGING | ...
     */
    public static final int F_SLEEPING = 2;
    public static final int F_DANCING = 4;
    public static final int F_SCARED = 8;
    public static final int F_BEGGING = 16;
    public static final int F_AGGRESSIVE = 32;
    public static final int F_WANDER = 64;
    public static final int F_WARMING = 128;
    public static final int F_BATHING = 256;
    public static final int F_RUNNING = 512;
    public static final int F_SLIDING = 1024;
    public static final int F_CHASING = 2048;
    /**
     * F_FLYING is also written to and read from the save, unlike most of the transient flags here.
     */
    public static final int F_FLYING = 4096;

    /**
     * All needs travel as one int built by PetNeeds.pack; clients pull single values back out with
     * PetNeeds.unpack in syncedNeed.
     */
    private static final EntityDataAccessor<Integer> DATA_NEEDS = SynchedEntityData.defineId(TamaPet.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STATE = SynchedEntityData.defineId(TamaPet.class, EntityDataSerializers.INT);
    /**
     * Holds the bond rounded to a whole number, written only by syncNeeds.
     */
    private static final EntityDataAccessor<Byte> DATA_BOND = SynchedEntityData.defineId(TamaPet.class, EntityDataSerializers.BYTE);
    /**
     * Refreshed every 10 ticks in aiStep from snacks(), capped at 127 so it fits the byte.
     */
    private static final EntityDataAccessor<Byte> DATA_SNACKS = SynchedEntityData.defineId(TamaPet.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<ItemStack> DATA_CARRIED = SynchedEntityData.defineId(TamaPet.class, EntityDataSerializers.ITEM_STACK);

    /**
     * Packed values of a fresh PetNeeds, so clients see the same needs a new pet starts with
     * before the first syncNeeds call.
     */
    private static final int DEFAULT_NEEDS = new PetNeeds().pack();

    // belly slots come first (species with a belly), backpack slots follow
    public static final int BACKPACK_SLOTS = 27;

    /**
     * Assigned only after the super constructor returns; code that can run during construction
     * must go through species() instead.
     */
    private final PetSpecies species;
    private final PetNeeds needs = new PetNeeds();
    /**
     * Always 54 slots whatever the species; storageSlots() decides how many of them are actually
     * usable, so slots past that count are ignored by store, snacks and takeSnack.
     */
    private final SimpleContainer inventory = new SimpleContainer(27 + BACKPACK_SLOTS);

    /**
     * Non-zero only right after loading an older save; aiStep moves these into the inventory a few
     * ticks later and saving writes back whatever remains.
     */
    private int legacySnacks;        // snack count from older saves, moved into the inventory
    /**
     * Remaining flight budget in ticks; the pet lands once it reaches zero while on the ground,
     * and a goal flight starts descending when it drops under 40.
     */
    private int flightTicks;
    /**
     * Null means the flight follows the owner; non-null means a short hop toward this point.
     */
    private @Nullable Vec3 flightGoal;

    /**
     * Set to the current block when the mode switches to WANDER, and persisted as "Home".
     */
    private @Nullable BlockPos home;
    /**
     * Counts aiStep calls up to 20 so secondTick runs once per 20 server ticks.
     */
    private int ticksToNeeds;
    /**
     * Counted in secondTick calls, not ticks, so the first need emote waits 100 of them and later
     * ones 12 to 19.
     */
    private int emoteCooldown = 100;
    /**
     * Ticks until petting may raise bond again; pet() sets it to 600.
     */
    private int petCooldown;
    /**
     * Shared cooldown for all talents, in ticks; the initial 200 keeps a freshly spawned pet from
     * using one right away.
     */
    private int talentCooldown = 200;
    /**
     * Indices 0..3 are the four needs by ordinal and index 4 is the low-health beep; each is
     * decremented every tick in aiStep.
     */
    private final int[] beepCooldown = new int[5];
    /**
     * serverAction is only reported by currentAction() while this is above zero.
     */
    private int serverActionTicks;
    private @Nullable PetAction serverAction;
    /**
     * -1 means the owner's XP level has not been seen yet, so the first reading never triggers a
     * celebration.
     */
    private int lastOwnerLevel = -1;
    /**
     * Set to 80 by explosions and lightning; F_SCARED stays on while this counts down.
     */
    private int scaredTicks;
    /**
     * Counts qualifying seconds toward the next 1-point heal in secondTick.
     */
    private int regenSeconds;
    /**
     * Ticks during which note blocks and bells are ignored, so repeated events don't retrigger the
     * reaction every tick.
     */
    private int reactCooldown;

    /** Reacts to nearby game events (explosions, lightning, note blocks, bells). */
    private final DynamicGameEventListener<PetListener> listener =
            new DynamicGameEventListener<>(new PetListener());

    // --- client-only visual state ---
    public @Nullable PetAction clientAction;
    /**
     * tickCount on the client when the action event arrived; actionProgress measures from here.
     */
    public int clientActionStart;
    /**
     * Blink schedule: a blink lasts until blinkUntil (3 ticks) and the next one starts 50 to 139
     * ticks later.
     */
    public int nextBlinkTick = 40;
    public int blinkUntil;

    public TamaPet(EntityType<? extends TamaPet> type, Level level) {
        super(type, level);
        // The super constructor has already run by now, and it may call overrides such as
        // createNavigation before this assignment; those paths look the species up from the entity
        // type directly.
        this.species = ModEntities.speciesOf(type);

        setTame(false, false);

        // Fire-immune species treat lava as passable at a cost of 8 and fire as free, so paths may
        // cross them.
        if (species.fireImmune()) {
            setPathfindingMalus(PathType.LAVA, 8.0F);
            setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, 0.0F);
            setPathfindingMalus(PathType.FIRE, 0.0F);
        }
        // Swimmers and water breathers path through water at no extra cost.
        if (species.gait() == PetSpecies.Gait.SWIM || species.waterBreathing()) {
            setPathfindingMalus(PathType.WATER, 0.0F);
        }
        // Only true swimmers replace the move control; water breathers keep the ground controller.
        if (species.gait() == PetSpecies.Gait.SWIM) {
            this.moveControl = new PetSwimMoveControl(this);
        }

        // Together with removeWhenFarAway returning false, this keeps pets from despawning, tamed
        // or not.
        setPersistenceRequired();
    }

    /**
     * Built per species; only PEBBLE_GOLEM gets knockback resistance, and flying species get a
     * 64-block safe fall distance instead of 4.
     */
    public static AttributeSupplier.Builder createAttributes(PetSpecies species) {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, species.maxHealth())
                .add(Attributes.MOVEMENT_SPEED, species.speed())
                .add(Attributes.ATTACK_DAMAGE, species.attackDamage())
                .add(Attributes.ARMOR, species.armor())
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, species == PetSpecies.PEBBLE_GOLEM ? 0.8 : 0.0)
                .add(Attributes.SAFE_FALL_DISTANCE, species.flying() ? 64.0 : 4.0);
    }

    // --- species ---------------------------------------------------------

    public PetSpecies species() {
        // the field is not yet set while the super constructor runs
        return species != null ? species : ModEntities.speciesOf(getType());
    }

    /**
     * Called from inside the Mob constructor, before the species field is assigned, which is why
     * this looks the species up from getType().
     */
    @Override
    protected PathNavigation createNavigation(Level level) {
        // Swimmers get amphibious navigation so they can path both in water and on land.
        return ModEntities.speciesOf(getType()).gait() == PetSpecies.Gait.SWIM
                ? new AmphibiousPathNavigation(this, level)
                : super.createNavigation(level);
    }

    @Override
    protected void registerGoals() {
        // All goal and target registration lives in PetGoals; this only hands over the selectors.
        PetGoals.register(this, goalSelector, targetSelector);
    }

    // --- synched data ----------------------------------------------------

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Runs during the super constructor, so the defaults here are what clients see until the
        // server first writes each value.
        super.defineSynchedData(builder);
        builder.define(DATA_NEEDS, DEFAULT_NEEDS);
        builder.define(DATA_STATE, 0);
        builder.define(DATA_BOND, (byte) 0);
        builder.define(DATA_SNACKS, (byte) 0);
        builder.define(DATA_CARRIED, ItemStack.EMPTY);
    }

    /**
     * The whole F_* bitmask, for callers that test several flags at once.
     */
    public int syncedFlags() {
        return entityData.get(DATA_STATE);
    }

    public boolean hasFlag(int flag) {
        return (entityData.get(DATA_STATE) & flag) != 0;
    }

    /**
     * Reads, edits one bit, and writes only on change. Example: with cur = 6 (SLEEPING|DANCING),
     * clearing F_SLEEPING gives 6 & ~2 = 4.
     */
    public void setFlag(int flag, boolean on) {
        int cur = entityData.get(DATA_STATE);
        int next = on ? cur | flag : cur & ~flag;
        if (next != cur) {
            entityData.set(DATA_STATE, next);
        }
    }

    /**
     * Reads from synced data, so it works on the client, unlike needs() which is only updated on
     * the server.
     */
    public int syncedNeed(PetNeeds.Need need) {
        return PetNeeds.unpack(entityData.get(DATA_NEEDS), need);
    }

    public float syncedMoodValue() {
        return PetNeeds.moodValue(
                syncedNeed(PetNeeds.Need.HUNGER), syncedNeed(PetNeeds.Need.FUN),
                syncedNeed(PetNeeds.Need.ENERGY), syncedNeed(PetNeeds.Need.HYGIENE));
    }

    /**
     * Untamed pets always report HAPPY regardless of their synced need values.
     */
    public PetNeeds.Mood syncedMood() {
        return isTame() ? PetNeeds.Mood.of(syncedMoodValue()) : PetNeeds.Mood.HAPPY;
    }

    public int syncedBond() {
        return entityData.get(DATA_BOND);
    }

    public int syncedSnacks() {
        return entityData.get(DATA_SNACKS);
    }

    public ItemStack getCarried() {
        return entityData.get(DATA_CARRIED);
    }

    public void setCarried(ItemStack stack) {
        entityData.set(DATA_CARRIED, stack);
    }

    /**
     * Must follow any change to needs that clients should see; for tamed pets secondTick also
     * calls it every 20 ticks, which picks up changes made without an explicit sync.
     */
    private void syncNeeds() {
        entityData.set(DATA_NEEDS, needs.pack());
        entityData.set(DATA_BOND, (byte) Math.round(needs.bond));
    }

    // --- persistence -----------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Needs, flags, home and inventory are saved here; the synced snack count is derived and
        // not saved.
        super.addAdditionalSaveData(output);
        needs.save(output);
        output.putBoolean("Backpack", hasBackpack());
        output.putBoolean("Wander", hasFlag(F_WANDER));
        output.putBoolean("Flying", isFlying());
        // Only written while migration is still pending, so once the snacks have moved into the
        // inventory the key disappears from new saves.
        if (legacySnacks > 0) output.putInt("Snacks", legacySnacks);
        if (home != null) output.store("Home", BlockPos.CODEC, home);
        // The container is copied into a fixed-size list so ContainerHelper can save it with slot
        // indexes, including slots beyond storageSlots().
        NonNullList<ItemStack> items = NonNullList.withSize(inventory.getContainerSize(), ItemStack.EMPTY);
        for (int i = 0; i < items.size(); i++) items.set(i, inventory.getItem(i));
        ContainerHelper.saveAllItems(output.child("Inventory"), items);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // setFlag writes synced data, so the restored backpack, wander and flying states reach
        // clients without a separate sync.
        super.readAdditionalSaveData(input);
        needs.load(input);
        setFlag(F_BACKPACK, input.getBooleanOr("Backpack", false));
        setFlag(F_WANDER, input.getBooleanOr("Wander", false));
        // The entity save restores no-gravity; the flag comes back with it so the flight can land.
        setFlag(F_FLYING, input.getBooleanOr("Flying", false));
        legacySnacks = input.getIntOr("Snacks", 0);
        home = input.read("Home", BlockPos.CODEC).orElse(null);
        NonNullList<ItemStack> items = NonNullList.withSize(inventory.getContainerSize(), ItemStack.EMPTY);
        // childOrEmpty makes a save without an Inventory entry load as all-empty slots instead of
        // failing.
        ContainerHelper.loadAllItems(input.childOrEmpty("Inventory"), items);
        for (int i = 0; i < items.size(); i++) inventory.setItem(i, items.get(i));
        // Publishes the just-loaded needs and bond so clients do not keep the defaults.
        syncNeeds();
    }

    public PetNeeds needs() {
        return needs;
    }

    public SimpleContainer inventory() {
        return inventory;
    }

    public boolean hasBackpack() {
        return hasFlag(F_BACKPACK);
    }

    /** Usable storage slots: belly (inventory pets) + backpack, if equipped. */
    public int storageSlots() {
        int n = species().hasBelly() ? 27 : 0;
        return hasBackpack() ? n + BACKPACK_SLOTS : n;
    }

    /**
     * For species without a belly the backpack starts at slot 0, so slots 27..53 are never used by
     * them.
     */
    public int backpackStart() {
        return species().hasBelly() ? 27 : 0;
    }

    public static boolean isSnack(ItemStack stack) {
        return stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
    }

    /**
     * Counts both apple kinds, but only across usable slots; apples left in a removed backpack's
     * range are not counted.
     */
    public int snacks() {
        int n = 0;
        int slots = storageSlots();
        for (int i = 0; i < slots; i++) {
            ItemStack s = inventory.getItem(i);
            if (isSnack(s)) n += s.getCount();
        }
        return n;
    }

    /**
     * Searches the whole usable range for plain golden apples before any enchanted ones, so
     * enchanted apples are taken only when no plain one remains. Returns a single item, or EMPTY
     * when there are none.
     */
    public ItemStack takeSnack() {
        for (Item kind : new Item[]{Items.GOLDEN_APPLE, Items.ENCHANTED_GOLDEN_APPLE}) {
            int slots = storageSlots();
            for (int i = 0; i < slots; i++) {
                if (inventory.getItem(i).is(kind)) {
                    ItemStack one = inventory.removeItem(i, 1);
                    inventory.setChanged();
                    return one;
                }
            }
        }
        return ItemStack.EMPTY;
    }

    /** Merges as much of the stack as fits. Returns the leftover (may be empty). */
    public ItemStack store(ItemStack stack) {
        int slots = storageSlots();
        for (int i = 0; i < slots && !stack.isEmpty(); i++) {
            ItemStack cur = inventory.getItem(i);
            if (!cur.isEmpty() && ItemStack.isSameItemSameComponents(cur, stack) && cur.getCount() < cur.getMaxStackSize()) {
                int move = Math.min(stack.getCount(), cur.getMaxStackSize() - cur.getCount());
                cur.grow(move);
                stack.shrink(move);
            }
        }
        for (int i = 0; i < slots && !stack.isEmpty(); i++) {
            if (inventory.getItem(i).isEmpty()) {
                // Each empty slot takes at most a full stack, so the returned leftover is what no
                // slot could hold.
                inventory.setItem(i, stack.split(stack.getMaxStackSize()));
            }
        }
        inventory.setChanged();
        return stack;
    }

    /**
     * True when at least one usable slot could take some of the stack; it does not check that the
     * whole stack fits, which is enough for mobInteract because it stores one item at a time.
     */
    public boolean canStore(ItemStack stack) {
        int slots = storageSlots();
        for (int i = 0; i < slots; i++) {
            ItemStack cur = inventory.getItem(i);
            if (cur.isEmpty()
                    || ItemStack.isSameItemSameComponents(cur, stack)
                    && cur.getCount() < cur.getMaxStackSize()) return true;
        }
        return false;
    }

    /**
     * Only sets the flag; whatever was left in the backpack slot range reappears as usable
     * storage.
     */
    public void equipBackpack() {
        setFlag(F_BACKPACK, true);
        playSound(ModSounds.BACKPACK_EQUIP, 1.0F, 1.0F);
        playAction(PetAction.CELEBRATE);
    }

    /**
     * Server-only and a no-op without a backpack. With spill every backpack slot is emptied onto
     * the ground plus a chest item; without spill the items stay in the container, just outside
     * storageSlots().
     */
    public void removeBackpack(boolean spill) {
        if (!hasBackpack() || !(level() instanceof ServerLevel level)) return;
        int start = backpackStart();
        if (spill) {
            for (int i = start; i < start + BACKPACK_SLOTS; i++) {
                ItemStack stack = inventory.removeItemNoUpdate(i);
                if (!stack.isEmpty()) spillItem(level, stack);
            }
            spillItem(level, new ItemStack(Items.CHEST));
        }
        setFlag(F_BACKPACK, false);
        playSound(ModSounds.BACKPACK_SPILL, 1.0F, 1.0F);
        playAction(PetAction.SHAKE);
    }

    /**
     * Drops the stack at mid-body height with a small random horizontal scatter and an upward
     * toss.
     */
    private void spillItem(ServerLevel level, ItemStack stack) {
        ItemEntity item = new ItemEntity(level, getX(), getY() + 0.6, getZ(), stack);
        item.setDeltaMovement(random.nextGaussian() * 0.12, 0.25 + random.nextFloat() * 0.15, random.nextGaussian() * 0.12);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
    }

    // --- modes -----------------------------------------------------------

    public enum Mode { FOLLOW, SIT, WANDER }

    /**
     * Sitting takes precedence, so the wander flag may still be set while the mode reads SIT.
     */
    public Mode mode() {
        if (isOrderedToSit()) return Mode.SIT;
        return hasFlag(F_WANDER) ? Mode.WANDER : Mode.FOLLOW;
    }

    /**
     * Clears the sit pose, the wander flag and any target together so modes never overlap; WANDER
     * also resets home to the current block.
     */
    public void setMode(Mode mode) {
        setOrderedToSit(mode == Mode.SIT);
        setInSittingPose(mode == Mode.SIT);
        setFlag(F_WANDER, mode == Mode.WANDER);
        if (mode == Mode.WANDER) home = blockPosition();
        navigation.stop();
        setTarget(null);
        wakeUp();
    }

    public @Nullable BlockPos home() {
        return home;
    }

    public void setHome(@Nullable BlockPos home) {
        this.home = home;
    }

    // --- actions ---------------------------------------------------------

    public void playAction(PetAction action) {
        // Only the server starts actions; it remembers the action for its length and sends its
        // event id so clients can play the animation.
        if (!level().isClientSide()) {
            serverAction = action;
            serverActionTicks = action.length;
            level().broadcastEntityEvent(this, action.eventId());
        }
    }

    public @Nullable PetAction currentAction() {
        return serverActionTicks > 0 ? serverAction : null;
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Ids that PetAction maps to an action are consumed here and never reach the vanilla
        // handler; any other id goes to super.
        PetAction action = PetAction.byEvent(id);
        if (action != null) {
            clientAction = action;
            clientActionStart = tickCount;
            // Petting and taming also spawn four heart particles around the upper body on the
            // client.
            if (action == PetAction.PETTED || action == PetAction.TAMED) {
                for (int i = 0; i < 4; i++) {
                    level().addParticle(ModParticles.HEART,
                            getRandomX(0.7), getY() + getBbHeight() * (0.7 + 0.3 * getRandom().nextFloat()), getRandomZ(0.7),
                            0.0, 0.0, 0.0);
                }
            }
            return;
        }
        super.handleEntityEvent(id);
    }

    /** 0..1 progress of the current client action, or -1 if none. */
    public float actionProgress(float partialTick) {
        if (clientAction == null) {
            return -1.0F;
        }
        float t = (tickCount + partialTick - clientActionStart) / clientAction.length;
        if (t >= 1.0F || t < 0.0F) {
            clientAction = null;
            return -1.0F;
        }
        return t;
    }

    // --- sleep -----------------------------------------------------------

    @Override
    public boolean isSleeping() {
        // Backed by the synced flag so clients and server agree on sleep state.
        return hasFlag(F_SLEEPING);
    }

    public void setSleeping(boolean sleeping) {
        setFlag(F_SLEEPING, sleeping);
        // Stopping navigation when falling asleep keeps the pet from walking in its sleep.
        if (sleeping) navigation.stop();
    }

    public void wakeUp() {
        // Does nothing for an awake pet, so callers can call it freely without an extra yawn.
        if (isSleeping()) {
            setSleeping(false);
            playAction(PetAction.YAWN);
            playSound(ModSounds.PET_YAWN, 0.6F, getVoicePitch());
        }
    }

    // --- interaction -----------------------------------------------------

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Checks run in a fixed order: untamed taming, owner-only gate, sneaking actions, pager,
        // snacks, brush, talent items, food, toys, then empty-hand petting. An item handled early
        // never reaches later checks, so golden apples are always stored as snacks even if the
        // diet would accept them as food.
        ItemStack stack = player.getItemInHand(hand);
        boolean client = level().isClientSide();

        // Untamed pets only react to the heart item; everything else goes to vanilla handling.
        if (!isTame()) {
            if (stack.is(ModItems.TAMAGOTCHI_HEART)) {
                if (!client) {
                    tameBy(player);
                    stack.consume(1, player);
                }
                // Both sides return SUCCESS, but only the server changes state.
                return InteractionResult.SUCCESS;
            }
            return super.mobInteract(player, hand);
        }

        // Players who don't own the pet can't interact with a tamed one at all.
        if (!isOwnedBy(player)) {
            return InteractionResult.PASS;
        }

        if (player.isSecondaryUseActive()) {
            if (stack.is(Items.CHEST) && !hasBackpack()) {
                if (!client) {
                    equipBackpack();
                    stack.consume(1, player);
                }
                return InteractionResult.SUCCESS;
            }
            if (stack.is(Items.SHEARS) && hasBackpack()) {
                if (!client) {
                    removeBackpack(true);
                    playSound(SoundEvents.SHEEP_SHEAR, 0.7F, 1.3F);
                }
                return InteractionResult.SUCCESS;
            }
            if (stack.isEmpty()) {
                // The screen opens only for a ServerPlayer, so on the client this just reports
                // SUCCESS.
                if (player instanceof ServerPlayer sp) openPetScreen(sp);
                return InteractionResult.SUCCESS;
            }
        }

        if (stack.is(ModItems.TAMA_PAGER)) {
            if (!client) {
                // Toggles between SIT and FOLLOW; a wandering pet is not sitting, so the pager
                // sends it to SIT. The message and pitch read the state after the change.
                setMode(isOrderedToSit() ? Mode.FOLLOW : Mode.SIT);
                player.sendOverlayMessage(Component.translatable(
                        isOrderedToSit() ? "message.tamagotchi.stay" : "message.tamagotchi.follow", getName()));
                playSound(ModSounds.PAGER_OPEN, 0.5F, isOrderedToSit() ? 0.8F : 1.2F);
            }
            return InteractionResult.SUCCESS;
        }

        if (isSnack(stack)) {
            if (!client) {
                // Zero slots means a belly-less species with no backpack.
                if (storageSlots() == 0) {
                    player.sendOverlayMessage(
                            Component.translatable("message.tamagotchi.snack_no_backpack", getName()));
                } else if (!canStore(stack)) {
                    player.sendOverlayMessage(
                            Component.translatable("message.tamagotchi.snack_full", getName()));
                } else {
                    // split(1) takes one apple out of the player's stack; canStore already
                    // confirmed a slot can take it.
                    store(stack.split(1));
                    playAction(PetAction.SNIFF);
                    playSound(ModSounds.BACKPACK_EQUIP, 0.6F, 1.4F);
                    // The count shown is read after storing, so it includes the apple just added.
                    player.sendOverlayMessage(Component.translatable(
                            "message.tamagotchi.snack_stored", getName(), snacks()));
                }
            }
            return InteractionResult.SUCCESS;
        }

        if (stack.is(ModItems.PET_BRUSH)) {
            if (!client) {
                groom(player);
                stack.hurtAndBreak(1, player, hand);
            }
            return InteractionResult.SUCCESS;
        }

        if (Talents.handleItem(this, player, hand, stack)) {
            return InteractionResult.SUCCESS;
        }

        // Food is refused only when hunger is already at 98 or more and health is full; either a
        // lower hunger or missing health allows eating.
        if (isPetFood(stack)) {
            if (needs.hunger >= 98.0F && getHealth() >= getMaxHealth()) {
                if (!client) player.sendOverlayMessage(Component.translatable("message.tamagotchi.full", getName()));
                return InteractionResult.PASS;
            }
            if (!client) feedFrom(player, stack);
            return InteractionResult.SUCCESS;
        }

        if (stack.is(ModItems.SQUEAKY_BALL) || stack.is(ModItems.FEATHER_WAND)) {
            if (!client) playWith(player);
            return InteractionResult.SUCCESS;
        }

        // With an empty hand and no sneaking, interaction is petting.
        if (stack.isEmpty()) {
            if (!client) pet(player);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /** Opens the pet menu for the owner. */
    public void openPetScreen(ServerPlayer player) {
        player.openMenu(new PetMenu.Provider(this));
        player.level().playSound(null, player.blockPosition(), ModSounds.PAGER_OPEN, SoundSource.PLAYERS, 0.6F, 1.0F);
    }

    /**
     * Resets mode, health and target, picks a random name from the species list unless one was
     * given, grants 10 bond, and gives a pager only if the player has none.
     */
    private void tameBy(Player player) {
        tame(player);
        navigation.stop();
        setTarget(null);
        setMode(Mode.FOLLOW);
        setHealth(getMaxHealth());
        if (!hasCustomName()) {
            List<String> names = species().names();
            setCustomName(Component.literal(names.get(random.nextInt(names.size()))));
        }
        // Bond and needs are synced at once so the client sees the new bond right after taming.
        needs.addBond(10.0F);
        syncNeeds();
        playAction(PetAction.TAMED);
        playSound(ModSounds.PET_TAME, 1.0F, 1.0F);
        level().broadcastEntityEvent(this, (byte) 7);
        player.sendSystemMessage(Component.translatable("message.tamagotchi.tamed", getName())
                .withStyle(ChatFormatting.LIGHT_PURPLE));
        player.sendSystemMessage(Component.translatable("message.tamagotchi.tamed_help")
                .withStyle(ChatFormatting.GRAY));
        if (!player.getInventory().contains(new ItemStack(ModItems.TAMA_PAGER))) {
            ItemStack pager = new ItemStack(ModItems.TAMA_PAGER);
            player.getInventory().placeItemBackInInventory(pager, Prediction.SERVER_ONLY);
            player.sendSystemMessage(Component.translatable("message.tamagotchi.got_pager").withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * Fun rises on every pet, but bond only once per 600 ticks, so repeated clicking can't farm
     * bond.
     */
    public void pet(Player player) {
        wakeUp();
        playAction(PetAction.PETTED);
        playSound(ModSounds.PET_PETTING, 0.8F, getVoicePitch());
        needs.add(PetNeeds.Need.FUN, 4.0F);
        if (petCooldown <= 0) {
            needs.addBond(1.0F);
            petCooldown = 600;
        }
        syncNeeds();
        showNeedsBubble();
    }

    /**
     * Grooming is the main source of hygiene, adding 34 per brush use.
     */
    public void groom(Player player) {
        playAction(PetAction.GROOMED);
        playSound(ModSounds.ITEM_BRUSH, 0.8F, 1.0F);
        needs.add(PetNeeds.Need.HYGIENE, 34.0F);
        needs.add(PetNeeds.Need.FUN, 2.0F);
        needs.addBond(0.5F);
        syncNeeds();
        sparkle(8);
    }

    /**
     * Play trades 3 energy for 12 fun and a little bond.
     */
    public void playWith(Player player) {
        playAction(PetAction.PLAY);
        playSound(ModSounds.TOY_SQUEAK, 0.8F, 1.0F + random.nextFloat() * 0.2F);
        needs.add(PetNeeds.Need.FUN, 12.0F);
        needs.add(PetNeeds.Need.ENERGY, -3.0F);
        needs.addBond(0.4F);
        syncNeeds();
    }

    /**
     * Accepted food is kibble, the species' favourite treat, or whatever its diet accepts.
     */
    public boolean isPetFood(ItemStack stack) {
        return stack.is(ModItems.PET_KIBBLE) || stack.is(species().favoriteTreat()) || species().diet().accepts(stack);
    }

    /**
     * Kibble gives 30, the favourite treat 35; other food gives 6 plus 4 per nutrition point, so
     * nutrition 4 gives 22, and a diet item with no food component gives 18.
     */
    public float foodValue(ItemStack stack) {
        if (stack.is(ModItems.PET_KIBBLE)) return 30.0F;
        if (stack.is(species().favoriteTreat())) return 35.0F;
        FoodProperties food = stack.get(DataComponents.FOOD);
        return food != null ? 6 + food.nutrition() * 4 : 18.0F;
    }

    private void feedFrom(Player player, ItemStack stack) {
        // Decided before consume, because consuming may leave the stack empty and the check would
        // then fail.
        boolean favorite = stack.is(species().favoriteTreat());
        // A one-item copy is passed so eat() sees the item even after the player's stack has been
        // shrunk.
        eat(stack.copyWithCount(1));
        stack.consume(1, player);
        if (favorite) {
            needs.addBond(2.0F);
            needs.add(PetNeeds.Need.FUN, 10.0F);
            player.sendOverlayMessage(Component.translatable("message.tamagotchi.favorite", getName()));
        } else {
            needs.addBond(0.4F);
        }
        syncNeeds();
    }

    /** Applies eating effects for the pet. */
    public void eat(ItemStack one) {
        wakeUp();
        needs.add(PetNeeds.Need.HUNGER, foodValue(one));
        heal(one.is(species().favoriteTreat()) ? 8.0F : 4.0F);
        playAction(PetAction.EAT);
        playSound(ModSounds.PET_EAT, 0.8F, getVoicePitch());
        if (level() instanceof ServerLevel level) {
            level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, one.getItem()),
                    getX(), getY() + getBbHeight() * 0.5, getZ(), 6, 0.15, 0.1, 0.15, 0.05);
        }
        syncNeeds();
    }

    // --- flight (winged species only) ------------------------------------

    public boolean isFlying() {
        return hasFlag(F_FLYING);
    }

    /**
     * Flight needs a winged species that is free to move: not sitting, asleep, leashed, riding, in
     * a fluid, fighting a live target, running or bathing.
     */
    private boolean mayFly() {
        return species().winged() && !isOrderedToSit() && !isSleeping() && !isLeashed() && !isPassenger()
                && !isInWater() && !isInLava() && (getTarget() == null || !getTarget().isAlive())
                && !hasFlag(F_RUNNING) && !hasFlag(F_BATHING);
    }

    /**
     * The upward kick and wake-up only happen on takeoff; calling this while already flying just
     * replaces the goal and budget.
     */
    public void startFlying(@Nullable Vec3 goal, int ticks) {
        if (!mayFly()) return;
        if (!isFlying()) {
            setFlag(F_FLYING, true);
            setNoGravity(true);
            setDeltaMovement(getDeltaMovement().add(0.0, 0.3, 0.0));
            wakeUp();
        }
        this.flightGoal = goal;
        this.flightTicks = ticks;
    }

    /**
     * Clears both flag and no-gravity together, since the save restores no-gravity and the flag
     * separately.
     */
    private void land() {
        setFlag(F_FLYING, false);
        setNoGravity(false);
        flightGoal = null;
        flightTicks = 0;
    }

    /**
     * Runs every server tick. While grounded it decides whether to take off; while flying it
     * steers toward the owner or toward flightGoal.
     */
    private void tickFlight(ServerLevel level) {
        if (!species().winged()) return;
        LivingEntity owner = getOwner();
        // Following flight needs a tamed pet in FOLLOW mode with its owner in the same level.
        boolean withOwner = isTame() && owner != null && owner.level() == level() && mode() == Mode.FOLLOW;

        if (!isFlying()) {
            if (!mayFly()) return;
            if (withOwner) {
                double d = distanceToSqr(owner);
                Path path = getNavigation().getPath();
                boolean stuck = path == null || !path.canReach();
                // Takeoff toward the owner when 11 to 64 blocks away (121 and 4096 are squared
                // distances), or when more than 4 blocks away with the owner over 2.5 blocks
                // higher and no reachable path.
                if ((d > 121.0 && d < 4096.0) || (d > 16.0 && owner.getY() - getY() > 2.5 && stuck)) {
                    startFlying(null, 400);
                }
            } else if (onGround() && random.nextInt(isTame() ? 1400 : 2800) == 0
                    && (!isTame() || needs.mood().atLeast(PetNeeds.Mood.HAPPY))) {
                // Goal is a few blocks away horizontally and 3 to 6 blocks up, with a flight
                // budget of 90 to 169 ticks.
                startFlying(position().add(random.nextGaussian() * 5.0, 3.0F + random.nextFloat() * 3.0F,
                        random.nextGaussian() * 5.0), 90 + random.nextInt(80));
            }
            return;
        }

        flightTicks--;
        // Lands as soon as flight is no longer allowed, or when the budget has run out and the pet
        // is on the ground.
        if (!mayFly() || (flightTicks <= 0 && onGround())) {
            land();
            return;
        }

        boolean following = flightGoal == null;
        Vec3 target;
        if (following) {
            // A following flight that loses its owner ends at once.
            if (!withOwner) {
                land();
                return;
            }
            double dx = getX() - owner.getX();
            double dz = getZ() - owner.getZ();
            // Within 3.5 blocks horizontally, the target drops to one block below the owner's feet
            // and 20% closer, so the pet sinks until it touches ground and lands.
            if (dx * dx + dz * dz < 3.5 * 3.5) {
                // close to the owner: descend beside them
                if (onGround()) {
                    land();
                    return;
                }
                target = new Vec3(getX() - dx * 0.2, owner.getY() - 1.0, getZ() - dz * 0.2);
            } else {
                // Farther away it aims 1.8 blocks above the owner's position.
                target = owner.position().add(0.0, 1.8, 0.0);
            }
        } else {
            // In its last 40 ticks, or once within about 1.2 blocks of the goal (1.5 squared), the
            // goal is replaced by a point 4 blocks straight below.
            if (flightTicks < 40 || position().distanceToSqr(flightGoal) < 1.5) {
                if (onGround()) {
                    land();
                    return;
                }
                // last leg straight down
                flightGoal = new Vec3(getX(), getY() - 4.0, getZ());
            }
            target = flightGoal;
        }

        Vec3 to = target.subtract(position());
        double len = to.length();
        // Following speed grows with distance: 10 blocks gives 0.22 + 0.25 = 0.47, and 20 blocks
        // would be 0.72, capped at 0.6. Goal hops use a flat 0.2.
        double speed = following ? Math.min(0.6, 0.22 + len * 0.025) : 0.2;
        Vec3 want = len > 0.01 ? to.scale(speed / len) : Vec3.ZERO;
        // Bumping into a wall adds lift so the pet climbs over instead of sticking.
        if (horizontalCollision) want = want.add(0.0, 0.3, 0.0);
        Vec3 v = getDeltaMovement();
        // Velocity moves 18% of the way toward the desired vector each tick, which smooths turns
        // and speed changes.
        setDeltaMovement(v.add(want.subtract(v).scale(0.18)));
        // Ground navigation is stopped every flying tick so pathing goals don't fight the manual
        // steering.
        getNavigation().stop();
        if (want.horizontalDistanceSqr() > 0.002) {
            // atan2 gives the angle from the x axis; subtracting 90 converts it to entity yaw, and
            // it is only updated when there is real horizontal movement.
            float yaw = (float) (Mth.atan2(want.z, want.x) * (180.0F / (float) Math.PI)) - 90.0F;
            setYRot(Mth.rotLerp(0.35F, getYRot(), yaw));
            setYBodyRot(getYRot());
            setYHeadRot(getYRot());
        }

        // A wing flap sound every 8 ticks while flying.
        if (tickCount % 8 == 0) {
            playSound(SoundEvents.ENDER_DRAGON_FLAP, 0.2F, 1.9F + random.nextFloat() * 0.2F);
        }
    }

    // --- tick: server needs/emotes, client blinking/ambient vfx ----------

    @Override
    public void tick() {
        // Client-only visuals run after the normal tick; server logic lives in aiStep.
        super.tick();
        if (level().isClientSide()) {
            clientTick();
        }
    }

    @Override
    public void aiStep() {
        // Everything below is server-only bookkeeping, run once per tick after vanilla AI.
        super.aiStep();
        if (!(level() instanceof ServerLevel level)) {
            return;
        }

        if (serverActionTicks > 0) serverActionTicks--;
        if (petCooldown > 0) petCooldown--;
        if (talentCooldown > 0) talentCooldown--;
        for (int i = 0; i < beepCooldown.length; i++) {
            if (beepCooldown[i] > 0) beepCooldown[i]--;
        }
        // Mirrors whether there is a live target every tick, so clients can show aggression.
        setFlag(F_AGGRESSIVE, getTarget() != null && getTarget().isAlive());
        if (reactCooldown > 0) reactCooldown--;

        if (scaredTicks > 0) {
            // Pre-decrement: from 80 the flag stays on for 79 more ticks and is cleared on the
            // tick the counter reaches zero.
            setFlag(F_SCARED, --scaredTicks > 0);
        }

        if (++ticksToNeeds >= 20) {
            ticksToNeeds = 0;
            secondTick(level);
        }

        Talents.tick(this, level);

        // Waits past the first few ticks after load before merging old snack counts into storage;
        // apples that don't fit are dropped at the pet.
        if (legacySnacks > 0 && tickCount > 5) {
            // move snacks from older saves into the inventory, dropping what doesn't fit
            ItemStack left = store(new ItemStack(Items.GOLDEN_APPLE, legacySnacks));
            if (!left.isEmpty()) spawnAtLocation(level, left);
            legacySnacks = 0;
        }

        tickFlight(level);

        if (tickCount % 10 == 0) {
            // Clients read this through syncedSnacks(); refreshing every 10 ticks avoids
            // recounting the inventory each tick.
            entityData.set(DATA_SNACKS, (byte) Math.min(127, snacks()));
        }

        // floating species fall slowly
        if (species().gait() == PetSpecies.Gait.FLOAT && !onGround() && getDeltaMovement().y < -0.08) {
            setDeltaMovement(getDeltaMovement().multiply(1.0, 0.6, 1.0));
        }
    }

    /**
     * Called every 20 ticks. Untamed pets skip it entirely, so their needs neither decay nor get
     * synced here.
     */
    private void secondTick(ServerLevel level) {
        if (!isTame()) {
            return;
        }
        // Decay rates depend on whether the pet is asleep or sitting.
        needs.tickSecond(isSleeping(), isInSittingPose());

        // Because of short-circuiting, the counter only advances in seconds when hunger is above
        // 40 and health is missing; it keeps its count across gaps and heals 1 point every 10 such
        // seconds.
        if (needs.hunger > 40.0F && getHealth() < getMaxHealth() && ++regenSeconds >= 10) {
            regenSeconds = 0;
            heal(1.0F);
        }

        syncNeeds();

        // Next emote in 12 to 19 seconds.
        if (--emoteCooldown <= 0) {
            emoteCooldown = 12 + random.nextInt(8);
            emoteNeeds(level);
        }

        // pager beeps, and a celebration near the owner when their XP level rises
        if (getOwner() instanceof ServerPlayer player) {
            pagerChecks(player);
            int lvl = player.experienceLevel;
            // Celebrates only when the owner's level rose since the last check and the owner is
            // within 16 blocks (256 squared).
            if (lastOwnerLevel >= 0 && lvl > lastOwnerLevel && distanceToSqr(player) < 256.0) {
                playAction(PetAction.CELEBRATE);
                playSound(ModSounds.PET_CELEBRATE, 0.8F, getVoicePitch());
                emote(level, ModParticles.EMOTE_LOVE);
            }
            lastOwnerLevel = lvl;
        }
    }

    /**
     * A sleeping pet only shows sleep particles and sometimes snores. Awake, the lowest need under
     * 30 is shown, with extra stink for hygiene; otherwise mood decides between a sad emote and an
     * occasional sparkle.
     */
    private void emoteNeeds(ServerLevel level) {
        if (isSleeping()) {
            level.sendParticles(ModParticles.ZZZ, getX(), getY() + getBbHeight() + 0.2, getZ(), 1, 0.1, 0.05, 0.1, 0.0);
            if (random.nextInt(3) == 0) {
                playSound(ModSounds.PET_SNORE, 0.4F, getVoicePitch());
            }
            return;
        }

        PetNeeds.Need low = needs.lowest();
        if (needs.get(low) < 30.0F) {
            ParticleOptions emote = switch (low) {
                case HUNGER -> ModParticles.EMOTE_HUNGRY;
                case FUN -> ModParticles.EMOTE_BORED;
                case ENERGY -> ModParticles.EMOTE_SLEEPY;
                case HYGIENE -> ModParticles.EMOTE_DIRTY;
            };
            emote(level, emote);
            if (low == PetNeeds.Need.HYGIENE) {
                level.sendParticles(ModParticles.STINK, getX(), getY() + getBbHeight() * 0.7, getZ(), 2, 0.25, 0.2, 0.25, 0.0);
            }
        } else if (needs.mood() == PetNeeds.Mood.MISERABLE) {
            emote(level, ModParticles.EMOTE_SAD);
        } else if (needs.mood() == PetNeeds.Mood.ECSTATIC && random.nextInt(3) == 0) {
            sparkle(2);
        }
    }

    /**
     * One particle just above the head, with no spread.
     */
    public void emote(ServerLevel level, ParticleOptions particle) {
        level.sendParticles(particle, getX(), getY() + getBbHeight() + 0.45, getZ(), 1, 0.0, 0.0, 0.0, 0.0);
    }

    public void sparkle(int count) {
        if (level() instanceof ServerLevel level) {
            level.sendParticles(ModParticles.SPARKLE, getX(), getY() + getBbHeight() * 0.6, getZ(),
                    count, 0.35, 0.3, 0.35, 0.0);
        }
    }

    /**
     * Uses a looser threshold than emoteNeeds (45 instead of 30), so petting shows a need earlier;
     * otherwise it shows love.
     */
    public void showNeedsBubble() {
        if (!(level() instanceof ServerLevel level)) return;
        PetNeeds.Need low = needs.lowest();
        if (needs.get(low) < 45.0F) {
            emote(level, switch (low) {
                case HUNGER -> ModParticles.EMOTE_HUNGRY;
                case FUN -> ModParticles.EMOTE_BORED;
                case ENERGY -> ModParticles.EMOTE_SLEEPY;
                case HYGIENE -> ModParticles.EMOTE_DIRTY;
            });
        } else {
            emote(level, ModParticles.EMOTE_LOVE);
        }
    }

    // --- pager: periodic beeps about needs and health --------------------

    private void pagerChecks(ServerPlayer owner) {
        // Beeps need the owner to carry a pager and be in the same level as the pet.
        if (!owner.getInventory().contains(new ItemStack(ModItems.TAMA_PAGER)) || owner.level() != level()) {
            return;
        }
        for (PetNeeds.Need need : PetNeeds.Need.values()) {
            int i = need.ordinal();
            // Each need below 22 beeps once, then stays silent for 2400 ticks; the cooldowns drop
            // every tick but this check only runs once per 20 ticks from secondTick.
            if (needs.get(need) < 22.0F && beepCooldown[i] <= 0) {
                beepCooldown[i] = 2400;
                beep(owner, Component.translatable("message.tamagotchi.need."
                        + need.name().toLowerCase(Locale.ROOT), getName()));
            }
        }
        // Health under 30% uses slot 4 and repeats more often, every 600 ticks.
        if (getHealth() < getMaxHealth() * 0.3F && beepCooldown[4] <= 0) {
            beepCooldown[4] = 600;
            beep(owner, Component.translatable("message.tamagotchi.need.hurt", getName()));
        }
    }

    /**
     * Sends an overlay line and plays the beep at the owner, not at the pet.
     */
    private void beep(ServerPlayer owner, Component message) {
        owner.sendOverlayMessage(Component.literal("♪ ").append(message).withStyle(ChatFormatting.LIGHT_PURPLE));
        owner.level().playSound(null, owner.blockPosition(), ModSounds.PAGER_BEEP, SoundSource.PLAYERS, 0.7F, 1.0F);
    }

    // --- talents: shared cooldown, shortened by bond ---------------------

    public boolean talentReady() {
        return talentCooldown <= 0;
    }

    /**
     * Bond shortens the cooldown: 400 ticks with bond 50 becomes round(400 × 0.8) = 320.
     */
    public void startTalentCooldown(int ticks) {
        talentCooldown = Math.round(ticks * (1.0F - needs.bond / 250.0F));
    }

    /** Tamed pets need at least an okay mood to use talents. */
    public boolean moodAllowsTalent() {
        // Wild pets are never blocked by mood; tamed ones need at least OKAY.
        return !isTame() || needs.mood().atLeast(PetNeeds.Mood.OKAY);
    }

    // --- client ambience: blink + species particles ----------------------

    private void clientTick() {
        // Schedules a 3-tick blink, then the next one 50 to 139 ticks later.
        if (tickCount >= nextBlinkTick) {
            blinkUntil = tickCount + 3;
            nextBlinkTick = tickCount + 50 + random.nextInt(90);
        }
        if (isSleeping() && random.nextInt(50) == 0) {
            level().addParticle(ModParticles.ZZZ, getX(), getY() + getBbHeight(), getZ(), 0.0, 0.02, 0.0);
        }
        // The species field is already set by the time ticks run, so it is compared directly here.
        if (species == PetSpecies.VOID_KITTEN && random.nextInt(8) == 0) {
            level().addParticle(ParticleTypes.PORTAL,
                    getRandomX(0.5), getRandomY() - 0.2, getRandomZ(0.5),
                    (random.nextDouble() - 0.5) * 0.5, -random.nextDouble() * 0.3, (random.nextDouble() - 0.5) * 0.5);
        }
        if (species == PetSpecies.EMBER_PUP && random.nextInt(10) == 0) {
            level().addParticle(random.nextBoolean() ? ParticleTypes.SMALL_FLAME : ParticleTypes.SMOKE,
                    getRandomX(0.4), getY() + getBbHeight() * 0.8, getRandomZ(0.4), 0.0, 0.02, 0.0);
        }
        if (species == PetSpecies.SCULK_WISP && random.nextInt(12) == 0) {
            level().addParticle(ParticleTypes.SCULK_SOUL,
                    getRandomX(0.4), getY() + 0.1, getRandomZ(0.4), 0.0, 0.01, 0.0);
        }
        if (species == PetSpecies.TIDE_DRAGON && isInWater() && random.nextInt(6) == 0) {
            level().addParticle(ParticleTypes.BUBBLE, getRandomX(0.5), getRandomY(), getRandomZ(0.5), 0.0, 0.05, 0.0);
        }
    }

    // --- combat ----------------------------------------------------------

    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        // Creepers are never attacked.
        if (target instanceof Creeper) return false;
        // Tamed animals are attacked only if they don't share this pet's owner.
        if (target instanceof TamableAnimal tame && tame.isTame()) {
            return !owner.equals(tame.getOwner());
        }
        // Players are spared when the owner's own PvP rules forbid harming them.
        if (target instanceof Player p && owner instanceof Player o && !o.canHarmPlayer(p)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Invulnerability is checked first so owner hits on an invulnerable pet are not turned
        // into petting.
        if (isInvulnerableTo(level, source)) {
            return false;
        }
        Entity attacker = source.getEntity();
        // A hit from the owner never hurts; when the owner is a player it counts as petting.
        if (isTame() && attacker != null && attacker.equals(getOwner())) {
            if (attacker instanceof Player p) pet(p);
            return false;
        }
        // Any other damage wakes the pet, makes it stand up and stops dancing, begging and warming
        // before vanilla damage is applied.
        wakeUp();
        setOrderedToSit(false);
        setInSittingPose(false);
        setFlag(F_DANCING | F_BEGGING | F_WARMING, false);
        boolean hurt = super.hurtServer(level, source, amount);
        // Taking damage costs a tamed pet 2 fun; the next secondTick sync publishes it.
        if (hurt && isTame()) {
            needs.add(PetNeeds.Need.FUN, -2.0F);
        }
        return hurt;
    }

    @Override
    public void die(DamageSource source) {
        // Tamed pets on the server faint instead of dying, so vanilla death handling and drops are
        // skipped.
        if (isTame() && level() instanceof ServerLevel level) {
            faint(level);
            return;
        }
        super.die(source);
    }

    /**
     * Fainting: instead of dying, a tamed pet drops an egg made from itself,
     * tells its owner where, and is removed.
     */
    private void faint(ServerLevel level) {
        // Health and behaviour flags are reset before the egg is built from the pet.
        setHealth(getMaxHealth() * 0.5F);
        setSleeping(false);
        setFlag(F_DANCING | F_SCARED | F_BEGGING | F_WARMING | F_BATHING | F_RUNNING, false);
        setTarget(null);
        clearFire();

        ItemStack egg = TamaEggItem.fromPet(this);
        ItemEntity item = new ItemEntity(level, getX(), getY() + 0.3, getZ(), egg);
        // The egg is given an unlimited lifetime so it does not despawn.
        item.setUnlimitedLifetime();
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);

        level.sendParticles(ParticleTypes.POOF, getX(), getY() + 0.4, getZ(), 12, 0.3, 0.3, 0.3, 0.02);
        level.playSound(null, blockPosition(), ModSounds.PET_FAINT, SoundSource.NEUTRAL, 1.0F, 1.0F);

        // The owner gets the block coordinates where the egg dropped.
        if (getOwner() instanceof ServerPlayer owner) {
            BlockPos p = blockPosition();
            owner.sendSystemMessage(Component.translatable("message.tamagotchi.fainted",
                    getName(), p.getX(), p.getY(), p.getZ()).withStyle(ChatFormatting.GOLD));
        }
        // discard removes the entity without running death logic.
        discard();
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Successful hits by a tamed pet cost 1.5 energy and add 1 fun.
        boolean hit = super.doHurtTarget(level, target);
        if (hit && isTame()) {
            needs.add(PetNeeds.Need.ENERGY, -1.5F);
            needs.add(PetNeeds.Need.FUN, 1.0F);
        }
        return hit;
    }

    // --- senses ----------------------------------------------------------

    @Override
    public void updateDynamicGameEventListener(BiConsumer<DynamicGameEventListener<?>, ServerLevel> action) {
        // The listener is only handed over on the server; clients never receive game events.
        if (level() instanceof ServerLevel serverLevel) {
            action.accept(this.listener, serverLevel);
        }
    }

    private class PetListener implements GameEventListener {
        /**
         * The listening point follows the pet at an offset of 0.5 along its height.
         */
        private final PositionSource source = new EntityPositionSource(TamaPet.this, 0.5F);

        @Override
        public PositionSource getListenerSource() {
            return source;
        }

        @Override
        public int getListenerRadius() {
            // Events within 12 blocks are heard.
            return 12;
        }

        @Override
        public boolean handleGameEvent(ServerLevel level, Holder<GameEvent> event, GameEvent.Context context, Vec3 pos) {
            // Explosions and lightning always react, even when asleep, on cooldown or fighting,
            // waking the pet and scaring it for 80 ticks.
            if (event.is(GameEvent.EXPLODE) || event.is(GameEvent.LIGHTNING_STRIKE)) {
                wakeUp();
                scaredTicks = 80;
                playSound(ModSounds.PET_SCARED, 0.7F, getVoicePitch());
                return true;
            }
            // Quieter events are ignored while asleep, on reaction cooldown or while the pet has a
            // target.
            if (isSleeping() || reactCooldown > 0 || getTarget() != null) return false;

            if (event.is(GameEvent.NOTE_BLOCK_PLAY)) {
                reactCooldown = 12;
                getLookControl().setLookAt(pos.x, pos.y, pos.z);
                playAction(PetAction.BOUNCE);
                if (onGround()) setDeltaMovement(getDeltaMovement().add(0.0, 0.3, 0.0));
                // With a count of 0 the offset arguments become the particle's own parameters; the
                // first one picks a note colour from 0..24 divided by 24.
                level.sendParticles(ParticleTypes.NOTE, getX(), getY() + getBbHeight() + 0.3, getZ(),
                        0, random.nextInt(25) / 24.0, 0.0, 0.0, 1.0);
                needs.add(PetNeeds.Need.FUN, 1.5F);
                return true;
            }
            // A block change whose position holds a bell counts as the bell ringing.
            if (event.is(GameEvent.BLOCK_CHANGE) && level.getBlockState(BlockPos.containing(pos)).is(Blocks.BELL)) {
                reactCooldown = 30;
                getLookControl().setLookAt(pos.x, pos.y, pos.z);
                playAction(PetAction.LOOK_UP);
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public boolean removeWhenFarAway(double distSqr) {
        return false;
    }

    @Override
    public boolean canBreatheUnderwater() {
        // Swimmers and water breathers never drown.
        return species().waterBreathing() || species().gait() == PetSpecies.Gait.SWIM;
    }

    // --- fluid movement: swimmers in water and fire-immune pets in lava
    //     get their own handling; everyone else uses vanilla travel.

    @Override
    protected void travelInWater(Vec3 input, double baseGravity, boolean isFalling, double oldY) {
        // Non-swimmers keep vanilla water movement.
        if (species().gait() != PetSpecies.Gait.SWIM) {
            super.travelInWater(input, baseGravity, isFalling, oldY);
            return;
        }
        // Swimmers accelerate at 0.1, keep 90% of their speed each tick and get no gravity in
        // water.
        moveRelative(0.1F, input);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.9));
    }

    @Override
    public boolean dampensVibrations() {
        // Only SCULK_WISP muffles vibrations.
        return species() == PetSpecies.SCULK_WISP;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource source) {
        // Winged species never take fall damage.
        return !species().winged() && super.causeFallDamage(fallDistance, damageModifier, source);
    }

    @Override
    protected void travelInFluid(Vec3 input) {
        // Fire-immune pets swim in lava: 0.09 acceleration, 80% speed kept, rising when more than
        // 40% of their height is submerged and sinking slowly otherwise.
        if (isInLava() && species().fireImmune()) {
            moveRelative(0.09F, input);
            move(MoverType.SELF, getDeltaMovement());
            Vec3 v = getDeltaMovement().scale(0.8);
            double depth = getFluidHeight(FluidTags.LAVA);
            setDeltaMovement(v.x, depth > getBbHeight() * 0.4 ? v.y + 0.025 : v.y - 0.01, v.z);
            return;
        }
        super.travelInFluid(input);
    }

    @Override
    public boolean isPushedByFluid() {
        // Swimmers are not pushed by currents.
        return species().gait() != PetSpecies.Gait.SWIM;
    }

    @Override
    protected boolean canFlyToOwner() {
        // Uses species().flying(), which is separate from the winged() check behind tickFlight.
        return species().flying();
    }

    @Override
    public int getMaxHeadXRot() {
        // Sitting or sleeping pets can pitch their heads at most 20 degrees.
        return isInSittingPose() || isSleeping() ? 20 : super.getMaxHeadXRot();
    }

    @Override
    public boolean isPushable() {
        // A sleeping pet cannot be pushed.
        return !isSleeping() && super.isPushable();
    }

    // --- sounds ----------------------------------------------------------

    @Override
    protected @Nullable SoundEvent getAmbientSound() {
        // Sleeping pets make no ambient sound.
        if (isSleeping()) {
            return null;
        }
        // Happy tamed pets pick the happy sound one time in three.
        if (isTame() && needs.mood().atLeast(PetNeeds.Mood.HAPPY) && random.nextInt(3) == 0) {
            return ModSounds.species(species, "happy");
        }
        return ModSounds.species(species, "ambient");
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSounds.species(species, "hurt");
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.species(species, "death");
    }

    @Override
    protected float getSoundVolume() {
        return 0.55F;
    }

    @Override
    public int getAmbientSoundInterval() {
        // At least 240 ticks between ambient sounds.
        return 240;
    }

    public SoundEvent attackSound() {
        return ModSounds.species(species, "attack");
    }

    public @Nullable UUID ownerUuid() {
        // Null until the pet has an owner.
        return getOwnerReference() == null ? null : getOwnerReference().getUUID();
    }

    public static Identifier texture(PetSpecies s, String expression) {
        // "normal" maps to the base texture; any other expression adds a suffix, so "sad" gives
        // textures/entity/<id>/<id>_sad.png.
        String suffix = expression.equals("normal") ? "" : "_" + expression;
        return Tamagotchi.id("textures/entity/" + s.id() + "/" + s.id() + suffix + ".png");
    }

    /** Skill particle origin: over the head in look direction. */
    public Vec3 headPos() {
        // Offsets by 60% of the body width along the look direction and lifts to 75% of the
        // height.
        return position()
                .add(getLookAngle().scale(getBbWidth() * 0.6))
                .add(0.0, getBbHeight() * 0.75, 0.0);
    }
}
