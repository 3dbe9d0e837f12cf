/*
 * On the server, finds the owned pets within 64 blocks of the player's box and opens the pet
 * screen of the closest one. With no pet in range, an overlay message is shown and the use fails.
 * The client only reports success.
 */
package net.cytera.tamagotchi.item;

import java.util.Comparator;
import java.util.List;

import net.cytera.tamagotchi.pet.TamaPet;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Opens the pet screen of your nearest owned pet within range. */
public class TamaPagerItem extends TooltipItem {
    public TamaPagerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer sp) {
            // inflate(64) makes a box, not a sphere, so a pet near a corner can be farther than 64
            // blocks away.
            List<TamaPet> pets = level.getEntitiesOfClass(TamaPet.class,
                    player.getBoundingBox().inflate(64), p -> p.isOwnedBy(player));
            TamaPet nearest = pets.stream()
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(player)))
                    .orElse(null);
            if (nearest == null) {
                sp.sendOverlayMessage(Component.translatable("message.tamagotchi.no_pet"));
                return InteractionResult.FAIL;
            }
            nearest.openPetScreen(sp);
            return InteractionResult.SUCCESS_SERVER;
        }
        // The screen is opened from the server side, so the client has nothing to do here.
        return InteractionResult.SUCCESS;
    }
}
