/*
 * fromPet saves a pet into an egg stack's custom data under the Species, Name and Pet keys, and
 * sets a per-species model string and a glint. getName and appendHoverText read that data back for
 * display. useOn, on the server, rebuilds the pet from the Pet tag using its species' entity type,
 * places it beside the clicked face and uses up one egg. An egg with a missing or unknown species
 * keeps the default name and fails to hatch.
 */
package net.cytera.tamagotchi.item;

import java.util.List;
import java.util.function.Consumer;

import net.cytera.tamagotchi.pet.PetAction;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModEntities;
import net.cytera.tamagotchi.registry.ModItems;
import net.cytera.tamagotchi.registry.ModParticles;
import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Egg holding a captured pet's saved data (species, name and entity NBT); using it on a block
 * hatches the pet next to the clicked face.
 */
public class TamaEggItem extends Item {
    public TamaEggItem(Properties properties) {
        super(properties);
    }

    /** Capture a pet into a fresh egg (without removing it from the world). */
    public static ItemStack fromPet(TamaPet pet) {
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, pet.registryAccess());
        pet.saveWithoutId(out);
        CompoundTag tag = out.buildResult();
        // These keys are removed so the hatched entity does not reuse the captured pet's UUID,
        // position, motion or rotation, and starts without fall, fire, air, leash, hurt or effect
        // state. Both spellings of fall distance and leash are dropped.
        for (String k : List.of("UUID", "Pos", "Motion", "Rotation", "FallDistance", "fall_distance",
                "Fire", "Air", "OnGround", "leash", "Leash", "HurtTime", "DeathTime", "HurtByTimestamp",
                "active_effects")) {
            tag.remove(k);
        }
        CompoundTag root = new CompoundTag();
        root.putString("Species", pet.species().id());
        // The name is stored as a plain string taken from getName, and is used only for the egg's
        // displayed name.
        root.putString("Name", pet.getName().getString());
        root.put("Pet", tag);
        ItemStack egg = new ItemStack(ModItems.TAMA_EGG);
        egg.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
        // The species id is the model's string key, so each species can have its own egg look.
        egg.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(
                List.of(), List.of(), List.of(pet.species().id()), List.of()));
        egg.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);
        return egg;
    }

    private static CompoundTag root(ItemStack stack) {
        // A stack without custom data gives an empty tag, so callers fall back to their defaults.
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        return data.copyTag();
    }

    @Override
    public Component getName(ItemStack stack) {
        // An empty or missing name shows the plain item name. Otherwise the name is passed into
        // the named translation.
        String name = root(stack).getStringOr("Name", "");
        return name.isEmpty() ? super.getName(stack)
                : Component.translatable("item.tamagotchi.tama_egg.named", name);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> builder, TooltipFlag flag) {
        // If the species is missing or unknown, only the grey usage line is shown.
        PetSpecies s = PetSpecies.byId(root(stack).getStringOr("Species", ""));
        if (s != null) {
            builder.accept(s.displayName().copy().withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        builder.accept(Component.translatable("item.tamagotchi.tama_egg.tooltip").withStyle(ChatFormatting.GRAY));
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // On the client nothing happens beyond reporting success. Hatching is done only on the
        // server.
        if (!(ctx.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        ItemStack stack = ctx.getItemInHand();
        CompoundTag root = root(stack);
        PetSpecies s = PetSpecies.byId(root.getStringOr("Species", ""));
        if (s == null) return InteractionResult.FAIL;
        // The pet goes into the block next to the clicked face. Clicking the top of the block at
        // (10, 64, 10) gives (10, 65, 10), and snapTo centres the pet at (10.5, 65, 10.5).
        BlockPos pos = ctx.getClickedPos().relative(ctx.getClickedFace());
        CompoundTag petTag = root.getCompoundOrEmpty("Pet");
        EntityType<TamaPet> type = ModEntities.type(s);
        Entity e = EntityType.create(type,
                TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), petTag), level,
                EntitySpawnReason.SPAWN_ITEM_USE).orElse(null);
        if (e instanceof TamaPet pet) {
            // The yaw is half a turn from the player's, so the pet faces back toward them.
            pet.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, ctx.getRotation() + 180, 0);
            // Health is raised to at least half of max. A pet saved at 3 of 20 hatches with 10,
            // while 15 stays at 15.
            pet.setHealth(Math.max(pet.getHealth(), pet.getMaxHealth() * 0.5F));
            level.addFreshEntity(pet);
            pet.playAction(PetAction.TAMED);
            level.playSound(null, pos, ModSounds.PET_WAKE, SoundSource.NEUTRAL, 1f, 1f);
            level.sendParticles(ModParticles.HEART, pet.getX(), pet.getY() + 0.6, pet.getZ(), 8, 0.3, 0.3, 0.3, 0);
            level.sendParticles(ParticleTypes.POOF, pet.getX(), pet.getY() + 0.3, pet.getZ(), 10, 0.3, 0.2, 0.3, 0.02);
            // The egg shrinks only after a successful spawn. If creation fails or yields a
            // different entity, the result is FAIL and the egg is kept.
            stack.shrink(1);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.FAIL;
    }
}
