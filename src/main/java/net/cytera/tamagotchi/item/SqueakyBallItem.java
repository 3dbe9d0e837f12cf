/*
 * On use, the ball squeaks, and on the server one ball is split off the held stack and thrown as a
 * dropped item entity. The held stack then shrinks by one and the item goes on cooldown. The
 * client only plays the sound and reports success.
 */
package net.cytera.tamagotchi.item;

import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Throwable ball: launches one ball forward from the player's eyes, where it lands as a dropped item.
 */
public class SqueakyBallItem extends TooltipItem {
    public SqueakyBallItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        level.playSound(null, player.blockPosition(), ModSounds.TOY_SQUEAK, SoundSource.PLAYERS,
                0.8F, 1.1F);
        if (level instanceof ServerLevel server) {
            Vec3 eye = player.getEyePosition();
            // The entity starts 0.2 below eye height and carries a one-item copy of the held
            // stack. The held stack is reduced separately further down.
            ItemEntity ball = new ItemEntity(server, eye.x, eye.y - 0.2, eye.z, stack.copyWithCount(1));
            // The throw speed is 0.9 along the look direction plus 0.18 upward. A level look gives
            // a flat 0.9 with a 0.18 lift, so the ball arcs.
            Vec3 v = player.getViewVector(1).scale(0.9).add(0, 0.18, 0);
            ball.setDeltaMovement(v);
            ball.setPickUpDelay(30); // no instant re-pickup
            ball.setThrower(player);
            server.addFreshEntity(ball);
            // The ball is spawned first and the held stack reduced afterwards. A cooldown of 10
            // ticks then blocks rapid throws.
            stack.consume(1, player);
            player.getCooldowns().addCooldown(stack, 10);
        }
        return InteractionResult.SUCCESS;
    }
}
