// Stands in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final List<String> messages = new ArrayList<>();
    public int experienceLevel;
    public @Nullable AbstractContainerMenu containerMenu;

    public Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    @Override public Component getName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    /**
     * Always false in this stub, unlike Minecraft, where it is true for a player in creative mode.
     */
    public boolean isCreative() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    /**
     * Always true here, unlike Minecraft, which refuses when both players are on a team that
     * disallows friendly fire.
     */
    public boolean canHarmPlayer(Player other) { return true; }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    @Override public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
    @Override public ItemStack getOffhandItem() { return inventory.getItem(Inventory.SLOT_OFFHAND); }
    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.getSelectedSlot() : Inventory.SLOT_OFFHAND, stack); }

    public void sendOverlayMessage(Component message) { displayClientMessage(message, true); }
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message.getString());
        level().record((overlay ? "overlay " : "message ") + name + ": " + message.getString());
    }

    public InteractionResult interactOn(Entity entity, InteractionHand hand) { return entity.interact(this, hand); }

    public void attack(Entity target) {
        if (level() instanceof ServerLevel level) target.hurtServer(level, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public void drop(ItemStack stack, boolean throwRandomly) {
        // The throwRandomly flag is ignored and the item gets no motion, unlike Minecraft, which
        // throws a dropped item outward.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setThrower(this);
        level().addFreshEntity(item);
    }

    public void closeContainer() { if (containerMenu != null) containerMenu.removed(this); containerMenu = null; }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }
}
