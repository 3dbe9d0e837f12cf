/*
 * Shaking the wand plays a feather sound, then on the server it finds the player's own pets near
 * them. Each pet that is awake and has no target looks at the player, plays a random pounce or
 * play action, hops if it is on the ground, and changes its needs. Every use, whether or not any
 * pet reacts, ends with a short server-side cooldown on the held item.
 */
package net.cytera.tamagotchi.item;

import net.cytera.tamagotchi.pet.PetAction;
import net.cytera.tamagotchi.pet.PetNeeds;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Cat wand. Shaking it makes the owner's awake, idle pets nearby pounce or play, which raises
 * their fun and costs a little energy.
 */
public class FeatherWandItem extends TooltipItem {
    public FeatherWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The pitch is randomised between 0.9 and 1.2 so repeated shakes don't sound identical.
        level.playSound(null, player.blockPosition(), ModSounds.TOY_FEATHER, SoundSource.PLAYERS,
                0.8F, 0.9F + level.getRandom().nextFloat() * 0.3F);
        if (!level.isClientSide()) {
            for (TamaPet pet : level.getEntitiesOfClass(TamaPet.class,
                    player.getBoundingBox().inflate(7.0), p -> p.isOwnedBy(player))) {
                // Sleeping pets and pets with an attack target are left alone.
                if (pet.isSleeping() || pet.getTarget() != null) continue;
                pet.getLookControl().setLookAt(player);
                pet.playAction(pet.getRandom().nextBoolean() ? PetAction.POUNCE : PetAction.PLAY);
                if (pet.onGround()) {
                    // The 0.32 upward push is added only on the ground, so fast repeated shakes
                    // can't stack it mid-air.
                    pet.setDeltaMovement(pet.getDeltaMovement().add(0, 0.32, 0));
                }
                // Each reacting pet gains 5 fun and loses 0.5 energy per shake.
                pet.needs().add(PetNeeds.Need.FUN, 5f);
                pet.needs().add(PetNeeds.Need.ENERGY, -0.5f);
            }
            // 16 ticks is 0.8 seconds at 20 ticks per second.
            player.getCooldowns().addCooldown(player.getItemInHand(hand), 16);
        }
        return InteractionResult.SUCCESS;
    }
}
