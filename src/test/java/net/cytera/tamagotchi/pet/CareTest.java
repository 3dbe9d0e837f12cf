/*
 * Covers what an owner's clicks do to a pet: taming with a heart, petting and hitting, feeding,
 * grooming, playing, the backpack, and snacks. Refusals, storage rules and food values are tested
 * too. Most tests call use with an item, then check the returned InteractionResult, the needs
 * fields, the stack count and the last chat line built by msg. The count helper adds up one item
 * across steve's main inventory.
 */
package net.cytera.tamagotchi.pet;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 3-9: taming, petting, feeding, grooming, playing, backpack and snacks, from the player's clicks. */
class CareTest {
    @BeforeEach void world() { newWorld(); }

    static int count(ItemLike item) {
        // Sums every matching stack, so an item split over several slots counts once in total.
        return steve.getInventory().items.stream().filter(s -> s.is(item.asItem())).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void heartTamesWildPet() {
        TamaPet pet = spawn(PetSpecies.VOID_KITTEN);
        // Before taming, the pet is wild, sitting and at 3 health. The asserts then show that
        // taming sets FOLLOW mode and full health.
        pet.setOrderedToSit(true);
        pet.setHealth(3);
        ItemStack hearts = new ItemStack(ModItems.TAMAGOTCHI_HEART, 2);
        assertEquals(InteractionResult.SUCCESS, use(pet, hearts));
        assertTrue(pet.isTame() && pet.isOwnedBy(steve));
        assertEquals(TamaPet.Mode.FOLLOW, pet.mode());
        assertEquals(pet.getMaxHealth(), pet.getHealth());
        assertTrue(PetSpecies.VOID_KITTEN.names().contains(pet.getName().getString()), pet.getName().getString());
        // Taming starts bond at 10 and uses one of the two hearts.
        assertEquals(10, pet.syncedBond());
        assertEquals(1, hearts.getCount());
        assertTrue(steve.messages.contains(msg("message.tamagotchi.tamed", pet.getName())));
        assertTrue(steve.messages.contains(msg("message.tamagotchi.tamed_help")));
        // The first tame gives exactly one pager.
        assertEquals(1, count(ModItems.TAMA_PAGER));

        // A second pet: no second pager, and a name given beforehand is kept.
        TamaPet two = spawn(PetSpecies.MIMIC);
        two.setCustomName(Component.literal("Boxy"));
        use(two, hearts);
        assertTrue(two.isTame());
        assertEquals("Boxy", two.getName().getString());
        // Taming a second pet gives no second pager, and the got_pager message appears only once.
        assertEquals(1, count(ModItems.TAMA_PAGER));
        assertEquals(1, steve.messages.stream().filter(msg("message.tamagotchi.got_pager")::equals).count());
    }

    @Test
    void pettingAndOwnersHit() {
        TamaPet pet = tamed(PetSpecies.EMBER_PUP);
        float fun = pet.needs().fun;
        level.events.clear();
        assertEquals(InteractionResult.SUCCESS, use(pet, ItemStack.EMPTY));
        // Petting adds 4 fun and 1 bond, taking bond from 10 to 11.
        assertEquals(fun + 4, pet.needs().fun, 1e-4);
        assertEquals(11, pet.needs().bond, 1e-4);
        assertTrue(level.events.stream().anyMatch(e -> e.startsWith("particle tamagotchi:emote_love")), level.events.toString());

        // The owner's hit pets instead of hurting; bond waits 600 ticks between pettings.
        float hp = pet.getHealth();
        // The owner's hit does no damage and adds another 4 fun, for fun + 8. Bond stays 11
        // because it falls in the same tick as the petting.
        steve.attack(pet);
        assertEquals(hp, pet.getHealth());
        assertEquals(fun + 8, pet.needs().fun, 1e-4);
        assertEquals(11, pet.needs().bond, 1e-4);
        // Bond does not rise 599 ticks after the first petting. One more tick reaches 600, and
        // bond rises from 11 to 12.
        tick(599);
        use(pet, ItemStack.EMPTY);
        assertEquals(11, pet.needs().bond, 1e-4);
        tick(1);
        use(pet, ItemStack.EMPTY);
        assertEquals(12, pet.needs().bond, 1e-4);
        // A low need shows its own bubble.
        pet.needs().hygiene = 10;
        level.events.clear();
        use(pet, ItemStack.EMPTY);
        assertTrue(level.events.stream().anyMatch(e -> e.startsWith("particle tamagotchi:emote_dirty")), level.events.toString());
    }

    @Test
    void feeding() {
        TamaPet pet = tamed(PetSpecies.VOID_KITTEN);
        // Kibble at hunger 10 gives +30 hunger to reach 40. It also adds 4 health to reach 14 and
        // 0.4 bond, and uses one kibble from five.
        pet.needs().hunger = 10;
        pet.setHealth(10);
        ItemStack kibble = new ItemStack(ModItems.PET_KIBBLE, 5);
        assertEquals(InteractionResult.SUCCESS, use(pet, kibble));
        assertEquals(40, pet.needs().hunger, 1e-4);
        assertEquals(14, pet.getHealth());
        assertEquals(10.4F, pet.needs().bond, 1e-4);
        assertEquals(4, kibble.getCount());

        float fun = pet.needs().fun;
        // Fish crackers are the favorite here. They add 35 hunger to reach 75, 8 health to reach
        // 22, 2 bond to reach 12.4 and 10 fun, and send the favorite message.
        use(pet, new ItemStack(ModItems.FISH_CRACKERS));
        assertEquals(75, pet.needs().hunger, 1e-4);
        assertEquals(22, pet.getHealth());
        assertEquals(12.4F, pet.needs().bond, 1e-4);
        assertEquals(fun + 10, pet.needs().fun, 1e-4);
        assertEquals(msg("message.tamagotchi.favorite", pet.getName()), steve.messages.get(steve.messages.size() - 1));

        use(pet, new ItemStack(Items.COD)); // diet food: 6 + 4 per nutrition
        // Cod adds 14 hunger, from 75 to 89.
        assertEquals(89, pet.needs().hunger, 1e-4);

        pet.needs().hunger = 98;
        pet.setHealth(pet.getMaxHealth());
        ItemStack cod = new ItemStack(Items.COD);
        // At hunger 98 and full health, cod is refused with PASS, stays in the stack, and the full
        // message is sent.
        assertEquals(InteractionResult.PASS, use(pet, cod));
        assertEquals(1, cod.getCount());
        assertEquals(msg("message.tamagotchi.full", pet.getName()), steve.messages.get(steve.messages.size() - 1));
        // Still fed when full but hurt.
        pet.setHealth(5);
        // The pet is full but hurt, so the same cod is eaten.
        assertEquals(InteractionResult.SUCCESS, use(pet, cod));
        assertEquals(0, cod.getCount());
    }

    @Test
    void grooming() {
        TamaPet pet = tamed(PetSpecies.HEX_TOAD);
        pet.needs().hygiene = 20;
        level.events.clear();
        ItemStack brush = new ItemStack(ModItems.PET_BRUSH);
        use(pet, brush);
        // The brush adds 34 hygiene, from 20 to 54, costs one point of durability and shows 8
        // sparkles.
        assertEquals(54, pet.needs().hygiene, 1e-4);
        assertEquals(1, brush.getDamageValue());
        assertTrue(level.events.stream().anyMatch(e -> e.startsWith("particle tamagotchi:sparkle x8")), level.events.toString());
    }

    @Test
    void playing() {
        TamaPet pet = tamed(PetSpecies.HEX_TOAD);
        // Either toy used by hand takes fun from 50 to 62 and energy from 50 to 47.
        for (ItemLike toy : new ItemLike[]{ModItems.SQUEAKY_BALL, ModItems.FEATHER_WAND}) {
            pet.needs().fun = 50;
            pet.needs().energy = 50;
            assertEquals(InteractionResult.SUCCESS, use(pet, new ItemStack(toy)));
            assertEquals(62, pet.needs().fun, 1e-4);
            assertEquals(47, pet.needs().energy, 1e-4);
        }
    }

    @Test
    void backpackOnAndOff() {
        TamaPet pet = tamed(PetSpecies.FROST_PENGUIN);
        // Sneak stays held for the rest of the test. The chest equips a 27-slot backpack using one
        // chest, and the shears take it off.
        steve.setShiftKeyDown(true);
        ItemStack chests = new ItemStack(Items.CHEST, 2);
        assertEquals(InteractionResult.SUCCESS, use(pet, chests));
        assertTrue(pet.hasBackpack());
        assertEquals(27, pet.storageSlots());
        assertEquals(1, chests.getCount());
        pet.store(new ItemStack(Items.COD, 3));

        assertEquals(InteractionResult.SUCCESS, use(pet, new ItemStack(Items.SHEARS)));
        assertFalse(pet.hasBackpack());
        assertEquals(0, pet.storageSlots());
        assertTrue(pet.inventory().isEmpty());
        var drops = level.getEntitiesOfClass(ItemEntity.class, pet.getBoundingBox().inflate(2)).stream().map(e -> e.getItem().toString()).toList();
        // The shears clear the inventory and drop the 3 cod and then the chest as item entities
        // near the pet.
        assertEquals(java.util.List.of("3 minecraft:cod", "1 minecraft:chest"), drops);
    }

    @Test
    void snacksStoredOneAtATime() {
        TamaPet mimic = tamed(PetSpecies.MIMIC); // a belly gives storage without a backpack
        ItemStack apples = new ItemStack(Items.GOLDEN_APPLE, 3);
        assertEquals(InteractionResult.SUCCESS, use(mimic, apples));
        assertEquals(2, apples.getCount());
        assertEquals(1, mimic.snacks());
        // The message carries the pet's name and the new snack count of 1.
        assertEquals(msg("message.tamagotchi.snack_stored", mimic.getName(), 1), steve.messages.get(steve.messages.size() - 1));
    }

    @Test
    void refusals() {
        TamaPet pet = tamed(PetSpecies.PEBBLE_GOLEM);
        ItemStack apple = new ItemStack(Items.GOLDEN_APPLE);
        // No storage: a bellyless pet without a backpack.
        use(pet, apple);
        assertEquals(1, apple.getCount());
        assertEquals(msg("message.tamagotchi.snack_no_backpack", pet.getName()), steve.messages.get(steve.messages.size() - 1));
        // Storage full.
        pet.equipBackpack();
        // With all 27 backpack slots full of apples, the apple is kept and snack_full is sent.
        for (int i = 0; i < 27; i++) pet.inventory().setItem(i, new ItemStack(Items.GOLDEN_APPLE, 64));
        use(pet, apple);
        assertEquals(1, apple.getCount());
        assertEquals(msg("message.tamagotchi.snack_full", pet.getName()), steve.messages.get(steve.messages.size() - 1));

        // Someone else's pet lets their click pass; a wild pet ignores food.
        ServerPlayer alex = new ServerPlayer(level, "Alex");
        level.addFreshEntity(alex);
        ItemStack rock = new ItemStack(ModItems.ROCK_CANDY);
        pet.needs().hunger = 10;
        // Alex's click on steve's pet passes and leaves hunger at 10. A wild pet does not consume
        // the action, keeps the candy, leaves hunger alone and stays wild.
        assertEquals(InteractionResult.PASS, use(alex, pet, rock));
        assertEquals(10, pet.needs().hunger);
        TamaPet wild = spawn(PetSpecies.PEBBLE_GOLEM);
        wild.needs().hunger = 10;
        assertFalse(use(wild, rock).consumesAction());
        assertEquals(1, rock.getCount());
        assertEquals(10, wild.needs().hunger);
        assertFalse(wild.isTame());
    }

    @Test
    void storageRules() {
        TamaPet mimic = tamed(PetSpecies.MIMIC);
        assertEquals(27, mimic.storageSlots());
        // The mimic's 27 storage slots sit before backpackStart, so backpack slots begin at index
        // 27.
        assertEquals(27, mimic.backpackStart());
        // store tops up partial stacks before opening a slot.
        mimic.inventory().setItem(3, new ItemStack(Items.COD, 60));
        // Storing 10 cod puts 4 into slot 3 to make 64 and 6 into slot 0, the first empty slot.
        // Nothing is returned.
        assertTrue(mimic.store(new ItemStack(Items.COD, 10)).isEmpty());
        assertEquals(64, mimic.inventory().getItem(3).getCount());
        assertEquals(6, mimic.inventory().getItem(0).getCount());
        // The belly fills before the backpack; what does not fit comes back.
        for (int i = 0; i < 27; i++) mimic.inventory().setItem(i, new ItemStack(Items.FLINT, 64));
        assertFalse(mimic.canStore(new ItemStack(Items.FLINT)));
        // With all 27 slots full of flint and no backpack, all 5 cod come back.
        assertEquals(5, mimic.store(new ItemStack(Items.COD, 5)).getCount());
        mimic.equipBackpack();
        assertEquals(54, mimic.storageSlots());
        assertTrue(mimic.canStore(new ItemStack(Items.COD)));
        mimic.store(new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2));
        mimic.store(new ItemStack(Items.GOLDEN_APPLE, 1));
        // The enchanted apple lands in slot 27, the first backpack slot. snacks counts both kinds:
        // 2 enchanted plus 1 plain makes 3.
        assertTrue(mimic.inventory().getItem(27).is(Items.ENCHANTED_GOLDEN_APPLE));
        assertEquals(3, mimic.snacks());
        // takeSnack: plain golden apples before enchanted ones, whatever the slot order.
        assertTrue(mimic.takeSnack().is(Items.GOLDEN_APPLE));
        assertTrue(mimic.takeSnack().is(Items.ENCHANTED_GOLDEN_APPLE));
        assertEquals(1, mimic.snacks());
        // Spilling the backpack keeps the belly slots.
        mimic.removeBackpack(true);
        assertEquals(64, mimic.inventory().getItem(26).getCount());
        assertTrue(mimic.inventory().getItem(27).isEmpty());
        assertEquals(0, mimic.snacks());
        assertTrue(mimic.takeSnack().isEmpty());
    }

    @Test
    void foodValue() {
        TamaPet kitten = spawn(PetSpecies.VOID_KITTEN);
        TamaPet golem = spawn(PetSpecies.PEBBLE_GOLEM);
        // Rock candy scores 18 for the kitten and 35 for the golem. For the golem, cooked beef
        // scores 38 and flint 18. Flint counts as food only for the golem, and kibble is kitten
        // food while cooked beef is not.
        assertEquals(18, kitten.foodValue(new ItemStack(ModItems.ROCK_CANDY))); // no food component
        assertEquals(35, golem.foodValue(new ItemStack(ModItems.ROCK_CANDY)));
        assertEquals(38, golem.foodValue(new ItemStack(Items.COOKED_BEEF)));
        assertEquals(18, golem.foodValue(new ItemStack(Items.FLINT)));
        assertTrue(golem.isPetFood(new ItemStack(Items.FLINT)) && !kitten.isPetFood(new ItemStack(Items.FLINT)));
        assertTrue(kitten.isPetFood(new ItemStack(ModItems.PET_KIBBLE)) && !kitten.isPetFood(new ItemStack(Items.COOKED_BEEF)));
    }
}
