/*
 * Builds the companion screen's menu: a grid of the pet's storage slots, nine to a row, above the
 * player's 27 main inventory slots and 9 hotbar slots. On the server, Provider hands the menu the
 * pet and its own container, and sends the pet's entity id and slot count to the client as Data.
 * The client constructor looks the pet up by that id and backs its slots with a blank container.
 * Slot indices run storage first, then main inventory, then hotbar, and quickMoveStack relies on
 * that order. Buttons 0 to 2 set the pet's mode, and the menu stays valid only while the pet is
 * alive, owned, near and unchanged in size.
 */
package net.cytera.tamagotchi.menu;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModMenus;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The companion screen: the companion's storage above the player's inventory.
 * On the server the storage is the pet's own container.
 */
public class PetMenu extends AbstractContainerMenu {

    public static final int INFO_W = 124;
    /**
     * Left edge shared by the storage grid and the player inventory, so both start at x=132 and
     * step 18 pixels per column.
     */
    public static final int SLOT_X = 132;
    public static final int SLOT_Y = 18;

    private final @Nullable TamaPet pet;
    private final Container storage;
    private final int storageSlots;

    /** Sent to the client so the screen knows which pet it is for. */
    public record Data(int entityId, int slots) {
        /**
         * Writes entityId and then slots as var-ints and decodes them in the same order into a new
         * Data.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Data> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Data::entityId,
                ByteBufCodecs.VAR_INT, Data::slots,
                Data::new);
    }

    /** Client-side constructor. */
    public PetMenu(int id, Inventory inventory, Data data) {
        // The pet is null when the id is not a loaded TamaPet; slots are still built from
        // data.slots(), and stillValid then returns false.
        this(id, inventory, inventory.player.level().getEntity(data.entityId()) instanceof TamaPet p ? p : null,
                data.slots(), new SimpleContainer(54));
    }

    public PetMenu(int id, Inventory inventory, @Nullable TamaPet pet, int slots, Container storage) {
        super(ModMenus.PET_MENU, id);
        this.pet = pet;
        this.storage = storage;
        this.storageSlots = slots;

        // Paired with stopOpen in removed, so each open of the storage is matched by one close.
        storage.startOpen(inventory.player);

        for (int i = 0; i < slots; i++) {
            // Nine columns per row: slot i=10 sits in column 1, row 1, at x=150, y=36.
            addSlot(new Slot(storage, i, SLOT_X + (i % 9) * 18, SLOT_Y + (i / 9) * 18));
        }

        // Always leaves room for at least three storage rows plus a 14-pixel gap: 9 or 27 slots
        // give invY=86, and 45 slots give 18+90+14=122.
        int invY = SLOT_Y + rowsShown(slots) * 18 + 14;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Inventory indices 9 to 35 are the main inventory; hotbar indices 0 to 8 go 58
                // pixels below invY, which is three rows of 18 plus a 4-pixel gap.
                addSlot(new Slot(inventory, c + r * 9 + 9, SLOT_X + c * 18, invY + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            addSlot(new Slot(inventory, c, SLOT_X + c * 18, invY + 58));
        }
    }

    /** Storage rows drawn: full rows of the pet's slots, at least three. */
    public static int rowsShown(int slots) {
        // Integer division drops a partial row, so 12 slots give max(3,1)=3 and 50 slots give 5.
        return Math.max(3, slots / 9);
    }

    public @Nullable TamaPet pet() {
        return pet;
    }

    public int storageSlots() {
        return storageSlots;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only the owner may press buttons; ids other than 0 to 2 fall to default and return
        // false.
        if (pet == null || !pet.isOwnedBy(player)) return false;
        switch (id) {
            case 0 -> pet.setMode(TamaPet.Mode.SIT);
            case 1 -> pet.setMode(TamaPet.Mode.FOLLOW);
            case 2 -> pet.setMode(TamaPet.Mode.WANDER);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack copy = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return copy;

        ItemStack stack = slot.getItem();
        copy = stack.copy();

        // Storage stacks go to the player slots from the end backwards, so the hotbar fills first;
        // player stacks go to storage from the start, and nothing moves when the pet has no
        // storage.
        if (index < storageSlots) {
            // Pet storage → player inventory.
            if (!moveItemStackTo(stack, storageSlots, slots.size(), true)) return ItemStack.EMPTY;
        } else if (storageSlots == 0 || !moveItemStackTo(stack, 0, storageSlots, false)) {
            // Player inventory → pet storage.
            return ItemStack.EMPTY;
        }

        // A fully moved stack empties its slot; a partly moved one only marks the slot changed,
        // and the copy of the original tells the caller something moved.
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return copy;
    }

    @Override
    public boolean stillValid(Player player) {
        // 72*72=5184, so the player must be within 72 blocks; the slot count must still match the
        // one the slots were built from.
        return pet != null
                && pet.isAlive()
                && pet.isOwnedBy(player)
                && pet.level() == player.level()
                && pet.distanceToSqr(player) < 72 * 72
                && pet.storageSlots() == storageSlots;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        storage.stopOpen(player);
    }

    /** Server-side provider that opens the menu for a pet. */
    public record Provider(TamaPet pet) implements ExtendedMenuProvider<Data> {

        @Override
        public Data getScreenOpeningData(ServerPlayer player) {
            // Sends the same slot count that createMenu uses, so the client and server slot lists
            // line up.
            return new Data(pet.getId(), pet.storageSlots());
        }

        @Override
        public Component getDisplayName() {
            return pet.getName();
        }

        @Override
        public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
            // Wraps the pet's own container, so moves in the menu change the pet's storage
            // directly.
            return new PetMenu(id, inventory, pet, pet.storageSlots(), pet.inventory());
        }
    }
}
