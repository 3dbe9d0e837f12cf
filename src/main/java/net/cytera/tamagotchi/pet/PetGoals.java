/*
 * Builds each pet's AI by registering goals into its movement selector and its target selector,
 * where a lower priority number wins and a running goal yields to a lower-numbered one that needs
 * the same control flags. The goals do not call each other; they coordinate through state kept on
 * the pet: the needs record they raise and lower, bit flags such as F_SCARED and F_BATHING that
 * several goals set and clear, the carried item stack that feeding and fetching share, and the
 * sleeping state. The busy and dangerous helpers give several goals the same gate. Several goals
 * cast the level to ServerLevel, so they assume they only run on the server side.
 */
package net.cytera.tamagotchi.pet;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.cytera.tamagotchi.block.BouncyMushroomBlock;
import net.cytera.tamagotchi.block.FoodBowlBlock;
import net.cytera.tamagotchi.block.PetBathBlock;
import net.cytera.tamagotchi.block.PetBedBlock;
import net.cytera.tamagotchi.block.PetHouseBlock;
import net.cytera.tamagotchi.block.RunningWheelBlock;
import net.cytera.tamagotchi.block.ScratchingPostBlock;
import net.cytera.tamagotchi.item.LaserPointerItem;
import net.cytera.tamagotchi.registry.ModItems;
import net.cytera.tamagotchi.registry.ModParticles;
import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Registers the AI goal stacks for every pet form. Goals here are the AI *core* — when to
 * sit, attack, wander, chase, sleep.
 */
public final class PetGoals {
    /**
     * Private constructor; the class is used only through its static members.
     */
    private PetGoals() {
    }

    /**
     * Called once per pet with both selectors. Movement goals run from survival (float, panic,
     * sleep) through orders, care, combat and play down to idle looking at 10. The target selector
     * only decides whom to fight; PetAttackGoal then acts on that target.
     */
    public static void register(TamaPet pet, GoalSelector goalSelector, GoalSelector targetSelector) {
        PetSpecies species = pet.species();

        // Swimmers and the mimic get no FloatGoal, so they are not made to keep bobbing up to the
        // surface in water.
        if (species.gait() != PetSpecies.Gait.SWIM && species != PetSpecies.MIMIC) {
            goalSelector.addGoal(0, new FloatGoal(pet));
        }
        goalSelector.addGoal(1, new WildPanicGoal(pet));
        goalSelector.addGoal(1, new SleepGoal(pet));
        goalSelector.addGoal(2, new SitWhenOrderedToGoal(pet));
        goalSelector.addGoal(2, new RetreatGoal(pet));
        goalSelector.addGoal(3, new FeedOwnerGoal(pet));
        goalSelector.addGoal(3, new WildTemptGoal(pet));
        goalSelector.addGoal(4, new PetAttackGoal(pet));
        goalSelector.addGoal(5, new ChaseLaserGoal(pet));
        goalSelector.addGoal(5, new FetchGoal(pet));
        goalSelector.addGoal(6, new PetFollowGoal(pet));
        goalSelector.addGoal(7, new UseBlockGoal(pet));
        goalSelector.addGoal(8, new ReactGoal(pet));
        goalSelector.addGoal(9, new PetStrollGoal(pet));
        goalSelector.addGoal(10, new LookAtPlayerGoal(pet, Player.class, 8.0F));
        goalSelector.addGoal(10, new RandomLookAroundGoal(pet));

        // Target order: first whoever hurt the owner, then whatever the owner attacks, then
        // whoever hurt the pet itself, which PetHurtByTargetGoal limits to tame or dangerous pets.
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(pet));
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(pet));
        targetSelector.addGoal(3, new PetHurtByTargetGoal(pet));
    }

    // ---- Shared state checks --------------------------------------------------------------

    /** True when the pet is sleeping, holding position, fighting, or leashed. */
    static boolean busy(TamaPet pet) {
        // The laser, fetch and block-use goals test this before starting, so play never begins
        // while another state holds the pet; any attack target at all counts as busy.
        return pet.isSleeping() || pet.isOrderedToSit() || pet.getTarget() != null || pet.isLeashed();
    }

    /**
     * These species fight back even when wild and never panic, which is what sets them apart from
     * the harmless species before taming.
     */
    static boolean dangerous(PetSpecies species) {
        return species == PetSpecies.EMBER_PUP || species == PetSpecies.SCULK_WISP
                || species == PetSpecies.MIMIC;
    }

    // ---- Wild / core goals ----------------------------------------------------------------

    static final class WildPanicGoal extends PanicGoal {
        private final TamaPet pet;

        WildPanicGoal(TamaPet pet) {
            // Speed modifier 1.5 while fleeing.
            super(pet, 1.5);
            this.pet = pet;
        }

        @Override
        public boolean canUse() {
            // Only untamed, harmless pets flee, and only when the vanilla panic condition also
            // holds.
            return !pet.isTame() && !dangerous(pet.species()) && super.canUse();
        }
    }

    static final class WildTemptGoal extends TemptGoal {
        private final TamaPet pet;

        WildTemptGoal(TamaPet pet) {
            // Only the heart item tempts, at normal speed; the false argument stops the temptation
            // from being broken off by sudden player movement.
            super(pet, 1.0, stack -> stack.is(ModItems.TAMAGOTCHI_HEART), false);
            this.pet = pet;
        }

        @Override
        public boolean canUse() {
            // Tamed pets ignore the heart, so after taming this goal never runs.
            return !pet.isTame() && super.canUse();
        }
    }

    /** Strikes back at attackers, but only for tame pets and dangerous species. */
    static final class PetHurtByTargetGoal extends HurtByTargetGoal {
        private final TamaPet pet;

        PetHurtByTargetGoal(TamaPet pet) {
            super(pet);
            this.pet = pet;
        }

        @Override
        public boolean canUse() {
            // Mirrors WildPanicGoal: a wild harmless pet runs instead of retaliating, while tame
            // pets and the dangerous species strike back.
            return (pet.isTame() || dangerous(pet.species())) && super.canUse();
        }
    }

    /** Keeps up with the owner in {@code FOLLOW} mode, teleporting over when it falls too far behind. */
    static final class PetFollowGoal extends Goal {
        private final TamaPet pet;
        /**
         * Set in canUse only after every check passes and cleared in stop, so tick and
         * canContinueToUse see an owner only while the goal is running.
         */
        private @Nullable LivingEntity owner;
        /**
         * Ticks left until the next path recompute; counting down keeps the pathfinder from being
         * called every tick.
         */
        private int recalc;

        PetFollowGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity candidate = pet.getOwner();
            if (candidate == null || pet.mode() != TamaPet.Mode.FOLLOW || pet.isSleeping()
                    || pet.unableToMoveToOwner()) {
                return false;
            }
            // Squared distance: 81 means following starts only once the owner is more than 9
            // blocks away.
            if (pet.distanceToSqr(candidate) < 81.0) {
                return false;
            }
            owner = candidate;
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            // Stops within 2.5 blocks (6.25 squared), giving a gap between the 9-block start and
            // the 2.5-block stop so the pet does not flicker on and off. A walking pet also stops
            // when its path is done; a flying pet ignores the path state.
            return owner != null && (pet.isFlying() || !pet.getNavigation().isDone()) && !pet.unableToMoveToOwner()
                    && pet.mode() == TamaPet.Mode.FOLLOW && !pet.isSleeping() && pet.distanceToSqr(owner) > 6.25;
        }

        @Override
        public void start() {
            // Zero makes the first tick's countdown drop below one, so the pet paths toward the
            // owner at once.
            recalc = 0;
        }

        @Override
        public void stop() {
            owner = null;
            pet.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (owner == null) {
                return;
            }
            // The look is kept even while flying, where this goal does no steering and returns
            // right after.
            pet.getLookControl().setLookAt(owner, 10.0f, pet.getMaxHeadXRot());
            if (pet.isFlying()) {
                return;
            }
            // Winged pets within 48 blocks catch up on their own instead of teleporting.
            boolean flier = pet.species().winged() && pet.distanceToSqr(owner) < 2304.0;
            // Teleporting is tried whenever shouldTryTeleportToOwner allows it, except for a
            // winged pet still within 48 blocks (2304 squared), which paths instead. Otherwise the
            // pet re-paths every 10 ticks at speed 1.15.
            if (pet.shouldTryTeleportToOwner() && !flier) {
                pet.tryToTeleportToOwner();
            } else if (--recalc <= 0) {
                recalc = 10;
                pet.getNavigation().moveTo(owner, 1.15);
            }
        }
    }

    /**
     * Wanders about. Wild pets and pets in {@code WANDER} mode drift back toward their home
     * position once they stray too far from it.
     */
    static final class PetStrollGoal extends WaterAvoidingRandomStrollGoal {
        private final TamaPet pet;

        PetStrollGoal(TamaPet pet) {
            super(pet, 0.8);
            this.pet = pet;
        }

        @Override
        public boolean canUse() {
            // Sleeping and sitting pets never stroll; the parent goal still applies its own random
            // interval and checks.
            return !pet.isSleeping() && !pet.isOrderedToSit() && super.canUse();
        }

        @Override
        protected @Nullable Vec3 getPosition() {
            BlockPos home = pet.home();
            // Wild pets and WANDER-mode pets are tied to home; FOLLOW-mode and other tame pets
            // stroll freely.
            boolean anchored = !pet.isTame() || pet.mode() == TamaPet.Mode.WANDER;
            // closerToCenterThan measures to the block centre, so pulling home starts more than 9
            // blocks out. The target is then drawn within 8 horizontal and 4 vertical blocks
            // inside a PI/2 cone toward home, and can be null, in which case no stroll starts.
            if (anchored && home != null && !home.closerToCenterThan(pet.position(), 9.0)) {
                // Drift back toward home ground.
                return DefaultRandomPos.getPosTowards(
                        pet, 8, 4, Vec3.atBottomCenterOf(home), Math.PI / 2);
            }
            // Unanchored, or close enough to home: the plain random water-avoiding wander.
            return super.getPosition();
        }
    }

    /**
     * Sleeps at night, or falls asleep where it stands when its {@code energy} runs dry.
     * Lies down beside a sleeping owner's bed, else on its own bed block, else in place.
     */
    static final class SleepGoal extends Goal {
        private final TamaPet pet;
        /**
         * Spot chosen once in start for the pet to lie down; null means it sleeps where it stands.
         */
        private @Nullable BlockPos bed;
        /**
         * Ticks spent walking to the bed; past 120 the pet gives up and sleeps on the spot.
         */
        private int searchTicks;

        SleepGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        private boolean sleepy() {
            // Wild, fighting, swimming or leashed pets never start sleeping.
            if (!pet.isTame() || pet.getTarget() != null || pet.isInWater() || pet.isLeashed()) {
                return false;
            }
            PetNeeds n = pet.needs();
            LivingEntity owner = pet.getOwner();
            // Worked thresholds: at energy 15 the pet sleeps at once; at 50 it sleeps only at
            // night and only outside FOLLOW mode; at 95 it sleeps only beside an owner who is
            // asleep.
            boolean night = pet.level().isDarkOutside();
            // Exhausted pets conk out wherever they are, night or day.
            if (n.energy < 18f) {
                return true;
            }
            // Sleep when the owner sleeps nearby.
            if (owner != null && owner.isSleeping() && pet.distanceToSqr(owner) < 400) {
                // Within 20 blocks (400 squared) of a sleeping owner, regardless of energy.
                return true;
            }
            // Tired pets not following their owner go to sleep at night.
            return night && n.energy < 90f && pet.mode() != TamaPet.Mode.FOLLOW;
        }

        @Override
        public boolean canUse() {
            // A pet already flagged asleep qualifies without the sleepiness rules, so this goal
            // takes charge of it straight away.
            return pet.isSleeping() || sleepy();
        }

        @Override
        public void start() {
            // The bed is picked once per run; the pet paths to it only if one was found.
            bed = findBed();
            searchTicks = 0;
            if (bed != null) {
                pet.getNavigation().moveTo(bed.getX() + 0.5, bed.getY(), bed.getZ() + 0.5, 1.0);
            }
        }

        private @Nullable BlockPos findBed() {
            LivingEntity owner = pet.getOwner();
            if (owner != null && owner.isSleeping()) {
                // getSleepingPos gives an Optional; a null from the lambda turns into an empty
                // Optional, so orElse yields null when none of the spots is air.
                return owner.getSleepingPos().map(p -> {
                    // Lie down beside the owner rather than trying to share the bed block.
                    for (Direction d : Direction.Plane.HORIZONTAL) {
                        // Two blocks out in each horizontal direction; the first air block in
                        // iteration order wins.
                        BlockPos near = p.relative(d, 2);
                        if (pet.level().getBlockState(near).isAir()) {
                            return near;
                        }
                    }
                    return null;
                }).orElse(null);
            }
            // Otherwise the nearest PetBedBlock found with search arguments 10 and 3, or null if
            // none.
            return BlockSearch.nearest(pet, 10, 3, st -> st.getBlock() instanceof PetBedBlock);
        }

        @Override
        public void tick() {
            // Once asleep, tick does nothing; waking is decided by canContinueToUse and done in
            // stop.
            if (pet.isSleeping()) {
                return;
            }
            searchTicks++;
            // Any one condition ends the walk: no bed, within 1.5 blocks, over 120 ticks spent, or
            // the navigation finished whether it reached the spot or failed, so a bad path cannot
            // keep the pet awake.
            boolean arrived = bed == null || pet.blockPosition().closerThan(bed, 1.5)
                    || searchTicks > 120 || pet.getNavigation().isDone();
            if (arrived) {
                // The spot beside an owner's bed is air, so only a real PetBedBlock within 2.5
                // blocks snaps the pet onto it, 0.2 above the block base and keeping its current
                // yaw.
                if (bed != null && pet.blockPosition().closerThan(bed, 2.5)
                        && pet.level().getBlockState(bed).getBlock() instanceof PetBedBlock) {
                    // Settle into the bed block itself.
                    pet.snapTo(bed.getX() + 0.5, bed.getY() + 0.2, bed.getZ() + 0.5, pet.getYRot(), 0f);
                }
                pet.setSleeping(true);
                pet.playSound(ModSounds.PET_YAWN, 0.5f, pet.getVoicePitch());
            }
        }

        @Override
        public boolean canContinueToUse() {
            // Losing tameness, gaining a target, or being hurt (hurtTime above 0) ends the sleep,
            // and stop then wakes the pet.
            if (!pet.isTame() || pet.getTarget() != null || pet.hurtTime > 0) {
                return false;
            }
            PetNeeds n = pet.needs();
            LivingEntity owner = pet.getOwner();
            // Staying asleep is looser than falling asleep: a pet that dropped off at energy 17
            // keeps sleeping until energy reaches 100, so a nap refills the bar instead of ending
            // just past the starting threshold.
            boolean night = pet.level().isDarkOutside();
            // An awake-and-following pet yields to its owner while energy is healthy.
            if (owner != null && pet.mode() == TamaPet.Mode.FOLLOW && !owner.isSleeping()
                    && (pet.distanceToSqr(owner) > 100 || n.energy > 40f)) {
                // Example: a FOLLOW pet at energy 50 wakes when its owner is awake even close by;
                // at energy 30 it wakes only once the awake owner is over 10 blocks (100 squared)
                // away.
                return false;
            }
            // Keep sleeping until fully rested, through the night unless following, or while the
            // owner sleeps nearby.
            return n.energy < 100f || (night && pet.mode() != TamaPet.Mode.FOLLOW)
                    || (owner != null && owner.isSleeping() && pet.distanceToSqr(owner) < 400);
        }

        @Override
        public void stop() {
            // Every exit, including being pre-empted by another goal, wakes the pet and forgets
            // the bed.
            pet.wakeUp();
            bed = null;
        }
    }

    /** Injured pets stay behind their owner and eat food from their storage to heal, until they bounce back. */
    static final class RetreatGoal extends Goal {
        private final TamaPet pet;
        /**
         * Ticks until the next snack; start sets it so the first bite comes soon.
         */
        private int eatCooldown;

        RetreatGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Hysteresis: starts below 35% of max health and runs until 60%. With max health 20 it
            // starts under 7 and ends once health reaches 12. Sitting blocks the start but does
            // not end a retreat in progress.
            return pet.isTame() && !pet.isOrderedToSit() && pet.getOwner() != null
                    && pet.getHealth() < pet.getMaxHealth() * 0.35f;
        }

        @Override
        public boolean canContinueToUse() {
            return pet.isTame() && pet.getOwner() != null
                    && pet.getHealth() < pet.getMaxHealth() * 0.6f;
        }

        @Override
        public void start() {
            // The target is dropped here and again every tick, so the attack goal, which needs a
            // target, cannot pull the pet back into the fight.
            pet.setTarget(null);
            pet.setFlag(TamaPet.F_SCARED, true); // retreating
            // First snack after 10 ticks, then at most one every 50.
            eatCooldown = 10;
        }

        @Override
        public void tick() {
            LivingEntity owner = pet.getOwner();
            if (owner == null) {
                return;
            }
            pet.setTarget(null);
            Vec3 behind = owner.position().subtract(owner.getLookAngle().scale(1.5));
            // Paths to the spot 1.5 blocks opposite the owner's look direction, and stops once
            // within 1 block of it horizontally.
            if (pet.position().subtract(behind).horizontalDistanceSqr() > 1.0) {
                pet.getNavigation().moveTo(behind.x, behind.y, behind.z, 1.35);
            } else {
                pet.getNavigation().stop();
                pet.getLookControl().setLookAt(owner);
            }

            if (--eatCooldown > 0) {
                return;
            }
            eatCooldown = 50;
            // Eat the first stored item that is food or pet food.
            int slots = pet.storageSlots();
            // Only the first storageSlots() slots are scanned; the first stack that has a food
            // component or is pet food is eaten.
            for (int i = 0; i < slots; i++) {
                ItemStack st = pet.inventory().getItem(i);
                if (st.isEmpty() || (!st.has(DataComponents.FOOD) && !pet.isPetFood(st))) {
                    continue;
                }
                // split(1) takes one item out of the stored stack in place, so the inventory is
                // marked changed.
                ItemStack one = st.split(1);
                pet.inventory().setChanged();
                pet.eat(one);
                // Healing grows with food value: a foodValue of 12 heals 4 + 2 = 6. The return
                // limits the pet to one item per 50-tick window.
                pet.heal(4f + pet.foodValue(one) / 6f);
                return;
            }
        }

        @Override
        public void stop() {
            // F_SCARED is also set by ReactGoal's SCARED reaction, so clearing it here ends the
            // shown state for both.
            pet.setFlag(TamaPet.F_SCARED, false);
        }
    }

    /** When the owner is critically low, runs over and hands them a snack to heal up. */
    static final class FeedOwnerGoal extends Goal {
        private final TamaPet pet;
        /**
         * Counted down inside canUse rather than per tick, and set to 500 after a feeding, so the
         * pet waits 500 canUse polls before helping again.
         */
        private int cooldown;
        /**
         * Ticks spent on this attempt; at 200 the pet gives up.
         */
        private int timer;
        /**
         * Set once the snack is handed over or none is left, which ends the goal on the next
         * continue check.
         */
        private boolean fed;

        FeedOwnerGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        private boolean ownerNeedsHelp() {
            LivingEntity owner = pet.getOwner();
            // Threshold example: max health 20 gives max(6, 6) = 6; max health 40 gives 12. The
            // owner must also be alive, in the same level and within 24 blocks.
            return owner != null && owner.isAlive() && owner.level() == pet.level()
                    && owner.getHealth() <= Math.max(6f, owner.getMaxHealth() * 0.3f)
                    && pet.distanceToSqr(owner) < 24 * 24;
        }

        @Override
        public boolean canUse() {
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            // The cooldown test comes first, so it keeps counting down even when the pet has no
            // snacks or the owner is fine.
            return pet.isTame() && pet.snacks() > 0 && !pet.isOrderedToSit() && ownerNeedsHelp();
        }

        @Override
        public boolean canContinueToUse() {
            // Also ends if the owner heals past the threshold or gets out of range before the
            // handover.
            return !fed && timer < 200 && pet.snacks() > 0 && ownerNeedsHelp();
        }

        @Override
        public void start() {
            timer = 0;
            fed = false;
            // Waking the pet and dropping its target clear the way for the errand.
            pet.wakeUp();
            pet.setTarget(null);
        }

        @Override
        public void stop() {
            // The apple shown in the mouth is only a look; one not handed over must not stay
            // carried, or the fetch goal would deliver it.
            pet.setCarried(ItemStack.EMPTY);
        }

        @Override
        public void tick() {
            LivingEntity owner = pet.getOwner();
            if (owner == null) {
                return;
            }
            timer++;
            pet.getLookControl().setLookAt(owner);
            // Runs at speed 1.5 until within about 2.1 blocks (4.5 squared), re-pathing every tick
            // while too far.
            if (pet.distanceToSqr(owner) > 4.5) {
                pet.getNavigation().moveTo(owner, 1.5);
                return;
            }
            pet.getNavigation().stop();

            // Handover takes two steps: the first close tick starts the FEED_OWNER action and
            // shows a golden apple in the mouth; a later tick, while that action is still current,
            // does the actual transfer.
            if (pet.currentAction() != PetAction.FEED_OWNER) {
                pet.playAction(PetAction.FEED_OWNER);
                pet.setCarried(new ItemStack(Items.GOLDEN_APPLE));
                return;
            }
            if (fed || !(pet.level() instanceof ServerLevel level)) {
                return;
            }
            // takeSnack returns the item to use; an empty stack means the stock ran out, which
            // ends the goal without healing.
            ItemStack apple = pet.takeSnack();
            if (apple.isEmpty()) {
                fed = true;
                return;
            }
            pet.setCarried(ItemStack.EMPTY);
            // Eating it is what actually heals the owner.
            apple.finishUsingItem(level, owner);
            pet.playSound(ModSounds.PET_FEED_OWNER, 1.0f, 1.0f);
            // Five heart particles at about head height over the owner.
            level.sendParticles(ModParticles.HEART, owner.getX(), owner.getY() + 1.7, owner.getZ(),
                    5, 0.3, 0.2, 0.3, 0.0);
            if (owner instanceof Player player) {
                // The message carries the pet's name and the number of snacks left after this one.
                player.sendOverlayMessage(Component.translatable("message.tamagotchi.fed_you",
                        pet.getName(), pet.snacks()));
            }
            pet.needs().addBond(1.5f);
            fed = true;
            // Starts the 500-poll wait counted down in canUse.
            cooldown = 500;
        }
    }

    /**
     * Fights the current target with the species' {@link PetSpecies#attackStyle()}. Tamed pets
     * refuse fights while miserable or gravely hurt — the gate lives in {@link #willing()}.
     */
    static final class PetAttackGoal extends Goal {
        private final TamaPet pet;
        /**
         * Ticks until the next strike, set from the value Talents.attack returns; start does not
         * reset it, so breaking off and re-engaging still waits it out.
         */
        private int cooldown;
        /**
         * Ticks until the next path recompute toward the target.
         */
        private int repath;

        PetAttackGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Sitting pets never fight. Wild pets fight whenever they have a target; tame ones also
         * need a mood other than MISERABLE and at least 35% health, the same mark below which
         * RetreatGoal takes over.
         */
        private boolean willing() {
            if (pet.isOrderedToSit()) {
                return false;
            }
            if (!pet.isTame()) {
                return true;
            }
            return pet.needs().mood() != PetNeeds.Mood.MISERABLE
                    && pet.getHealth() >= pet.getMaxHealth() * 0.35f;
        }

        @Override
        public boolean canUse() {
            LivingEntity target = pet.getTarget();
            return target != null && target.isAlive() && willing();
        }

        @Override
        public boolean canContinueToUse() {
            // Adds a 32-block limit so the fight ends if the target gets far; canUse has already
            // proved getTarget non-null.
            return canUse() && pet.distanceToSqr(pet.getTarget()) < 32 * 32;
        }

        @Override
        public void start() {
            // A sleeping pet with a target is woken to fight.
            pet.wakeUp();
            repath = 0;
        }

        @Override
        public void stop() {
            pet.getNavigation().stop();
        }

        @Override
        public void tick() {
            LivingEntity target = pet.getTarget();
            if (target == null) {
                return;
            }
            pet.getLookControl().setLookAt(target, 30f, 30f);

            double range = pet.species().attackStyle().range;
            // Example: a style range of 1.0 with a pet 0.6 wide and a target 0.6 wide gives reach
            // 1.6. The pet keeps closing while farther than 1.36 (85%) and strikes from 1.6 in, so
            // it ends up just inside striking distance.
            double reach = range + pet.getBbWidth() * 0.5 + target.getBbWidth() * 0.5;
            double dist = pet.distanceTo(target);
            boolean see = pet.getSensing().hasLineOfSight(target);

            // Close in when out of reach or out of sight; ranged attackers otherwise hold position.
            if (dist > reach * 0.85 || !see) {
                // Re-paths every 8 ticks at speed 1.25 while closing in.
                if (--repath <= 0) {
                    repath = 8;
                    pet.getNavigation().moveTo(target, 1.25);
                }
            } else if (pet.species().attackStyle().ranged) {
                // A ranged style stops in place once in reach and in sight; a melee style keeps
                // its last path.
                pet.getNavigation().stop();
            }

            // The cooldown only counts down while this goal is running.
            if (cooldown > 0) {
                cooldown--;
                return;
            }
            // A strike needs full reach, line of sight and a server level.
            if (dist > reach || !see || !(pet.level() instanceof ServerLevel level)) {
                return;
            }
            // Talents.attack performs the species' attack and returns the ticks to wait before the
            // next.
            cooldown = Talents.attack(pet, level, target);
        }
    }

    /**
     * Chases the owner's active {@link LaserPointerItem} dot — a great source of fun, but
     * every pounce burns a little energy.
     */
    static final class ChaseLaserGoal extends Goal {
        private final TamaPet pet;
        /**
         * Ticks until the next pounce; not reset in start.
         */
        private int pounceCooldown;
        /**
         * Pounces in this chase; only the first fifteen change needs.
         */
        private int pounces;

        ChaseLaserGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        private @Nullable Vec3 dot() {
            // Wild or ownerless pets never see a dot.
            if (!pet.isTame() || pet.ownerUuid() == null) {
                return null;
            }
            // Only chase the owner's active dot, and only when it is nearby.
            Vec3 dot = LaserPointerItem.activeDot(pet.level(), pet.ownerUuid());
            // The dot must be within 24 blocks (576 squared).
            return dot != null && dot.distanceToSqr(pet.position()) < 24 * 24 ? dot : null;
        }

        @Override
        public boolean canUse() {
            // busy only gates the start; once running, only sitting, a target or losing the dot
            // end the chase.
            return !busy(pet) && dot() != null;
        }

        @Override
        public boolean canContinueToUse() {
            return !pet.isOrderedToSit() && pet.getTarget() == null && dot() != null;
        }

        @Override
        public void start() {
            pounces = 0;
            pet.setFlag(TamaPet.F_CHASING, true); // chasing the laser
        }

        @Override
        public void stop() {
            pet.setFlag(TamaPet.F_CHASING, false);
        }

        @Override
        public void tick() {
            Vec3 dot = dot();
            if (dot == null) {
                return;
            }
            pet.getLookControl().setLookAt(dot.x, dot.y, dot.z);
            double d = pet.position().distanceTo(dot);
            // Runs at speed 1.45 until within 1.4 blocks of the dot, then holds still.
            if (d > 1.4) {
                pet.getNavigation().moveTo(dot.x, dot.y, dot.z, 1.45);
            } else {
                pet.getNavigation().stop();
            }

            if (pounceCooldown > 0) {
                pounceCooldown--;
            } else if (d < 2.2 && pet.onGround()) {
                pounceCooldown = 18 + pet.getRandom().nextInt(10);
                pet.playAction(PetAction.POUNCE);
                Vec3 dir = dot.subtract(pet.position()).normalize().scale(0.3);
                pet.setDeltaMovement(dir.x, 0.38, dir.z);
                // Post-increment means counts 0 to 14 pay out: fifteen pounces, 37.5 fun and minus
                // 9 energy per chase at most; later pounces still play the action but change
                // nothing.
                if (pounces++ < 15) {
                    pet.needs().add(PetNeeds.Need.FUN, 2.5f);
                    pet.needs().add(PetNeeds.Need.ENERGY, -0.6f);
                }
            }
        }
    }

    /**
     * Fetch: run to a Squeaky Ball lying on the ground, carry it to the owner, and hand it over
     * for a celebration — into the owner's inventory, or dropped at their feet if it won't fit.
     */
    static final class FetchGoal extends Goal {
        private final TamaPet pet;
        /**
         * Chosen in canUse, cleared once picked up or in stop.
         */
        private @Nullable ItemEntity ball;
        /**
         * Ticks in this run; 600 caps a fetch, and the 10000 set on delivery ends it at once.
         */
        private int timer;

        FetchGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // A pet carrying something with no owner has nobody to deliver to, so it does not
            // start.
            if (busy(pet) || (!pet.getCarried().isEmpty() && pet.getOwner() == null)) {
                return false;
            }
            // Hauling a ball back always beats chasing a new one.
            if (!pet.getCarried().isEmpty()) {
                // Any carried stack counts here, not only a ball.
                return true;
            }
            // Searches a box 16 blocks out horizontally and 6 vertically for landed squeaky balls
            // and takes the first one listed, which need not be the nearest.
            List<ItemEntity> balls = pet.level().getEntitiesOfClass(ItemEntity.class,
                    pet.getBoundingBox().inflate(16, 6, 16),
                    e -> e.getItem().is(ModItems.SQUEAKY_BALL) && e.onGround());
            if (balls.isEmpty()) {
                return false;
            }
            ball = balls.get(0);
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            // Ends after 600 ticks, on sitting or a target, or once there is neither a live ball
            // to chase nor anything carried.
            return timer < 600 && !pet.isOrderedToSit() && pet.getTarget() == null
                    && ((ball != null && ball.isAlive()) || !pet.getCarried().isEmpty());
        }

        @Override
        public void start() {
            timer = 0;
        }

        @Override
        public void stop() {
            ball = null;
            // Don't swallow the toy if the hunt was cut short — put it back on the ground.
            if (!pet.getCarried().isEmpty() && pet.level() instanceof ServerLevel level) {
                // The dropped copy appears 0.3 above the pet's feet.
                ItemEntity drop = new ItemEntity(level, pet.getX(), pet.getY() + 0.3, pet.getZ(),
                        pet.getCarried().copy());
                level.addFreshEntity(drop);
                pet.setCarried(ItemStack.EMPTY);
            }
        }

        @Override
        public void tick() {
            timer++;
            if (pet.getCarried().isEmpty()) {
                // Hunt the ball down and grab it.
                if (ball == null || !ball.isAlive()) {
                    return;
                }
                pet.getLookControl().setLookAt(ball);
                pet.getNavigation().moveTo(ball, 1.4);
                // Within about 1.48 blocks (2.2 squared) the pet takes one item; a stacked ball
                // entity keeps the rest and is discarded only when it is emptied.
                if (pet.distanceToSqr(ball) < 2.2) {
                    ItemStack st = ball.getItem();
                    pet.setCarried(st.split(1));
                    if (st.isEmpty()) {
                        ball.discard();
                    }
                    pet.playSound(ModSounds.TOY_SQUEAK, 0.9f, 1.2f);
                    ball = null;
                }
                return;
            }

            // Carrying it to the owner.
            LivingEntity owner = pet.getOwner();
            if (owner == null) {
                return;
            }
            pet.getLookControl().setLookAt(owner);
            pet.getNavigation().moveTo(owner, 1.3);
            // Within 2 blocks (4.0 squared) the item is handed over: into a player's inventory, or
            // dropped at the pet's position when the owner is not a player or the inventory has no
            // room; the ServerLevel cast relies on running on the server.
            if (pet.distanceToSqr(owner) < 4.0) {
                ItemStack carried = pet.getCarried().copy();
                pet.setCarried(ItemStack.EMPTY);
                if (!(owner instanceof Player player)
                        || !player.getInventory().add(carried)) {
                    pet.spawnAtLocation((ServerLevel) pet.level(), carried);
                }
                pet.playAction(PetAction.CELEBRATE);
                pet.playSound(ModSounds.PET_CELEBRATE, 0.8f, pet.getVoicePitch());
                pet.needs().add(PetNeeds.Need.FUN, 14f);
                pet.needs().add(PetNeeds.Need.ENERGY, -2f);
                pet.needs().addBond(0.8f);
                // Pushing timer past 600 ends the goal on the next continue check.
                timer = 10000;
            }
        }
    }

    /**
     * Walks to a functional pet block, does the needed thing, then leaves: eat kibble from a
     * {@link FoodBowlBlock}, bathe in a filled {@link PetBathBlock}, bounce on a
     * {@link BouncyMushroomBlock}, run on a {@link RunningWheelBlock}, scratch a
     * {@link ScratchingPostBlock}, or shelter from bad weather in a {@link PetHouseBlock}.
     */
    static final class UseBlockGoal extends Goal {
        private final TamaPet pet;
        /**
         * Set together with pos by pick and cleared together in stop.
         */
        private @Nullable Use use;
        private @Nullable BlockPos pos;
        /**
         * Ticks since start; over 200 while still approaching marks the block unreachable, and
         * over 600 ends the goal.
         */
        private int timer;
        /**
         * Ticks since arrival; 0 means still on the way, and the count is compared against
         * duration().
         */
        private int arrivedTicks;

        enum Use { EAT, BATH, BOUNCE, WHEEL, SCRATCH, SHELTER }

        /**
         * Countdown between area scans, polled in canUse; starting at 60 delays the first scan.
         */
        private int nextCheck = 60;

        UseBlockGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            if (!pet.isTame() || busy(pet)) {
                return false;
            }
            // Rescanning the area every tick would be wasteful, so throttle to once a few seconds.
            if (--nextCheck > 0) {
                return false;
            }
            // Next scan comes 60 to 119 ticks later.
            nextCheck = 60 + pet.getRandom().nextInt(60);

            PetNeeds n = pet.needs();
            LivingEntity owner = pet.getOwner();
            ServerLevel level = (ServerLevel) pet.level();
            // Wet means it is raining and the sky is visible from the pet's block.
            boolean wet = level.isRaining()
                    && level.canSeeSky(pet.blockPosition());

            // Thunder, or rain on a pet under open sky, sends it looking for a pet house.
            if (level.isThundering() || wet) {
                if (pick(Use.SHELTER, st -> st.getBlock() instanceof PetHouseBlock, owner)) {
                    return true;
                }
            }
            // Urgent needs first: hunger, then hygiene.
            if (n.hunger < 55f && pick(Use.EAT, st -> st.getBlock() instanceof FoodBowlBlock
                    && st.getValue(FoodBowlBlock.FILL) > 0, owner)) {
                return true;
            }
            if (n.hygiene < 50f && pick(Use.BATH, st -> st.getBlock() instanceof PetBathBlock
                    && st.getValue(PetBathBlock.FILLED), owner)) {
                return true;
            }
            // Otherwise play, trying a randomly-ordered shortlist of fun blocks.
            if (n.fun < 65f && n.energy > 20f) {
                // Each value of r gives a rotation of the same three uses, so each gets first pick
                // one time in three; if its block is missing the next one is tried.
                int r = pet.getRandom().nextInt(3);
                Use[] order = r == 0 ? new Use[]{Use.WHEEL, Use.BOUNCE, Use.SCRATCH}
                        : r == 1 ? new Use[]{Use.BOUNCE, Use.SCRATCH, Use.WHEEL}
                        : new Use[]{Use.SCRATCH, Use.WHEEL, Use.BOUNCE};
                for (Use u : order) {
                    Predicate<BlockState> test = switch (u) {
                        case BOUNCE -> st -> st.getBlock() instanceof BouncyMushroomBlock;
                        case WHEEL -> st -> st.getBlock() instanceof RunningWheelBlock;
                        // Default covers SCRATCH, the only other use in the play list.
                        default -> st -> st.getBlock() instanceof ScratchingPostBlock;
                    };
                    if (pick(u, test, owner)) {
                        return true;
                    }
                }
            }
            return false;
        }

        private boolean pick(Use use, Predicate<BlockState> test, @Nullable LivingEntity owner) {
            // Nearest matching block found with search arguments 12 and 3, or null if none.
            BlockPos found = BlockSearch.nearest(pet, 12, 3, test);
            if (found == null) {
                return false;
            }
            // A following pet won't wander out of its owner's radius to use a faraway block.
            if (pet.mode() == TamaPet.Mode.FOLLOW && owner != null
                    && !found.closerToCenterThan(owner.position(), 10)) {
                // A FOLLOW-mode pet only takes blocks within 10 blocks of its owner's position.
                return false;
            }
            this.use = use;
            this.pos = found;
            return true;
        }

        @Override
        public void start() {
            timer = 0;
            arrivedTicks = 0;
            moveNear();
        }

        private void moveNear() {
            if (pos != null) {
                // Paths to the block's centre at speed 1.1.
                pet.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 1.1);
            }
        }

        @Override
        public boolean canContinueToUse() {
            // Shared exits: no use or block, a target, sitting, or timer over 600, which the
            // unreachable mark of 10000 also trips.
            if (pos == null || use == null || pet.getTarget() != null
                    || pet.isOrderedToSit() || timer > 600) {
                return false;
            }
            if (use == Use.SHELTER) {
                // Stay in shelter only while it's wet or stormy.
                ServerLevel level = (ServerLevel) pet.level();
                // Shelter ignores duration() and lasts while the weather does, bounded only by the
                // timer check above.
                return level.isRaining() || level.isThundering();
            }
            // Every other use ends once arrivedTicks reaches its duration.
            return arrivedTicks < duration();
        }

        private int duration() {
            // Durations in ticks; EAT 45 is just over two seconds at 20 ticks per second.
            return switch (use) {
                case EAT -> 45;
                case BATH -> 90;
                case BOUNCE -> 110;
                case WHEEL -> 170;
                case SCRATCH -> 90;
                case SHELTER -> 2000;
            };
        }

        @Override
        public void tick() {
            timer++;
            if (pos == null || use == null) {
                return;
            }
            // The block state is re-read every tick, so a bowl emptied or a block broken meanwhile
            // is noticed.
            BlockState st = pet.level().getBlockState(pos);
            Vec3 c = Vec3.atBottomCenterOf(pos);
            pet.getLookControl().setLookAt(c.x, c.y + 0.4, c.z);

            // Bath, wheel, shelter and mushroom seat the pet on the block itself once it is close;
            // the others are used from beside the block.
            boolean inside = use == Use.BATH || use == Use.WHEEL || use == Use.SHELTER
                    || use == Use.BOUNCE;
            // Uses on the block need the pet within 1.6 of the bottom centre before arrival
            // counts, the others within 2.5.
            double close = inside ? 1.0 : 1.9;
            // Distance is only tested before arrival, re-pathing every 20 ticks; once arrivedTicks
            // is above 0 the pet is never checked again.
            if (arrivedTicks == 0 && pet.position().distanceTo(c) > close + 0.6) {
                if (timer % 20 == 0) {
                    moveNear();
                }
                if (timer > 200) {
                    timer = 10000; // unreachable: end the routine
                }
                return;
            }
            // The first arrival tick stops navigation and, for on-block uses, snaps the pet into
            // place once.
            if (arrivedTicks == 0) {
                pet.getNavigation().stop();
                if (inside) {
                    // Settle upright on the bottom surface (the bouncy cap sits higher up).
                    double y = use == Use.BOUNCE ? pos.getY() + 0.65 : pos.getY() + 0.1;
                    float yaw = pet.getYRot();
                    // The snap uses the wheel's FACING; the WHEEL branch below then turns the pet
                    // a quarter clockwise on every tick.
                    if (use == Use.WHEEL && st.hasProperty(RunningWheelBlock.FACING)) {
                        yaw = st.getValue(RunningWheelBlock.FACING).toYRot();
                    }
                    pet.snapTo(c.x, y, c.z, yaw, 0f);
                }
            }
            arrivedTicks++;
            ServerLevel level = (ServerLevel) pet.level();

            switch (use) {
                case EAT -> {
                    // Eating happens only on the first arrival tick; the rest of the 45 ticks just
                    // hold the pet at the bowl.
                    if (arrivedTicks == 1) {
                        if (st.getBlock() instanceof FoodBowlBlock
                                && st.getValue(FoodBowlBlock.FILL) > 0) {
                            FoodBowlBlock.takePortion(level, pos, st);
                            pet.eat(new ItemStack(ModItems.PET_KIBBLE));
                            pet.needs().add(PetNeeds.Need.HUNGER, 10f);
                        } else {
                            // 1000 exceeds the eating duration, so the goal ends on the next check.
                            arrivedTicks = 1000; // bowl empty/gone — end
                        }
                    }
                }
                case BATH -> {
                    // Set on every bath tick and cleared in stop; ReactGoal reads it to skip its
                    // own shake.
                    pet.setFlag(TamaPet.F_BATHING, true);
                    // Every 10 ticks: splash and bubble particles plus a splash sound at pitch 1.0
                    // to 1.3.
                    if (arrivedTicks % 10 == 0) {
                        level.sendParticles(ParticleTypes.SPLASH, c.x, pos.getY() + 0.7, c.z,
                                10, 0.3, 0.1, 0.3, 0.1);
                        level.sendParticles(ParticleTypes.BUBBLE_POP, c.x, pos.getY() + 0.7, c.z,
                                4, 0.3, 0.1, 0.3, 0.02);
                        pet.playSound(ModSounds.PET_SPLASH, 0.6f,
                                1.0f + pet.getRandom().nextFloat() * 0.3f);
                    }
                    // The reward fires once, at arrivedTicks 89, just before the count reaches 90
                    // and the goal ends.
                    if (arrivedTicks == duration() - 1) {
                        pet.needs().add(PetNeeds.Need.HYGIENE, 100f);
                        pet.needs().add(PetNeeds.Need.FUN, 8f);
                        pet.needs().addBond(0.5f);
                        pet.sparkle(10);
                    }
                }
                case BOUNCE -> {
                    // Bounces only from the ground and on multiples of 14, so at most seven in the
                    // 110 ticks, each worth 3.5 fun and minus 0.8 energy.
                    if (pet.onGround() && arrivedTicks % 14 == 0) {
                        pet.setDeltaMovement(0, 0.62, 0);
                        pet.playAction(PetAction.BOUNCE);
                        BouncyMushroomBlock.squish(level, pos);
                        pet.needs().add(PetNeeds.Need.FUN, 3.5f);
                        pet.needs().add(PetNeeds.Need.ENERGY, -0.8f);
                    }
                }
                case WHEEL -> {
                    // F_RUNNING is cleared in stop for every use, not only the wheel.
                    pet.setFlag(TamaPet.F_RUNNING, true);
                    // Keep the pet centred on the wheel.
                    pet.setPos(c.x, pos.getY() + 0.13, c.z);

                    // hasProperty guards against the wheel having been replaced by another block.
                    BlockState wheel = level.getBlockState(pos);
                    if (wheel.hasProperty(RunningWheelBlock.FACING)) {
                        // Face a quarter turn clockwise from the wheel's facing, along the drum.
                        float yaw = wheel.getValue(RunningWheelBlock.FACING)
                                .getClockWise().toYRot();
                        pet.setYRot(yaw);
                        pet.setYBodyRot(yaw);
                        pet.setYHeadRot(yaw);
                        pet.getNavigation().stop();
                    }
                    // Set on every tick; stop turns the wheel off again.
                    RunningWheelBlock.setRunning(level, pos, true);
                    // On multiples of 10 over up to 170 ticks: at most seventeen payouts, 34 fun
                    // and minus 11.9 energy.
                    if (arrivedTicks % 10 == 0) {
                        pet.needs().add(PetNeeds.Need.FUN, 2f);
                        pet.needs().add(PetNeeds.Need.ENERGY, -0.7f);
                    }
                }
                case SCRATCH -> {
                    // Fires at arrivedTicks 1, 41 and 81 within the 90 ticks: three scratches, 27
                    // fun.
                    if (arrivedTicks % 40 == 1) {
                        pet.playAction(PetAction.SCRATCH);
                        level.playSound(null, pos, SoundEvents.WOOL_HIT,
                                SoundSource.BLOCKS, 0.6f, 1.2f);
                        pet.needs().add(PetNeeds.Need.FUN, 9f);
                    }
                }
                case SHELTER -> {
                    // Held in the sitting pose every tick; stop restores the pose.
                    pet.setInSittingPose(true);
                    // Nap in the shelter once it's dark and the pet is tired.
                    if (level.isDarkOutside() && pet.needs().energy < 80f) {
                        pet.setSleeping(true);
                    }
                }
            }
        }

        @Override
        public void stop() {
            // The wheel block is told to stop spinning, and a finished or interrupted run still
            // adds bond.
            if (use == Use.WHEEL && pos != null) {
                RunningWheelBlock.setRunning((ServerLevel) pet.level(), pos, false);
                pet.needs().addBond(0.5f);
            }
            // Leaving the bath clears the bathing flag, hops the pet 0.45 up and plays the shake.
            if (use == Use.BATH) {
                pet.setFlag(TamaPet.F_BATHING, false);
                pet.setDeltaMovement(0, 0.45, 0);
                pet.playAction(PetAction.SHAKE); // shake off after bathing
                pet.playSound(ModSounds.PET_SHAKE, 0.7f, 1.0f);
            }
            if (use == Use.SHELTER) {
                // The pose goes back to whatever sitting order the pet has, and a pet that napped
                // in the shelter is woken.
                pet.setInSittingPose(pet.isOrderedToSit());
                pet.wakeUp();
            }
            if (use == Use.BOUNCE || use == Use.SCRATCH || use == Use.WHEEL) {
                pet.needs().addBond(0.3f);
            }
            // Cleared for every use so a wheel run never leaves the running flag behind.
            pet.setFlag(TamaPet.F_RUNNING, false);
            use = null;
            pos = null;
        }
    }

    /**
     * Small spontaneous behaviours: dance by a playing jukebox, warm up at a lit campfire,
     * beg beside cake or while the owner eats, sniff flowers, play with another tame pet
     * nearby, cower during thunder, look up at fireworks, and shake off water.
     */
    static final class ReactGoal extends Goal {
        private final TamaPet pet;
        /**
         * Chosen in canUse and cleared in stop; tick and canContinueToUse switch on it.
         */
        private @Nullable React react;
        /**
         * Target block for DANCE, WARM, BEG_CAKE and SNIFF.
         */
        private @Nullable BlockPos spot;
        /**
         * Buddy picked for PLAYDATE.
         */
        private @Nullable TamaPet friend;
        /**
         * Ticks since start; most reactions end on a timer limit.
         */
        private int timer;

        enum React { DANCE, WARM, BEG_CAKE, BEG_OWNER, SNIFF, PLAYDATE, SCARED }

        /**
         * Countdown between scans, polled in canUse.
         */
        private int nextScan = 40;
        /**
         * Wetness seen on the previous canUse poll, so leaving water can be detected.
         */
        private boolean wasWet;

        ReactGoal(TamaPet pet) {
            this.pet = pet;
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // Shake off water the moment the pet steps clear of it, even mid-scan.
            shakeOffWater();
            // shakeOffWater has already run, so the shake still happens while asleep, in a fight
            // or between scans.
            if (pet.isSleeping() || pet.getTarget() != null) {
                return false;
            }
            if (--nextScan > 0) {
                return false;
            }
            // Next scan 40 to 69 polls later.
            nextScan = 40 + pet.getRandom().nextInt(30);

            ServerLevel level = (ServerLevel) pet.level();
            LivingEntity owner = pet.getOwner();
            // Thunder overrides almost everything — except for the ember pup.
            if (level.isThundering() && level.canSeeSky(pet.blockPosition()) && pet.isTame()
                    && pet.species() != PetSpecies.EMBER_PUP) {
                // Needs open sky as well, so a pet under a roof or in a pet house is not scared.
                react = React.SCARED;
                return true;
            }
            // A jukebox with a record playing gets a proper dance party, if one is in range.
            BlockPos juke = BlockSearch.nearest(pet, 7, 3,
                    st -> st.is(Blocks.JUKEBOX),
                    p -> level.getBlockEntity(p) instanceof JukeboxBlockEntity j
                            && j.getSongPlayer().isPlaying());
            // A match needs both the block test and a position test that the jukebox is playing;
            // this comes before the sitting check, so a seated pet dances too.
            if (juke != null) {
                react = React.DANCE;
                spot = juke;
                return true;
            }
            // The remaining reactions involve walking, so sitting pets stop here.
            if (pet.isOrderedToSit()) {
                return false;
            }
            // Beg while the owner eats nearby.
            if (owner != null && owner.isUsingItem()
                    && owner.getUseItem().has(DataComponents.FOOD) && pet.distanceToSqr(owner) < 36) {
                // The owner must be using a food item within 6 blocks (36 squared).
                react = React.BEG_OWNER;
                return true;
            }
            // Warming needs a species other than the frost penguin and either night or energy
            // below 60; a lit campfire found with search arguments 6 and 2 is then chosen on a
            // coin flip.
            if (pet.species() != PetSpecies.FROST_PENGUIN
                    && (level.isDarkOutside() || pet.needs().energy < 60f)) {
                BlockPos fire = BlockSearch.nearest(pet, 6, 2, st -> st.getBlock() instanceof CampfireBlock
                        && st.getValue(CampfireBlock.LIT));
                if (fire != null && pet.getRandom().nextInt(2) == 0) {
                    react = React.WARM;
                    spot = fire;
                    return true;
                }
            }
            BlockPos cake = BlockSearch.nearest(pet, 6, 2, st -> st.getBlock() instanceof CakeBlock);
            // Cake is chosen one scan in three, flowers are looked for one scan in five, and a
            // playdate one scan in six for tame pets only.
            if (cake != null && pet.getRandom().nextInt(3) == 0) {
                react = React.BEG_CAKE;
                spot = cake;
                return true;
            }
            if (pet.getRandom().nextInt(5) == 0) {
                BlockPos flower = BlockSearch.nearest(pet, 5, 2,
                        st -> st.is(BlockTags.FLOWERS) || st.is(BlockTags.SMALL_FLOWERS));
                if (flower != null) {
                    react = React.SNIFF;
                    spot = flower;
                    return true;
                }
            }
            // Pets keep each other company: occasionally trot over to a tame buddy nearby.
            if (pet.isTame() && pet.getRandom().nextInt(6) == 0) {
                // Candidates are other tame pets within 8 blocks that are neither asleep nor
                // sitting; the friend is picked at random among them.
                List<TamaPet> nearby = level.getEntitiesOfClass(TamaPet.class,
                        pet.getBoundingBox().inflate(8), p -> p != pet && p.isTame()
                                && !p.isSleeping() && !p.isOrderedToSit());
                if (!nearby.isEmpty()) {
                    react = React.PLAYDATE;
                    friend = nearby.get(pet.getRandom().nextInt(nearby.size()));
                    return true;
                }
            }
            // Fireworks nearby make the pet look up at the sky.
            List<FireworkRocketEntity> rockets =
                    level.getEntitiesOfClass(FireworkRocketEntity.class,
                            pet.getBoundingBox().inflate(24));
            // Fireworks give a one-off look-up and 3 fun without starting the goal, so the scan
            // still returns false.
            if (!rockets.isEmpty()) {
                pet.playAction(PetAction.LOOK_UP);
                pet.needs().add(PetNeeds.Need.FUN, 3f);
            }
            return false;
        }

        /** Gives a full body shake once the pet is back out of water and rain, and on the ground. */
        private void shakeOffWater() {
            // Example: in water wasWet becomes true; jumping out leaves it true while airborne; on
            // landing the shake fires and wasWet falls back to false.
            boolean wet = pet.isInWaterOrRain();
            // The bathing flag keeps a pet leaving a bath from shaking twice, since
            // UseBlockGoal plays its own shake.
            if (wasWet && !wet && pet.onGround() && !pet.hasFlag(TamaPet.F_BATHING)
                    && pet.species().gait() != PetSpecies.Gait.SWIM) {
                pet.playAction(PetAction.SHAKE);
                pet.playSound(ModSounds.PET_SHAKE, 0.6f, 1.0f);
                ((ServerLevel) pet.level()).sendParticles(ParticleTypes.SPLASH,
                        pet.getX(), pet.getY() + 0.5, pet.getZ(), 16, 0.3, 0.2, 0.3, 0.1);
            }
            // A pet that left the water in mid-air stays wet until it lands and shakes there.
            wasWet = wet || wasWet && !pet.onGround();
        }

        @Override
        public void start() {
            timer = 0;
            // react is non-null here because canUse set it before returning true.
            switch (react) {
                case DANCE -> pet.setFlag(TamaPet.F_DANCING, true);
                case BEG_CAKE, BEG_OWNER -> pet.setFlag(TamaPet.F_BEGGING, true);
                case SCARED -> {
                    // F_SCARED is the same flag RetreatGoal sets, so a scared pet shows the
                    // retreating state while it huddles.
                    pet.setFlag(TamaPet.F_SCARED, true); // flee toward the owner
                    pet.playSound(ModSounds.PET_SCARED, 0.6f, pet.getVoicePitch());
                }
                default -> { }
            }
        }

        @Override
        public boolean canContinueToUse() {
            if (react == null || pet.getTarget() != null || pet.isSleeping()) {
                return false;
            }
            ServerLevel level = (ServerLevel) pet.level();
            // DANCE has no time limit and lasts while the record plays and the pet stays within 10
            // blocks; WARM ends after 400 ticks, in rain or on sitting; the others end on their
            // own tick limits or conditions.
            return switch (react) {
                case DANCE -> spot != null && level.getBlockEntity(spot) instanceof JukeboxBlockEntity j
                        && j.getSongPlayer().isPlaying() && pet.blockPosition().closerThan(spot, 10);
                case WARM -> timer < 400 && !level.isRaining() && !pet.isOrderedToSit();
                case BEG_CAKE -> timer < 120;
                case BEG_OWNER -> pet.getOwner() != null && pet.getOwner().isUsingItem() && timer < 200;
                case SNIFF -> timer < 80;
                case PLAYDATE -> friend != null && friend.isAlive() && timer < 160;
                case SCARED -> level.isThundering() && timer < 400;
            };
        }

        @Override
        public void tick() {
            timer++;
            ServerLevel level = (ServerLevel) pet.level();
            switch (react) {
                case DANCE -> {
                    // The dancer stays put; every 25 ticks a note particle and 1.2 fun.
                    pet.getNavigation().stop();
                    if (timer % 25 == 0) {
                        level.sendParticles(ParticleTypes.NOTE, pet.getX(),
                                pet.getY() + pet.getBbHeight() + 0.3, pet.getZ(), 1, 0.2, 0.0, 0.2, 1.0);
                        pet.needs().add(PetNeeds.Need.FUN, 1.2f);
                    }
                }
                case WARM, BEG_CAKE, SNIFF -> {
                    if (spot == null) {
                        return;
                    }
                    Vec3 c = Vec3.atCenterOf(spot);
                    pet.getLookControl().setLookAt(c.x, c.y, c.z);
                    // Approaches until within 2 blocks of the block centre, then acts.
                    if (pet.position().distanceTo(c) > 2.0) {
                        pet.getNavigation().moveTo(c.x, c.y, c.z, 1.0);
                    } else {
                        pet.getNavigation().stop();
                        if (react == React.WARM) {
                            pet.setFlag(TamaPet.F_WARMING, true);
                            // F_WARMING is only set once close; every 20 ticks it gives 0.6 energy
                            // and 0.4 fun.
                            if (timer % 20 == 0) {
                                pet.needs().add(PetNeeds.Need.ENERGY, 0.6f);
                                pet.needs().add(PetNeeds.Need.FUN, 0.4f);
                            }
                        } else if (react == React.SNIFF && pet.currentAction() == null && timer % 40 == 1) {
                            // Sniffs only when no other action is playing and on ticks 1, 41 and
                            // so on.
                            pet.playAction(PetAction.SNIFF);
                            level.sendParticles(ParticleTypes.HAPPY_VILLAGER, c.x, c.y, c.z, 3,
                                    0.2, 0.2, 0.2, 0.0);
                            pet.needs().add(PetNeeds.Need.FUN, 2f);
                        } else if (react == React.BEG_CAKE) {
                            // Re-set on every close tick near the cake, though start set it
                            // already.
                            pet.setFlag(TamaPet.F_BEGGING, true);
                        }
                    }
                }
                case BEG_OWNER -> {
                    LivingEntity owner = pet.getOwner();
                    if (owner != null) {
                        pet.getLookControl().setLookAt(owner);
                        // Keeps within 2 blocks (4.0 squared) of the eating owner.
                        if (pet.distanceToSqr(owner) > 4.0) {
                            pet.getNavigation().moveTo(owner, 1.1);
                        } else {
                            pet.getNavigation().stop();
                        }
                    }
                }
                case PLAYDATE -> {
                    if (friend == null) {
                        return;
                    }
                    pet.getLookControl().setLookAt(friend);
                    // Within about 1.73 blocks (3.0 squared) of the friend it plays every 20
                    // ticks; the pet gets 4 fun and the friend 2, then the pet hops 0.35 away and
                    // 0.3 up.
                    if (pet.distanceToSqr(friend) > 3.0) {
                        pet.getNavigation().moveTo(friend, 1.35);
                    } else if (timer % 20 == 0) {
                        // Play, then hop back away from the friend.
                        pet.playAction(pet.getRandom().nextBoolean()
                                ? PetAction.POUNCE : PetAction.PLAY);
                        pet.needs().add(PetNeeds.Need.FUN, 4f);
                        friend.needs().add(PetNeeds.Need.FUN, 2f);
                        Vec3 away = pet.position().subtract(friend.position()).normalize().scale(0.35);
                        pet.setDeltaMovement(away.x, 0.3, away.z);
                    }
                }
                case SCARED -> {
                    // Huddle toward the owner, sweating, until the storm passes.
                    LivingEntity owner = pet.getOwner();
                    // Moves toward the owner while farther than about 2.24 blocks (5.0 squared).
                    if (owner != null && pet.distanceToSqr(owner) > 5.0) {
                        pet.getNavigation().moveTo(owner, 1.3);
                    }
                    // A sweat particle every 40 ticks.
                    if (timer % 40 == 0) {
                        level.sendParticles(ModParticles.SWEAT, pet.getX(),
                                pet.getY() + pet.getBbHeight(), pet.getZ(), 1, 0.2, 0.0, 0.2, 0.0);
                    }
                }
            }
        }

        @Override
        public void stop() {
            // Clears the dancing, retreating, begging and warming flags together.
            pet.setFlag(TamaPet.F_DANCING | TamaPet.F_SCARED | TamaPet.F_BEGGING | TamaPet.F_WARMING, false);
            // Clearing react makes canContinueToUse fail until a new scan picks a reaction.
            react = null;
            spot = null;
            friend = null;
        }
    }
}
