/*
 * Runs the pets' passive species talents, the desert dragon's smelt-on-feed interaction and the
 * species attacks, all on the server. tick is the per-tick entry point: it leaves early for
 * untamed, ownerless or sleeping pets, works out whether the owner is near, then switches on
 * species to an inline block or a helper. Each talent gates itself on tickCount modulo its own
 * period and on the pet's cooldown and mood checks; when it fires it starts a cooldown, plays an
 * action, and sends sound, particles and sometimes an overlay text through message. Per-pet state
 * lives on TamaPet; this class holds only the constant lists ORES and BREWS. breathLine draws the
 * particle streams for both handleItem and attack, and attack hands its cooldown back to the
 * caller.
 */
package net.cytera.tamagotchi.pet;

import java.util.List;
import java.util.Optional;

import net.cytera.tamagotchi.registry.ModParticles;
import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockItemTags;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * All species talents and species attacks live here, dispatched by a switch on {@link PetSpecies}.
 */
public final class Talents {

    /**
     * Static methods only, so instances are never created.
     */
    private Talents() {}

    // ================================== ticking ==================================

    public static void tick(TamaPet pet, ServerLevel level) {
        // The species blocks below, including the one that sets the penguin's sliding flag, are
        // skipped here, so the flag is cleared now rather than left set while the pet sleeps or
        // has no owner.
        if (!pet.isTame() || pet.getOwner() == null || pet.isSleeping()) {
            if (pet.species() == PetSpecies.FROST_PENGUIN) pet.setFlag(TamaPet.F_SLIDING, false);
            return;
        }
        LivingEntity owner = pet.getOwner();
        // 144 is 12 squared, so distances are compared without a square root; the level check
        // keeps positions from two different dimensions from being compared.
        boolean near = owner.level() == level && pet.distanceToSqr(owner) < 144.0; // < 12 blocks

        switch (pet.species()) {
            case JUNGLE_DRAGON -> greenThumb(pet, level);
            case TIDE_DRAGON -> {
                // The two effects are applied every 40 ticks whenever this holds, even during
                // cooldown; talentReady only gates the sound, particles and animation below.
                // Dolphin's Grace lasts 80 ticks, so each refresh lands before the previous one
                // runs out.
                if (near && owner.isInWater() && pet.tickCount % 40 == 0 && pet.moodAllowsTalent()) {
                    // The arguments after the duration are amplifier 0, ambient true, no
                    // particles, icon shown.
                    owner.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 300, 0, true, false, true));
                    owner.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 80, 0, true, false, true));
                    if (pet.talentReady()) {
                        // 600 ticks is 30 seconds, so the blessing show repeats at most that often
                        // even though the effects keep being refreshed.
                        pet.startTalentCooldown(600);
                        pet.playAction(PetAction.TALENT);
                        level.playSound(null, owner.blockPosition(), ModSounds.TALENT_BLESSING, SoundSource.NEUTRAL, 0.8f, 1.0f);
                        level.sendParticles(ParticleTypes.BUBBLE, owner.getX(), owner.getY() + 1.0, owner.getZ(), 20, 0.4, 0.6, 0.4, 0.1);
                    }
                }
            }
            case FROST_PENGUIN -> {
                BlockState below = level.getBlockState(pet.blockPosition().below());
                // Slippery means ice or a snow block underfoot, or a snow layer in the pet's own
                // block.
                boolean slippery = below.is(BlockTags.ICE) || below.is(Blocks.SNOW_BLOCK)
                        || level.getBlockState(pet.blockPosition()).is(Blocks.SNOW);
                // The pet slides only while moving: 0.004 is squared horizontal speed, about 0.063
                // blocks per tick.
                pet.setFlag(TamaPet.F_SLIDING, slippery && pet.getDeltaMovement().horizontalDistanceSqr() > 0.004);
                // walking trail: freeze water under owner and pet
                if (pet.mode() == TamaPet.Mode.FOLLOW && near && pet.moodAllowsTalent() && pet.tickCount % 2 == 0) {
                    // The owner gets radius 2 and the pet radius 1, so the path under the owner is
                    // the wider one.
                    if (owner.onGround()) freezeAround(level, owner.blockPosition(), 2);
                    if (pet.onGround()) freezeAround(level, pet.blockPosition(), 1);
                }
            }
            case EMBER_PUP -> {
                // This check uses its own 16-block radius (256 = 16²) instead of the 12-block near
                // flag, and it runs every 10 ticks.
                if (pet.tickCount % 10 == 0 && pet.distanceToSqr(owner) < 256.0
                        && (owner.isOnFire() || owner.isInLava())
                        && pet.talentReady() && pet.moodAllowsTalent()) {
                    // 1200 ticks, so one rescue per minute at most; the fire is put out at once
                    // and the resistance lasts 240 ticks.
                    pet.startTalentCooldown(1200); // 1 minute
                    owner.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 240, 0));
                    owner.clearFire();
                    pet.playAction(PetAction.TALENT);
                    level.playSound(null, owner.blockPosition(), ModSounds.TALENT_WARM, SoundSource.NEUTRAL, 1.0f, 1.0f);
                    level.sendParticles(ParticleTypes.FLAME, owner.getX(), owner.getY() + 1.0, owner.getZ(), 30, 0.5, 0.8, 0.5, 0.02);
                    message(owner, "message.tamagotchi.talent.warm", pet);
                }
            }
            case SCULK_WISP -> {
                // The owner must be within 24 blocks (576 = 24²). The scan box is the pet's
                // bounding box grown by 20 on every axis.
                if (pet.tickCount % 20 == 0 && pet.talentReady() && pet.moodAllowsTalent()
                        && pet.distanceToSqr(owner) < 576.0) {
                    List<LivingEntity> foes = level.getEntitiesOfClass(LivingEntity.class,
                            pet.getBoundingBox().inflate(20), e -> e instanceof Enemy && e.isAlive());
                    if (!foes.isEmpty()) {
                        // The cooldown starts only when enemies are found; an empty scan is simply
                        // repeated 20 ticks later.
                        pet.startTalentCooldown(300);
                        pet.playAction(PetAction.TALENT);
                        for (LivingEntity e : foes) {
                            // Glowing lasts 140 ticks, with the ambient and particle flags both
                            // off.
                            e.addEffect(new MobEffectInstance(MobEffects.GLOWING, 140, 0, false, false));
                        }
                        level.sendParticles(ModParticles.SONAR, pet.getX(), pet.getY() + 0.6, pet.getZ(), 1, 0, 0, 0, 0);
                        level.playSound(null, pet.blockPosition(), ModSounds.TALENT_PING, SoundSource.NEUTRAL, 1.0f, 1.0f);
                    }
                }
            }
            case VOID_KITTEN -> itemMagnet(pet, level, owner);
            case PEBBLE_GOLEM -> oreSniffer(pet, level, owner);
            case HEX_TOAD -> brewBuddy(pet, level, owner);
            case MIMIC -> treasureBelly(pet, level, owner);
            default -> {}
        }
    }

    /**
     * The pet's name is always translation argument 0 and the extra values follow it, so one extra
     * becomes argument 1. Owners that are not players get no message.
     */
    private static void message(LivingEntity owner, String key, TamaPet pet, Object... extra) {
        if (owner instanceof Player p) {
            Object[] args = new Object[extra.length + 1];
            args[0] = pet.getName();
            System.arraycopy(extra, 0, args, 1, extra.length);
            p.sendOverlayMessage(Component.translatable(key, args).withStyle(ChatFormatting.AQUA));
        }
    }

    // ---- green thumb ----

    private static void greenThumb(TamaPet pet, ServerLevel level) {
        // Runs every 40 ticks. Cooldown and mood gate the whole search, not just the effects.
        if (pet.tickCount % 40 != 0 || !pet.talentReady() || !pet.moodAllowsTalent()) return;
        int grown = 0;
        BlockPos o = pet.blockPosition();
        // At most 40 random probes per run, stopping early once 3 plants have grown.
        for (int i = 0; i < 40 && grown < 3; i++) {
            // nextInt(11) - 5 gives -5..5 on x and z, and nextInt(5) - 2 gives -2..2 on y, so
            // probes fall in an 11×5×11 box around the pet.
            BlockPos p = o.offset(pet.getRandom().nextInt(11) - 5, pet.getRandom().nextInt(5) - 2, pet.getRandom().nextInt(11) - 5);
            BlockState st = level.getBlockState(p);
            // growCrop is reached only for listed plant blocks because && short-circuits. A fresh
            // bone meal stack is made for each call, so no player item is used.
            if ((st.is(BlockTags.CROPS) || st.is(BlockTags.SAPLINGS) || st.is(Blocks.SWEET_BERRY_BUSH) || st.is(Blocks.COCOA)
                    || st.is(Blocks.MELON_STEM) || st.is(Blocks.PUMPKIN_STEM))
                    && BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, p)) {
                level.levelEvent(1505, p, 15);
                grown++;
            }
        }
        // A successful run sets a 400-tick cooldown. A run that grew nothing still sets 100 ticks,
        // so empty areas are not probed every 40 ticks.
        if (grown > 0) {
            pet.startTalentCooldown(400);
            pet.playAction(PetAction.TALENT);
            level.playSound(null, pet.blockPosition(), ModSounds.TALENT_GROW, SoundSource.NEUTRAL, 0.8f, 1.0f);
            level.sendParticles(ModParticles.LEAF, pet.getX(), pet.getY() + 0.8, pet.getZ(), 8, 0.5, 0.3, 0.5, 0.02);
        } else {
            pet.startTalentCooldown(100); // retry soon if nothing to grow
        }
    }

    // ---- penguin water freezing ----

    private static void freezeAround(ServerLevel level, BlockPos feet, int r) {
        BlockState frosted = Blocks.FROSTED_ICE.defaultBlockState();
        // Water is frozen in the layer under the given feet position, not at its level.
        BlockPos center = feet.below();
        // The iteration covers a flat (2r+1) by (2r+1) square and reuses one mutable position,
        // which is why the scheduled tick below takes an immutable copy.
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-r, 0, -r), center.offset(r, 0, r))) {
            // Trims the square to a disc by comparing block centres. With r = 2 the limit is 6.25:
            // the corner at (2,2) gives 8 and is skipped, while (2,1) gives 5 and is kept, leaving
            // 21 of 25 cells. With r = 1 the limit is 2.25 and the corners give 2, so the full 3×3
            // is kept.
            if (p.distToCenterSqr(center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5) > (r + 0.5) * (r + 0.5)) continue;
            BlockState st = level.getBlockState(p);
            // Only still water sources with air above are replaced, and only where frosted ice
            // could survive and no entity stands in the way under an empty collision context.
            if (st.is(Blocks.WATER) && st.getFluidState().isSource()
                    && level.getBlockState(p.above()).isAir()
                    && frosted.canSurvive(level, p)
                    && level.isUnobstructed(frosted, p, net.minecraft.world.phys.shapes.CollisionContext.empty())) {
                level.setBlockAndUpdate(p, frosted);
                // Gives the new frosted ice a scheduled tick 60 to 120 ticks later; Mth.nextInt
                // includes both bounds.
                level.scheduleTick(p.immutable(), Blocks.FROSTED_ICE, Mth.nextInt(level.getRandom(), 60, 120));
            }
        }
    }

    // ---- void kitten item magnet ----

    private static void itemMagnet(TamaPet pet, ServerLevel level, LivingEntity owner) {
        // No cooldown is used: this runs every 10 ticks whenever the mood check passes.
        if (pet.tickCount % 10 != 0 || !pet.moodAllowsTalent()) return;
        // The search box reaches 6 blocks sideways and 3 vertically from the pet. Items are
        // skipped while they still have a pickup delay, until they are over 30 ticks old, or when
        // their owner is the pet's owner.
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class,
                pet.getBoundingBox().inflate(6, 3, 6),
                e -> e.isAlive() && !e.hasPickUpDelay() && e.getAge() > 30 && e.getOwner() != owner);
        int moved = 0;
        for (ItemEntity it : items) {
            // At most 3 items count per run. Items skipped by the continue below still get portal
            // particles but do not count.
            if (moved >= 3) break;
            ItemStack stack = it.getItem();
            level.sendParticles(ParticleTypes.PORTAL, it.getX(), it.getY() + 0.2, it.getZ(), 8, 0.2, 0.2, 0.2, 0.3);
            // Items the pet can hold go into its storage first. A copy is offered, and store
            // returns the part that did not fit: storing 16 of a 20-stack leaves 4 on the ground.
            if (pet.storageSlots() > 0 && pet.canStore(stack)) {
                ItemStack rest = pet.store(stack.copy());
                if (rest.isEmpty()) it.discard(); else it.setItem(rest);
            } else if (owner.distanceToSqr(it) > 4.0) {
                it.teleportTo(owner.getX(), owner.getY() + 0.2, owner.getZ());
                it.setDeltaMovement(Vec3.ZERO);
            } else {
                continue;
            }
            moved++;
        }
        if (moved > 0) {
            level.playSound(null, pet.blockPosition(), ModSounds.TALENT_MAGNET, SoundSource.NEUTRAL, 0.5f, 1.2f);
            // The talent animation plays only when no other action is running, so it does not cut
            // one off.
            if (pet.currentAction() == null) pet.playAction(PetAction.TALENT);
        }
    }

    // ---- pebble golem ore sniffer ----

    /** Ore tags ordered by preference; a lower index wins over distance. */
    private static final List<TagKey<Block>> ORES = List.of(
            BlockItemTags.DIAMOND_ORES.block(), BlockItemTags.EMERALD_ORES.block(), BlockTags.GOLD_ORES,
            BlockItemTags.LAPIS_ORES.block(), BlockItemTags.REDSTONE_ORES.block(),
            BlockTags.IRON_ORES, BlockTags.COPPER_ORES, BlockItemTags.COAL_ORES.block());

    /**
     * Scans every 20 ticks while the owner is within 12 blocks, subject to cooldown and mood.
     */
    private static void oreSniffer(TamaPet pet, ServerLevel level, LivingEntity owner) {
        if (pet.tickCount % 20 != 0 || !pet.talentReady() || !pet.moodAllowsTalent() || pet.distanceToSqr(owner) > 144.0) return;
        BlockPos o = pet.blockPosition();
        BlockPos best = null;
        // ORES.size() is one past the last rank, so any matching ore beats this starting value.
        int bestRank = ORES.size();
        double bestD = Double.MAX_VALUE;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // A 21×21×21 cube, so each scan reads 9261 block states.
        final int r = 10;
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    m.set(o.getX() + dx, o.getY() + dy, o.getZ() + dz);
                    BlockState st = level.getBlockState(m);
                    // Air, stone and deepslate are skipped before the up to eight tag tests.
                    if (st.isAir() || st.is(Blocks.STONE) || st.is(Blocks.DEEPSLATE)) continue;
                    for (int rank = 0; rank < ORES.size(); rank++) {
                        if (st.is(ORES.get(rank))) {
                            // Squared distance is enough because it is only compared. The int
                            // product is computed before the widening to double.
                            double d = dx * dx + dy * dy + dz * dz;
                            // Rank beats distance: coal 1 block away loses to diamond 9 blocks
                            // away. Two ores of the same rank go to the nearer one.
                            if (rank < bestRank || (rank == bestRank && d < bestD)) {
                                // The mutable cursor changes on every step, so the winner is
                                // copied.
                                best = m.immutable();
                                bestRank = rank;
                                bestD = d;
                            }
                            // Stops at the first tag that matches, which is the best rank this
                            // block can have.
                            break;
                        }
                    }
                }
        // The cooldown is set even when nothing is found: 200 ticks after a miss, 600 after a
        // find.
        pet.startTalentCooldown(best == null ? 200 : 600);
        if (best == null) return;

        pet.playAction(PetAction.SNIFF);
        pet.getLookControl().setLookAt(best.getX() + 0.5, best.getY() + 0.5, best.getZ() + 0.5);

        // a trail of sparkles from the pet to the find, about 0.5 blocks apart,
        // then a puff of wax particles on the block itself
        Vec3 from = pet.position().add(0, pet.getBbHeight() * 0.6, 0);
        Vec3 to = Vec3.atCenterOf(best);
        Vec3 offset = to.subtract(from);
        // One sparkle about every half block, and the last lands on the block centre. For a
        // distance of 3.2, n = ceil(6.4) = 7 and i runs from 1 to 7, so none sit at the pet
        // itself.
        int n = (int) Math.ceil(offset.length() / 0.5);
        for (int i = 1; i <= n; i++) {
            Vec3 p = from.add(offset.scale(i / (double) n));
            level.sendParticles(ModParticles.SPARKLE, p.x, p.y, p.z, 1, 0.02, 0.02, 0.02, 0.0);
        }
        level.sendParticles(ParticleTypes.WAX_OFF, to.x, to.y, to.z, 12, 0.4, 0.4, 0.4, 0.0);
        net.cytera.tamagotchi.world.OreMarkers.mark(level, best, level.getBlockState(best), 400, 0xFFE27A);
        level.playSound(null, pet.blockPosition(), ModSounds.TALENT_SNIFF, SoundSource.NEUTRAL, 1.0f, 1.0f);
        // The found block's name is passed as translation argument 1, after the pet's name.
        message(owner, "message.tamagotchi.talent.ore", pet, level.getBlockState(best).getBlock().getName());
    }

    // ---- hex toad brew buddy ----

    private static final List<Holder<MobEffect>> BREWS = List.of(
            MobEffects.SPEED, MobEffects.JUMP_BOOST, MobEffects.HASTE, MobEffects.REGENERATION,
            MobEffects.NIGHT_VISION, MobEffects.LUCK, MobEffects.RESISTANCE, MobEffects.FIRE_RESISTANCE);

    private static void brewBuddy(TamaPet pet, ServerLevel level, LivingEntity owner) {
        // Fires only when the mood is at least HAPPY, checked through the needs' mood rank rather
        // than moodAllowsTalent, and only with the owner within 8 blocks (64 = 8²).
        if (pet.tickCount % 20 != 0 || !pet.talentReady() || !pet.needs().mood().atLeast(PetNeeds.Mood.HAPPY)
                || pet.distanceToSqr(owner) > 64.0) return;
        pet.startTalentCooldown(2400); // 2 minutes
        // Picks one of the eight BREWS with equal chance.
        Holder<MobEffect> effect = BREWS.get(pet.getRandom().nextInt(BREWS.size()));
        // 1200 ticks, amplifier 0. Because the cooldown is 2400 ticks, the effect is off for at
        // least a minute before the next brew.
        owner.addEffect(new MobEffectInstance(effect, 1200, 0));
        pet.playAction(PetAction.TALENT);
        level.playSound(null, pet.blockPosition(), ModSounds.TALENT_BREW, SoundSource.NEUTRAL, 1.0f, 1.0f);
        level.sendParticles(ParticleTypes.WITCH, owner.getX(), owner.getY() + 1.2, owner.getZ(), 16, 0.4, 0.5, 0.4, 0.05);
        message(owner, "message.tamagotchi.talent.brew", pet, effect.value().getDisplayName());
    }

    // ---- mimic treasure belly ----

    private static void treasureBelly(TamaPet pet, ServerLevel level, LivingEntity owner) {
        // Same HAPPY mood gate as the brew, with the owner within 10 blocks (100 = 10²).
        if (pet.tickCount % 20 != 0 || !pet.talentReady() || !pet.needs().mood().atLeast(PetNeeds.Mood.HAPPY)
                || pet.distanceToSqr(owner) > 100.0) return;
        pet.startTalentCooldown(6000); // 5 minutes
        // roll is 0–99, so the thresholds give gold nuggets 35%, iron nuggets 23%, lapis 12%,
        // amethyst 10%, emerald 8%, gold ingot 6%, name tag 3%, diamond 2% and golden apple 1%. A
        // roll of 60 passes 58 but not 70, so it gives 1–3 lapis.
        int roll = pet.getRandom().nextInt(100);
        ItemStack loot;
        if (roll < 35) loot = new ItemStack(Items.GOLD_NUGGET, 1 + pet.getRandom().nextInt(4));
        else if (roll < 58) loot = new ItemStack(Items.IRON_NUGGET, 2 + pet.getRandom().nextInt(4));
        else if (roll < 70) loot = new ItemStack(Items.LAPIS_LAZULI, 1 + pet.getRandom().nextInt(3));
        else if (roll < 80) loot = new ItemStack(Items.AMETHYST_SHARD, 1 + pet.getRandom().nextInt(2));
        else if (roll < 88) loot = new ItemStack(Items.EMERALD);
        else if (roll < 94) loot = new ItemStack(Items.GOLD_INGOT);
        else if (roll < 97) loot = new ItemStack(Items.NAME_TAG);
        else if (roll < 99) loot = new ItemStack(Items.DIAMOND);
        else loot = new ItemStack(Items.GOLDEN_APPLE);

        pet.playAction(PetAction.COUGH);
        // The item spawns at the pet's head position.
        Vec3 mouth = pet.headPos();
        ItemEntity item = new ItemEntity(level, mouth.x, mouth.y, mouth.z, loot);
        // Only the horizontal part is used, scaled to 0.2. The vertical speed is replaced by a
        // fixed 0.25 toss, and if pet and owner share a position, normalize yields zero and the
        // item just pops upward.
        Vec3 toward = owner.position().subtract(pet.position()).normalize().scale(0.2);
        item.setDeltaMovement(toward.x, 0.25, toward.z);
        // A short 10-tick pickup delay, so the item is visible before anyone collects it.
        item.setPickUpDelay(10);
        level.addFreshEntity(item);
        level.playSound(null, pet.blockPosition(), ModSounds.TALENT_TREASURE, SoundSource.NEUTRAL, 1.0f, 1.0f);
        message(owner, "message.tamagotchi.talent.treasure", pet);
    }

    // =============================== item interactions ==============================

    /** Desert dragon: feed it a smeltable item and it hands back the smelted result. */
    public static boolean handleItem(TamaPet pet, Player player, InteractionHand hand, ItemStack stack) {
        // Returns whether the interaction was taken by this talent: false for other species or an
        // empty hand.
        if (pet.species() != PetSpecies.DESERT_DRAGON || stack.isEmpty()) return false;
        if (!(pet.level() instanceof ServerLevel level)) {
            // On the client no recipe lookup is done. The answer comes from a fixed list of items,
            // or is true for any item when recipe access is null, and the server decides what
            // really happens.
            return pet.level().recipeAccess() == null || isSmeltable(stack); // cheap client check
        }
        // A one-item copy is used for the lookup and for assembly, so the held stack's count plays
        // no part and nothing is changed until consume.
        SingleRecipeInput input = new SingleRecipeInput(stack.copyWithCount(1));
        Optional<RecipeHolder<SmeltingRecipe>> recipe = level.recipeAccess()
                .getRecipeFor(RecipeType.SMELTING, input, level);
        // Items with no smelting recipe are not taken here, and nothing is consumed.
        if (recipe.isEmpty()) return false;

        // A sad pet still counts the click as handled, but only shows the message and leaves the
        // item in hand.
        if (!pet.moodAllowsTalent()) {
            player.sendOverlayMessage(Component.translatable("message.tamagotchi.too_sad", pet.getName()));
            return true;
        }
        ItemStack result = recipe.get().value().assemble(input);
        if (result.isEmpty()) return false;
        // The item is consumed only after a non-empty result exists, so a failed assembly never
        // eats it.
        stack.consume(1, player);
        pet.playAction(PetAction.BREATH);
        level.playSound(null, pet.blockPosition(), ModSounds.TALENT_ROAST, SoundSource.NEUTRAL, 1.0f, 1.0f);
        // The flame stream aims at about chest height of the player.
        breathLine(level, pet, player.position().add(0, 1.0, 0), ParticleTypes.FLAME, 10);
        player.getInventory().placeItemBackInInventory(result.copy(), net.minecraft.util.Prediction.SERVER_ONLY);
        float xp = recipe.get().value().experience();
        // Fractional experience is rounded at random and at least 1 is given. With 0.7 the floor
        // of 0.7..1.7 is 0 or 1, and the max makes it 1; with 1.5 it is 1 or 2, half the time
        // each.
        if (xp > 0) {
            net.minecraft.world.entity.ExperienceOrb.award(level, player.position(),
                    Math.max(1, Mth.floor(xp + level.getRandom().nextFloat())));
        }
        // Each roast costs 0.5 energy and adds 0.2 bond.
        pet.needs().add(PetNeeds.Need.ENERGY, -0.5f);
        pet.needs().addBond(0.2f);
        return true;
    }

    /**
     * Approximates smeltability for the client-side answer only. Items smeltable on the server but
     * missing here answer false on the client.
     */
    private static boolean isSmeltable(ItemStack stack) {
        var item = stack.getItem();
        return item == Items.BEEF || item == Items.PORKCHOP || item == Items.CHICKEN || item == Items.MUTTON
                || item == Items.RABBIT || item == Items.COD || item == Items.SALMON
                || item == Items.POTATO || item == Items.KELP
                || item == Items.RAW_IRON || item == Items.RAW_GOLD || item == Items.RAW_COPPER
                || item == Items.SAND || item == Items.COBBLESTONE || item == Items.CLAY_BALL;
    }

    // =============================== species attacks ================================

    /** Returns the cooldown ticks to apply after the hit. */
    public static int attack(TamaPet pet, ServerLevel level, LivingEntity target) {
        // Damage comes from the pet's attack attribute. Only tame pets pay 1 energy per attack.
        float dmg = (float) pet.getAttributeValue(Attributes.ATTACK_DAMAGE);
        pet.playSound(pet.attackSound(), 0.8f, pet.getVoicePitch());
        if (pet.isTame()) pet.needs().add(PetNeeds.Need.ENERGY, -1.0f);
        // Ranged styles aim at the target's mid-height.
        Vec3 aim = target.position().add(0, target.getBbHeight() * 0.5, 0);

        // Each branch returns the cooldown in ticks. Where an extra (fire, push, effect) follows a
        // hurt or doHurtTarget call, it applies only when that call returns true.
        switch (pet.species().attackStyle()) {
            case FIRE_BREATH -> {
                pet.playAction(PetAction.BREATH);
                breathLine(level, pet, aim, ParticleTypes.FLAME, 14);
                // Full damage from the pet as a mob attack, then 3 seconds of fire if it landed.
                if (target.hurtServer(level, pet.damageSources().mobAttack(pet), dmg)) target.igniteForSeconds(3);
                return 32;
            }
            case BURN_BITE -> {
                pet.playAction(PetAction.ATTACK);
                // Uses the pet's normal melee hit, adding 4 seconds of fire on success.
                if (pet.doHurtTarget(level, target)) target.igniteForSeconds(4);
                return 20;
            }
            case SONIC -> {
                pet.playAction(PetAction.BREATH);
                breathLine(level, pet, aim, ParticleTypes.SCULK_CHARGE_POP, 10);
                level.sendParticles(ParticleTypes.SONIC_BOOM, aim.x, aim.y, aim.z, 1, 0, 0, 0, 0);
                // 85% damage with the sonic boom damage source. Nothing depends on whether it
                // landed.
                target.hurtServer(level, pet.damageSources().sonicBoom(pet), dmg * 0.85f);
                return 36;
            }
            case POISON_BITE -> {
                pet.playAction(PetAction.ATTACK);
                if (pet.doHurtTarget(level, target)) {
                    // 80 ticks of poison, credited to the pet.
                    target.addEffect(new MobEffectInstance(MobEffects.POISON, 80, 0), pet);
                }
                // The leaf puff is sent whether or not the bite landed.
                level.sendParticles(ModParticles.LEAF, aim.x, aim.y, aim.z, 4, 0.2, 0.2, 0.2, 0.02);
                return 20;
            }
            case BUBBLE -> {
                pet.playAction(PetAction.BREATH);
                breathLine(level, pet, aim, ParticleTypes.BUBBLE, 16);
                level.sendParticles(ParticleTypes.BUBBLE_POP, aim.x, aim.y, aim.z, 12, 0.3, 0.3, 0.3, 0.05);
                // 90% damage, then a knockback away from the pet of 0.9 sideways and 0.25 up. The
                // knockback happens only if the damage landed.
                if (target.hurtServer(level, pet.damageSources().mobAttack(pet), dmg * 0.9f)) {
                    Vec3 push = target.position().subtract(pet.position()).normalize().scale(0.9);
                    target.push(push.x, 0.25, push.z);
                }
                return 30;
            }
            case SNOWBALL -> {
                pet.playAction(PetAction.ATTACK);
                // The snowball is only a visual: damage and slowness are applied directly below,
                // whether or not the ball hits.
                Snowball ball = new Snowball(level, pet, new ItemStack(Items.SNOWBALL));
                Vec3 d = aim.subtract(ball.position());
                // Aims a little high to make an arc: 15% of the horizontal distance is added, so a
                // target 10 blocks away is aimed 1.5 blocks up. Speed is 1.3 and inaccuracy 2.
                ball.shoot(d.x, d.y + d.horizontalDistance() * 0.15, d.z, 1.3f, 2f);
                level.addFreshEntity(ball);
                if (target.hurtServer(level, pet.damageSources().mobAttack(pet), dmg)) {
                    // Amplifier 1 means Slowness II, for 60 ticks.
                    target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1), pet);
                    level.sendParticles(ParticleTypes.SNOWFLAKE, aim.x, aim.y, aim.z, 10, 0.3, 0.3, 0.3, 0.02);
                }
                return 24;
            }
            case TONGUE -> {
                pet.playAction(PetAction.ATTACK);
                if (target.hurtServer(level, pet.damageSources().mobAttack(pet), dmg)) {
                    // Reverses the bubble push: the target is pulled toward the pet with 0.55
                    // sideways and 0.15 up, and weakened for 80 ticks.
                    Vec3 pull = pet.position().subtract(target.position()).normalize().scale(0.55);
                    target.push(pull.x, 0.15, pull.z);
                    target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 80, 0), pet);
                }
                return 28;
            }
            case BLINK -> {
                // teleport behind the target, then a normal bite
                Vec3 behind = target.position().subtract(target.getLookAngle().multiply(1, 0, 1).normalize().scale(1.3));
                level.sendParticles(ParticleTypes.PORTAL, pet.getX(), pet.getY() + 0.4, pet.getZ(), 20, 0.3, 0.3, 0.3, 0.4);
                // Teleports only if the pet's box, moved to that point, is free of collisions.
                // Otherwise the bite happens from where the pet stands.
                if (level.noCollision(pet, pet.getBoundingBox().move(behind.subtract(pet.position())))) {
                    pet.teleportTo(behind.x, behind.y, behind.z);
                    pet.getLookControl().setLookAt(target);
                }
                pet.playAction(PetAction.ATTACK);
                pet.doHurtTarget(level, target);
                return 30;
            }
            case SLAM -> {
                pet.playAction(PetAction.ATTACK);
                level.sendParticles(ParticleTypes.EXPLOSION, pet.getX(), pet.getY() + 0.2, pet.getZ(), 1, 0, 0, 0, 0);
                // Area hit in a box grown 2.5 sideways and 1 up and down: the chosen target plus
                // every Enemy, excluding the pet itself and anything allied to it.
                for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                        pet.getBoundingBox().inflate(2.5, 1.0, 2.5),
                        other -> other != pet && (other == target || other instanceof Enemy) && !pet.isAlliedTo(other))) {
                    // Each one is hit for full damage and knocked back from the pet only when its
                    // damage lands.
                    if (e.hurtServer(level, pet.damageSources().mobAttack(pet), dmg)) {
                        Vec3 push = e.position().subtract(pet.position()).normalize().scale(0.7);
                        e.push(push.x, 0.3, push.z);
                    }
                }
                return 34;
            }
            case CHOMP -> {
                pet.playAction(PetAction.ATTACK);
                pet.doHurtTarget(level, target);
                return 24;
            }
            // Styles with no branch here get a 20-tick cooldown and no hit at all.
            default -> {
                return 20;
            }
        }
    }

    /** A short cone of particles from the pet's mouth towards a point. */
    private static void breathLine(ServerLevel level, TamaPet pet, Vec3 to, net.minecraft.core.particles.ParticleOptions particle, int count) {
        // Each particle lies in its own slice of the path, with t in [i/count, (i+1)/count); with
        // count 10, particle 3 falls between 30% and 40% of the way. The spread grows from 0.06 at
        // the mouth to 0.18 at the target, which forms the cone.
        Vec3 from = pet.headPos();
        Vec3 d = to.subtract(from);
        for (int i = 0; i < count; i++) {
            double t = (i + level.getRandom().nextDouble()) / count;
            Vec3 p = from.add(d.scale(t));
            level.sendParticles(particle, p.x, p.y, p.z, 1, 0.06 + t * 0.12, 0.06 + t * 0.12, 0.06 + t * 0.12, 0.01);
        }
    }
}
