// Stands in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final Map<DataComponentType<?>, Object> components;
    private final ResourceKey<Item> id;
    private final String descriptionId;

    public Item(Properties properties) {
        this.components = properties.components;
        this.id = properties.id;
        // A missing id gives the "unregistered" path here, unlike Minecraft, which throws when an
        // item's id is not set.
        String path = id == null ? "unregistered" : id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
        this.descriptionId = (properties.blockPrefix ? "block." : "item.") + path;
    }

    public static Item byBlock(Block block) { return BY_BLOCK.getOrDefault(block, Items.AIR); }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!components.containsKey(DataComponents.FOOD)) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    public int getUseDuration(ItemStack stack, LivingEntity user) { return stack.has(DataComponents.FOOD) ? 32 : 0; }
    public ItemUseAnimation getUseAnimation(ItemStack stack) { return stack.has(DataComponents.FOOD) ? ItemUseAnimation.EAT : ItemUseAnimation.NONE; }
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int ticksRemaining) {}
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTime) { return false; }
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (stack.has(DataComponents.FOOD)) {
            // Eating restores no hunger in this stub, unlike Minecraft, where the food's nutrition
            // is added to the eater.
            Items.applyConsumeEffects(this, entity);
            stack.consume(1, entity);
        }
        return stack;
    }
    public Component getName(ItemStack stack) { return Component.translatable(descriptionId); }
    public String getDescriptionId() { return descriptionId; }
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> builder, TooltipFlag flag) {}
    public Map<DataComponentType<?>, Object> components() { return components; }
    @Override public Item asItem() { return this; }
    @Override public String toString() { return id == null ? "unregistered" : id.identifier().toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        ResourceKey<Item> id;
        boolean blockPrefix;
        EntityType<?> spawnEgg;

        public Properties() { components.put(DataComponents.MAX_STACK_SIZE, 64); components.put(DataComponents.RARITY, Rarity.COMMON); }

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }
        public Properties durability(int max) { component(DataComponents.MAX_DAMAGE, max); component(DataComponents.DAMAGE, 0); return stacksTo(1); }
        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }
        /**
         * Does nothing here, unlike Minecraft, which makes the item's entity resist fire and lava.
         */
        public Properties fireResistant() { return this; }
        public Properties food(FoodProperties food) { return component(DataComponents.FOOD, food); }
        public Properties spawnEgg(EntityType<?> type) { spawnEgg = type; return this; }
        public Properties useBlockDescriptionPrefix() { blockPrefix = true; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }
}
