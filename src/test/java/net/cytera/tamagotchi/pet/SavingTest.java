/*
 * Checks what survives when a pet leaves and returns. A tame pet hit for 1000 damage is removed
 * and leaves a named egg, and that egg used on a block spawns a new pet with the old name, owner,
 * needs and storage. A wild pet dies without drops. A saved tag loads back with needs, bond,
 * backpack, mode, home and items. save and load carry a pet through a CompoundTag and are also
 * called from FlightTest, and drop finds a dropped item near steve. An old Snacks count in a tag
 * must move into storage once the loaded pet ticks.
 */
package net.cytera.tamagotchi.pet;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.registry.ModEntities;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 25 and 26: a tame pet faints into an egg that hatches it again; a pet saves and loads. */
class SavingTest {
    @BeforeEach void world() { newWorld(); }

    /**
     * Writes the pet without its entity type id, using the level's registries so item data can be
     * encoded. Any problems are discarded rather than reported.
     */
    static CompoundTag save(TamaPet pet) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        pet.saveWithoutId(out);
        return out.buildResult();
    }

    /**
     * Rebuilds an entity of the given species from the tag with the LOAD spawn reason, and
     * orElseThrow fails the test if none is created. The pet is not added to the level here, so
     * callers do that themselves.
     */
    static TamaPet load(PetSpecies s, CompoundTag tag) {
        return (TamaPet) EntityType.create(ModEntities.type(s), TagValueInput.create(ProblemReporter.DISCARDING,
                level.registryAccess(), tag), level, EntitySpawnReason.LOAD).orElseThrow();
    }

    /**
     * Returns the first item entity of that item within 40 blocks of steve. If there is none,
     * get(0) throws and the test fails.
     */
    static ItemEntity drop(net.minecraft.world.item.Item item) {
        return level.getEntitiesOfClass(ItemEntity.class, steve.getBoundingBox().inflate(40), e -> e.getItem().is(item)).get(0);
    }

    @Test
    void faintDropsEggThatHatchesThePet() {
        TamaPet pet = tamed(PetSpecies.MIMIC);
        pet.needs().hunger = 33;
        pet.store(new ItemStack(Items.COD, 4));
        String name = pet.getName().getString();
        BlockPos p = pet.blockPosition();
        // The hit is reported as taken, yet the tame pet ends removed, not left dying. It drops
        // the egg and sends a chat line with the block where it fainted.
        assertTrue(pet.hurtServer(level, pet.damageSources().generic(), 1000));
        assertTrue(pet.isRemoved());
        ItemStack egg = drop(ModItems.TAMA_EGG).getItem();
        assertEquals(msg("item.tamagotchi.tama_egg.named", name), egg.getHoverName().getString());
        assertEquals(msg("message.tamagotchi.fainted", name, p.getX(), p.getY(), p.getZ()), steve.messages.get(steve.messages.size() - 1));

        steve.setItemInHand(InteractionHand.MAIN_HAND, egg);
        BlockPos grass = new BlockPos(5, 63, 5);
        // Using the egg on the top face of the block at (5, 63, 5) hatches the pet on top of it,
        // at (5.5, 64, 5.5), and uses up the stack.
        assertEquals(InteractionResult.SUCCESS_SERVER, Minecraft.getInstance().gameMode.useItemOn(steve, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(grass), Direction.UP, grass, false)));
        assertTrue(egg.isEmpty());
        TamaPet back = level.getEntitiesOfClass(TamaPet.class, steve.getBoundingBox().inflate(40), e -> !e.isRemoved()).get(0);
        // The hatched pet is a new entity with a new UUID. It keeps the name, species, owner,
        // hunger 33 and the 4 cod, and it comes back at half health.
        assertNotEquals(pet.getUUID(), back.getUUID());
        assertEquals(new Vec3(5.5, 64, 5.5), back.position());
        assertEquals(name, back.getName().getString());
        assertEquals(PetSpecies.MIMIC, back.species());
        assertTrue(back.isTame() && back.isOwnedBy(steve));
        assertEquals(33, back.needs().hunger, 1e-4);
        assertEquals(4, back.inventory().getItem(0).getCount());
        assertEquals(back.getMaxHealth() * 0.5F, back.getHealth());
        assertEquals(PetAction.TAMED, back.currentAction());
    }

    @Test
    void wildPetDies() {
        TamaPet wild = spawn(PetSpecies.HEX_TOAD);
        // The wild pet ends dead or dying, drops nothing near steve and logs entity event 3 with
        // its name.
        wild.hurtServer(level, wild.damageSources().generic(), 1000);
        assertTrue(wild.isDeadOrDying());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, steve.getBoundingBox().inflate(40)).isEmpty());
        assertTrue(level.events.contains("entityEvent 3 " + wild.getName().getString()));
    }

    @Test
    void saveAndLoad() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN);
        pet.needs().hunger = 11; pet.needs().fun = 22; pet.needs().energy = 33; pet.needs().hygiene = 44;
        // The tamed pet's bond reads 30 after adding 20, and that is the value checked after
        // loading.
        pet.needs().addBond(20);
        pet.equipBackpack();
        pet.setMode(TamaPet.Mode.WANDER);
        pet.store(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2));
        // Slot 5 holds a brush with damage 7 to show that item damage survives the round trip.
        pet.inventory().setItem(5, new ItemStack(ModItems.PET_BRUSH));
        pet.inventory().getItem(5).setDamageValue(7);
        TamaPet back = load(PetSpecies.VOID_KITTEN, save(pet));
        PetNeeds n = back.needs();
        assertArrayEquals(new float[]{11, 22, 33, 44, 30}, new float[]{n.hunger, n.fun, n.energy, n.hygiene, n.bond});
        assertEquals(30, back.syncedBond());
        assertEquals(11, back.syncedNeed(PetNeeds.Need.HUNGER));
        assertTrue(back.hasBackpack());
        assertEquals(TamaPet.Mode.WANDER, back.mode());
        assertEquals(pet.blockPosition(), back.home());
        assertEquals(2, back.snacks());
        assertEquals(7, back.inventory().getItem(5).getDamageValue());
        assertTrue(back.isOwnedBy(steve));
        assertEquals(pet.getName().getString(), back.getName().getString());
    }

    @Test
    void legacySnacksMoveIntoStorage() {
        // A mimic's belly takes them; a bellyless pet with a full backpack drops what does not fit.
        TamaPet mimic = tamed(PetSpecies.MIMIC);
        CompoundTag old = save(mimic);
        // Snacks is the legacy key. A freshly loaded pet still writes it back, and it stops doing
        // so only after it has ticked in the world.
        old.putInt("Snacks", 100);
        TamaPet a = load(PetSpecies.MIMIC, old);
        assertTrue(save(a).contains("Snacks"));
        level.addFreshEntity(a);
        tick(6);
        // All 100 legacy snacks are counted, while slot 0 holds only a full stack of 64.
        assertEquals(100, a.snacks());
        assertEquals(64, a.inventory().getItem(0).getCount());
        assertFalse(save(a).contains("Snacks"));

        TamaPet kitten = tamed(PetSpecies.VOID_KITTEN);
        kitten.equipBackpack();
        // Slots 1 to 26 are filled with flint, so only slot 0 with its 60 golden apples has room.
        for (int i = 1; i < 27; i++) kitten.inventory().setItem(i, new ItemStack(Items.FLINT, 64));
        kitten.inventory().setItem(0, new ItemStack(Items.GOLDEN_APPLE, 60));
        CompoundTag tag2 = save(kitten);
        // 10 legacy snacks on top of 60 apples make 70. Slot 0 takes 4 to reach 64, and the other
        // 6 are dropped as an item.
        tag2.putInt("Snacks", 10);
        TamaPet c = load(PetSpecies.VOID_KITTEN, tag2);
        level.addFreshEntity(c);
        tick(6);
        assertEquals(64, c.snacks());
        assertEquals(6, drop(Items.GOLDEN_APPLE).getItem().getCount());
    }
}
