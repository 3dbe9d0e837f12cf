/*
 * Tests each species' talent by building a world through TestWorld, tamed pets near the owner and
 * checks on effects, blocks, items, chat and logged events after ticking. The later tests pin
 * single rules: ore ranking, magnet order, loot thresholds, the brew list, cooldown scaling and
 * mood gates. Random talent outcomes are forced through rolling() pets, whose draws come from a
 * seed that roll() searches for. pulse() runs one talent directly through Talents.tick, without a
 * server tick in between.
 */
package net.cytera.tamagotchi.pet;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.cytera.tamagotchi.registry.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 23: each species' talent runs from the ticking world near its owner; the desert dragon smelts what it is given. */
class TalentsTest {
    /**
     * Set afresh by newWorld() before each test; the helpers compare chat, inventory and effects
     * against this player.
     */
    ServerPlayer owner;

    @BeforeEach void world() { owner = newWorld(); }

    /** A pet of the species at x, z that the owner tames with a heart; sitting ones stay put. */
    TamaPet pet(PetSpecies s, double x, double z, boolean sit) {
        // The heart taming comes from the TestWorld helper; sitting keeps the pet from following
        // the owner away from the spot the test built around it.
        TamaPet p = tamed(s, x, z);
        if (sit) p.setMode(TamaPet.Mode.SIT);
        return p;
    }

    /**
     * A one-element array, so the anonymous pet in rolling() reads whichever RandomSource roll()
     * stored last, without the pet being rebuilt.
     */
    final RandomSource[] draws = {RandomSource.create(0)};

    /** A pet whose talent draws come from draws[0], which roll() sets. */
    TamaPet rolling(PetSpecies s) {
        // The anonymous subclass routes every getRandom() call of this pet, talent draws included,
        // to draws[0].
        TamaPet p = tame(add(new TamaPet(ModEntities.type(s), level) {
            @Override public RandomSource getRandom() { return draws[0]; }
        }, 2.5, 0.5), owner);
        p.setMode(TamaPet.Mode.SIT);
        return p;
    }

    /** The pet's next talent draw, nextInt(bound), comes out as want. */
    void roll(int bound, int want) {
        // Tries seeds from 0 upward until a fresh source's first nextInt(bound) equals want. A new
        // source made from that seed then repeats the same first draw for the pet. For example,
        // roll(8, 3) keeps the first seed whose first nextInt(8) is 3. The loop only ends if want
        // is in 0..bound-1.
        long seed = 0;
        while (RandomSource.create(seed).nextInt(bound) != want) seed++;
        draws[0] = RandomSource.create(seed);
    }

    /** Runs the pet's talent once now, as its tick would on a pulse with the cooldown over. */
    void pulse(TamaPet p) {
        // Clears any cooldown before the call; the doc comment's pulse timing rests on tickCount
        // being 1200.
        p.startTalentCooldown(0);
        p.tickCount = 1200;
        Talents.tick(p, level);
    }

    /**
     * Builds the expected chat line: the pet's name is always the first argument, followed by any
     * extra ones, in the order msg takes them.
     */
    String said(String key, TamaPet p, Object... extra) {
        Object[] args = new Object[extra.length + 1];
        args[0] = p.getName();
        System.arraycopy(extra, 0, args, 1, extra.length);
        return msg(key, args);
    }

    /**
     * An 80 by 100 by 80 box around the origin, wide enough for every spot these tests drop or
     * pull items to.
     */
    List<ItemEntity> items() {
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(-40, 0, -40, 40, 100, 40));
    }

    @Test
    void jungleDragonGrowsCrops() {
        TamaPet p = pet(PetSpecies.JUNGLE_DRAGON, 0.5, 6.5, true);
        // An 11 by 11 wheat field, x -5..5 and z 1..11, centred on the sitting pet at z 6.5.
        for (int x = -5; x <= 5; x++) for (int z = 1; z <= 11; z++) level.setBlock(new BlockPos(x, 64, z), Blocks.WHEAT.defaultBlockState(), 2);
        tick(240);
        int grown = 0;
        for (int x = -5; x <= 5; x++) for (int z = 1; z <= 11; z++) {
            // Any cell whose age rose was grown by the talent and must have its own levelEvent
            // 1505 logged at that exact position.
            if (level.getBlockState(new BlockPos(x, 64, z)).getValue(CropBlock.AGE) > 0) {
                grown++;
                assertTrue(logged("levelEvent 1505 at " + x + ",64," + z));
            }
        }
        // Exactly three 1505 events may be logged in all, while the count of grown cells only has
        // to be at least one.
        assertTrue(grown >= 1 && level.events.stream().filter(e -> e.startsWith("levelEvent 1505")).count() == 3, "grown " + grown);
        assertTrue(logged("sound tamagotchi:talent.grow"));
        // Growing crops started the cooldown, so the talent is not ready again at once.
        assertFalse(p.talentReady());
    }

    @Test
    void tideDragonBlessesSwimmingOwner() {
        pet(PetSpecies.TIDE_DRAGON, 3.5, 0.5, true);
        // The water sits in the block the owner stands in, so the owner counts as swimming.
        level.setBlock(new BlockPos(0, 64, 0), Blocks.WATER.defaultBlockState(), 2);
        tick(240);
        assertTrue(owner.hasEffect(MobEffects.WATER_BREATHING) && owner.hasEffect(MobEffects.DOLPHINS_GRACE));
        assertTrue(logged("sound tamagotchi:talent.blessing"));
    }

    @Test
    void frostPenguinFreezesTrailAndSlides() {
        TamaPet p = pet(PetSpecies.FROST_PENGUIN, 6.5, 0.5, false);
        // a pond round the owner's grass block: a still source, a flowing cell and a covered one
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) if (x != 0 || z != 0) level.setBlock(new BlockPos(x, 63, z), Blocks.WATER.defaultBlockState(), 2);
        // The cell east of the owner becomes flowing water, level 2, which the trail must leave
        // unfrozen.
        level.setBlock(new BlockPos(1, 63, 0), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 2), 2);
        // Stone above this cell covers its water, so it is excluded from the expected ice as well.
        level.setBlock(new BlockPos(0, 64, 1), Blocks.STONE.defaultBlockState(), 2);
        tick(2);
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
            // The expected ice is every cell with x² + z² at most 6 except the owner's block, the
            // flowing cell and the covered cell; for example, (2, 1) gives 5 and freezes, (2, 2)
            // gives 8 and does not.
            boolean inCircle = x * x + z * z <= 6 && !(x == 0 && z == 0) && !(x == 1 && z == 0) && !(x == 0 && z == 1);
            assertEquals(inCircle, level.getBlockState(new BlockPos(x, 63, z)).is(Blocks.FROSTED_ICE), x + "," + z);
        }
        p.setMode(TamaPet.Mode.SIT); // no more trail: the ice melts back by its scheduled ticks
        tick(120);
        // After 120 ticks none of the frosted ice is left, and a frozen source such as (2, 1) is
        // water again.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) assertFalse(level.getBlockState(new BlockPos(x, 63, z)).is(Blocks.FROSTED_ICE));
        assertTrue(level.getBlockState(new BlockPos(2, 63, 1)).getFluidState().isSource());

        // An ice strip along x 4..12 under the penguin's side of the pond gives it something to
        // slide on.
        for (int x = 4; x <= 12; x++) level.setBlock(new BlockPos(x, 63, 0), Blocks.ICE.defaultBlockState(), 2);
        p.setDeltaMovement(0.3, 0, 0);
        tick(1);
        // A push of 0.3 along x on ice sets the sliding flag within a tick.
        assertTrue(p.hasFlag(TamaPet.F_SLIDING));
        // Falling asleep clears the flag on the next tick even though the pet is still on ice.
        p.setSleeping(true);
        tick(1);
        assertFalse(p.hasFlag(TamaPet.F_SLIDING));
    }

    @Test
    void emberPupRescuesBurningOwner() {
        TamaPet p = pet(PetSpecies.EMBER_PUP, 3.5, 0.5, true);
        // Ticks first, so the burn happens well after taming.
        tick(200);
        owner.igniteForSeconds(5);
        tick(10);
        // Within ten ticks of catching fire the owner is put out, gets fire resistance and
        // receives the warm message.
        assertFalse(owner.isOnFire());
        assertTrue(owner.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(owner.messages.contains(said("message.tamagotchi.talent.warm", p)));
    }

    @Test
    void sculkWispMakesNearbyEnemiesGlow() {
        pet(PetSpecies.SCULK_WISP, 3.5, 0.5, true);
        Creeper near = EntityTypes.CREEPER.create(level, EntitySpawnReason.SPAWNER), far = EntityTypes.CREEPER.create(level, EntitySpawnReason.SPAWNER);
        // The wisp is at x 3.5, so this creeper is 12 blocks from it and the far one 27; the glow
        // range lies between them.
        near.setPos(15.5, 64, 0.5);
        far.setPos(30.5, 64, 0.5);
        level.addFreshEntity(near);
        level.addFreshEntity(far);
        tick(220);
        assertTrue(near.hasEffect(MobEffects.GLOWING));
        assertFalse(far.hasEffect(MobEffects.GLOWING));
        assertTrue(logged("particle tamagotchi:sonar"));
    }

    @Test
    void voidKittenPullsItemsToOwner() {
        pet(PetSpecies.VOID_KITTEN, 4.5, 0.5, true);
        ItemEntity gem = new ItemEntity(level, 8.5, 64, 0.5, new ItemStack(Items.DIAMOND));
        level.addFreshEntity(gem);
        tick(40);
        // The diamond starts four blocks past the pet and must end within one block of the owner,
        // squared distance below 1.
        assertTrue(gem.distanceToSqr(owner) < 1.0, gem.position().toString());
        assertTrue(logged("sound tamagotchi:talent.magnet"));
    }

    @Test
    void pebbleGolemSniffsOreAndMarksItForAWhile() {
        TamaPet p = pet(PetSpecies.PEBBLE_GOLEM, 2.5, 0.5, true);
        BlockPos ore = new BlockPos(-3, 58, 4);
        level.setBlock(ore, Blocks.DIAMOND_ORE.defaultBlockState(), 2);
        List<Display.BlockDisplay> marks = List.of();
        // Ticks one at a time for up to 220 ticks and stops at the first display on the ore's
        // block, so the game time at the check is the time of marking.
        for (int i = 0; i < 220 && marks.isEmpty(); i++) {
            tick(1);
            marks = level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(ore).inflate(0.5));
        }
        assertEquals(1, marks.size());
        Display.BlockDisplay m = marks.get(0);
        assertTrue(m.getBlockState().is(Blocks.DIAMOND_ORE) && m.isCurrentlyGlowing());
        // The marker is tinted with this exact colour.
        assertEquals(0xFFE27A, m.getGlowColorOverride());
        // Reads the expiry from the first tag, which must be the marker tag followed by a game
        // time after the at sign.
        long expiry = Long.parseLong(m.entityTags().iterator().next().substring("tamagotchi_ore_marker@".length()));
        // The marker was found on the tick it was made, so its expiry is the current time plus
        // 400.
        assertEquals(level.getGameTime() + 400, expiry);
        assertTrue(owner.messages.contains(said("message.tamagotchi.talent.ore", p, Blocks.DIAMOND_ORE.getName())));
        // One tick before expiry it is still there; the 20 ticks after that cover the next removal
        // check.
        tick(399);
        assertFalse(m.isRemoved());
        tick(20);
        assertTrue(m.isRemoved());
    }

    @Test
    void hexToadBrewsOwnerAnEffect() {
        TamaPet p = pet(PetSpecies.HEX_TOAD, 3.5, 0.5, true);
        tick(220);
        String msg = owner.messages.get(owner.messages.size() - 1);
        // Checked by plain text rather than a message key, as the brewed effect's name varies with
        // the draw.
        assertTrue(msg.startsWith(p.getName().getString() + " brewed you"), msg);
        assertTrue(logged("particle minecraft:witch"));
    }

    @Test
    void mimicCoughsUpTreasure() {
        TamaPet p = pet(PetSpecies.MIMIC, 3.5, 0.5, true);
        tick(220);
        // Exactly one item comes out on a pulse.
        assertEquals(1, items().size());
        assertTrue(owner.messages.contains(said("message.tamagotchi.talent.treasure", p)));
    }

    @Test
    void desertDragonSmeltsOneItem() {
        TamaPet p = pet(PetSpecies.DESERT_DRAGON, 2.5, 0.5, true);
        float energy = p.needs().energy, bond = p.needs().bond;
        ItemStack ore = new ItemStack(Items.RAW_IRON, 3);
        // Using raw iron returns SUCCESS and takes exactly one of the three.
        assertEquals(InteractionResult.SUCCESS, use(p, ore));
        assertEquals(2, ore.getCount());
        assertTrue(owner.getInventory().contains(new ItemStack(Items.IRON_INGOT)));
        // The single experience orb by the owner is worth 1.
        assertEquals(1, level.getEntitiesOfClass(ExperienceOrb.class, owner.getBoundingBox().inflate(1)).get(0).getValue());
        // Each smelt costs 0.5 energy and gives 0.2 bond.
        assertEquals(energy - 0.5F, p.needs().energy, 1e-4);
        assertEquals(bond + 0.2F, p.needs().bond, 1e-4);
    }

    // ---- the rules the talents rest on

    @Test
    void oreRankComesBeforeDistance() {
        // Golem at y 64 above x 0.5, z 2.5; the coal is 2 below, the far iron 4 below at (6, 6),
        // the near iron 4 below at (2, 2).
        TamaPet p = pet(PetSpecies.PEBBLE_GOLEM, 0.5, 2.5, true);
        level.setBlock(new BlockPos(0, 62, 2), Blocks.COAL_ORE.defaultBlockState(), 2);
        level.setBlock(new BlockPos(6, 60, 6), Blocks.IRON_ORE.defaultBlockState(), 2);
        level.setBlock(new BlockPos(2, 60, 2), Blocks.IRON_ORE.defaultBlockState(), 2);
        level.setBlock(new BlockPos(0, 53, 2), Blocks.DIAMOND_ORE.defaultBlockState(), 2); // 11 below: out of reach
        pulse(p); // iron outranks the nearer coal; of the two irons the nearer wins
        // Only the block changes: no server tick runs between pulses, so markers already made
        // stay.
        level.setBlock(new BlockPos(2, 60, 2), Blocks.STONE.defaultBlockState(), 2);
        pulse(p);
        level.setBlock(new BlockPos(6, 60, 6), Blocks.STONE.defaultBlockState(), 2);
        pulse(p);
        List<BlockPos> found = level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(-20, 0, -20, 20, 100, 20))
                .stream().map(d -> d.blockPosition()).toList();
        // The markers come back in the order they were made: near iron, far iron, coal, and no
        // diamond, because it is out of reach despite ranking higher.
        assertEquals(List.of(new BlockPos(2, 60, 2), new BlockPos(6, 60, 6), new BlockPos(0, 62, 2)), found);
    }

    @Test
    void magnetStoresFirstAndMovesThreeAPulse() {
        // This flint is one block from the owner and must be neither pulled nor counted against
        // the three a pulse.
        ItemEntity atOwner = new ItemEntity(level, 1.5, 64, 0.5, new ItemStack(Items.FLINT)); // near the owner: skipped, not counted
        level.addFreshEntity(atOwner);
        // Five emeralds, so two pulses of three would leave one to spare; the second pulse only
        // ever finds two.
        for (int i = 0; i < 5; i++) level.addFreshEntity(new ItemEntity(level, 9.5, 64, 0.5 + i * 0.2, new ItemStack(Items.EMERALD)));
        ItemEntity thrown = new ItemEntity(level, 8.5, 64, 2.5, new ItemStack(Items.FLINT));
        // Thrown by the owner, it is excluded from the pull.
        thrown.setThrower(owner);
        level.addFreshEntity(thrown);
        // Ages the items before the pet exists, so no talent can act during these ticks.
        tick(31);
        TamaPet p = pet(PetSpecies.VOID_KITTEN, 6.5, 0.5, true);
        // Added after the ageing ticks, this emerald is too young to be pulled.
        ItemEntity young = new ItemEntity(level, 9.5, 64, 1.5, new ItemStack(Items.EMERALD));
        level.addFreshEntity(young);
        var flintAt = atOwner.position();
        pulse(p);
        // Pulled items land on the owner's exact x and z, so equality picks out precisely the
        // moved ones.
        assertEquals(3, items().stream().filter(e -> e.getX() == owner.getX() && e.getZ() == owner.getZ()).count());
        assertEquals(flintAt, atOwner.position());
        pulse(p);
        assertEquals(5, items().stream().filter(e -> e.getX() == owner.getX() && e.getZ() == owner.getZ()).count());
        // Both excluded items stay more than two blocks away, squared distance over 4.
        assertTrue(thrown.distanceToSqr(owner) > 4 && young.distanceToSqr(owner) > 4);

        // with a backpack, storage comes first, even for an item lying by the owner
        items().forEach(ItemEntity::discard);
        // Sneaking while using a chest gives the pet its backpack inventory.
        owner.setShiftKeyDown(true);
        use(p, new ItemStack(Items.CHEST));
        owner.setShiftKeyDown(false);
        ItemEntity stone = new ItemEntity(level, 1.5, 64, 0.5, new ItemStack(Items.COBBLESTONE, 5));
        level.addFreshEntity(stone);
        // The cobblestone is aged like the earlier items before the pulse.
        tick(31);
        pulse(p);
        assertTrue(stone.isRemoved());
        // The whole stack of five goes into slot 0 and its entity is removed, even though it lay
        // next to the owner.
        assertTrue(p.inventory().getItem(0).is(Items.COBBLESTONE) && p.inventory().getItem(0).getCount() == 5);
    }

    @Test
    void treasureThresholds() {
        // Each pair of adjacent rolls straddles a boundary: 0..34 gold nugget, 35..57 iron nugget,
        // 58..69 lapis, 70..79 amethyst, 80..87 emerald, 88..93 gold ingot, 94..96 name tag,
        // 97..98 diamond, 99 golden apple. Roll 57, for example, gives an iron nugget and 58 gives
        // lapis.
        int[] rolls = {0, 34, 35, 57, 58, 69, 70, 79, 80, 87, 88, 93, 94, 96, 97, 98, 99};
        Item[] loot = {Items.GOLD_NUGGET, Items.GOLD_NUGGET, Items.IRON_NUGGET, Items.IRON_NUGGET, Items.LAPIS_LAZULI, Items.LAPIS_LAZULI,
                Items.AMETHYST_SHARD, Items.AMETHYST_SHARD, Items.EMERALD, Items.EMERALD, Items.GOLD_INGOT, Items.GOLD_INGOT,
                Items.NAME_TAG, Items.NAME_TAG, Items.DIAMOND, Items.DIAMOND, Items.GOLDEN_APPLE};
        TamaPet p = rolling(PetSpecies.MIMIC);
        for (int i = 0; i < rolls.length; i++) {
            roll(100, rolls[i]);
            pulse(p);
            // Only one item can exist here, as the previous one is discarded at the end of each
            // round.
            ItemEntity it = items().get(0);
            assertTrue(it.getItem().is(loot[i]), rolls[i] + " gave " + it.getItem());
            it.discard();
        }
    }

    @Test
    void brewListAndItsHappyNearRule() {
        List<Holder<MobEffect>> brews = List.of(MobEffects.SPEED, MobEffects.JUMP_BOOST, MobEffects.HASTE, MobEffects.REGENERATION,
                MobEffects.NIGHT_VISION, MobEffects.LUCK, MobEffects.RESISTANCE, MobEffects.FIRE_RESISTANCE);
        TamaPet p = rolling(PetSpecies.HEX_TOAD);
        for (int i = 0; i < brews.size(); i++) {
            // A roll of i over 8 picks brews[i].
            roll(8, i);
            pulse(p);
            // removeEffect is true only if the effect was there, and it also clears the owner for
            // the next round.
            assertTrue(owner.removeEffect(brews.get(i)), "brew " + i);
        }
        p.needs().fun = 40;  // mood 72: happy still brews
        pulse(p);
        assertTrue(brews.stream().anyMatch(owner::removeEffect));
        // Nothing is asserted after this pulse; the final check shows it brewed nothing.
        p.needs().hunger = 35; // mood 58.5: only okay
        pulse(p);
        p.needs().hunger = p.needs().fun = 80;
        // Needs are restored to 80 so only the distance of nine blocks can block the brew.
        p.setPos(9.5, 64, 0.5);  // more than 8 blocks away
        pulse(p);
        // No brew from either the okay-mood pulse or the far one may be on the owner.
        assertFalse(brews.stream().anyMatch(owner::hasEffect));
    }

    @Test
    void bondShortensCooldownAndMoodGatesTalents() {
        TamaPet p = pet(PetSpecies.DESERT_DRAGON, 2.5, 0.5, true);
        // Bond 50 shortens a 200-tick cooldown to 160: not ready after 159 ticks, ready after 160.
        p.needs().addBond(40); // 50 in all with the taming bond
        p.startTalentCooldown(200);
        tick(159);
        assertFalse(p.talentReady());
        tick(1);
        assertTrue(p.talentReady());

        TamaPet wild = ModEntities.type(PetSpecies.DESERT_DRAGON).create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        // An untamed pet with every need at 0 is still allowed its talent.
        wild.needs().hunger = wild.needs().fun = wild.needs().energy = wild.needs().hygiene = 0;
        assertTrue(wild.moodAllowsTalent());
        p.needs().hunger = p.needs().fun = p.needs().energy = p.needs().hygiene = 35; // okay
        assertTrue(p.moodAllowsTalent());
        // With the other needs at 35, dropping one just under 35 turns the mood sad and blocks the
        // talent.
        p.needs().hygiene = 34.9F; // sad
        assertFalse(p.moodAllowsTalent());
    }

    @Test
    void smeltingTakesAnItemOnlyForAResultAndSadPetsClaimTheClick() {
        TamaPet p = pet(PetSpecies.DESERT_DRAGON, 2.5, 0.5, true);
        // Registers a smelting recipe for flint with an empty result.
        level.recipeAccess().add(RecipeType.SMELTING, new RecipeHolder<>(Identifier.withDefaultNamespace("ash"),
                new SmeltingRecipe(Items.FLINT, ItemStack.EMPTY, 1.0F, 200)));
        ItemStack flint = new ItemStack(Items.FLINT, 2);
        use(p, flint);
        // With no result the flint is not taken and no orb appears.
        assertEquals(2, flint.getCount());
        assertTrue(level.getEntitiesOfClass(ExperienceOrb.class, owner.getBoundingBox().inflate(2)).isEmpty());

        // All needs at 20 makes the pet too sad to smelt.
        p.needs().hunger = p.needs().fun = p.needs().energy = p.needs().hygiene = 20;
        ItemStack beef = new ItemStack(Items.BEEF, 2);
        // The click is still claimed as SUCCESS, yet the beef stays, the too_sad line is the last
        // message and no cooked beef reaches the owner.
        assertEquals(InteractionResult.SUCCESS, use(p, beef));
        assertEquals(2, beef.getCount());
        assertEquals(said("message.tamagotchi.too_sad", p), owner.messages.get(owner.messages.size() - 1));
        assertFalse(owner.getInventory().contains(new ItemStack(Items.COOKED_BEEF)));
    }
}
