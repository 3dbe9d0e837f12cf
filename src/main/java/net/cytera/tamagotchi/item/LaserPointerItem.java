package net.cytera.tamagotchi.item;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.cytera.tamagotchi.registry.ModParticles;
import net.cytera.tamagotchi.registry.ModSounds;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Server-side, the held laser is raycast every tick to the block in view and the resting dot is
 * remembered per player. Releasing the item, or pointing at nothing, clears the dot.
 */
public class LaserPointerItem extends TooltipItem {
    /**
     * The dimension is stored so a dot left in one dimension is never reported in another.
     */
    private record Dot(Vec3 pos, long time, ResourceKey<Level> dimension) {}
    /**
     * Concurrent map keyed by player UUID, holding at most one dot per player; a new dot replaces
     * the old.
     */
    private static final Map<UUID, Dot> DOTS = new ConcurrentHashMap<>();

    public LaserPointerItem(Properties properties) {
        super(properties);
    }

    /** Where this player's laser is resting right now, if it was updated in the last few ticks. */
    public static @Nullable Vec3 activeDot(Level level, UUID owner) {
        Dot d = DOTS.get(owner);
        // A dot counts as live for 4 game ticks after its last update; for example, a dot set at
        // tick 100 is returned up to tick 104 and null from tick 105.
        if (d != null && d.dimension == level.dimension() && level.getGameTime() - d.time <= 4) {
            return d.pos;
        }
        return null;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        level.playSound(null, player.blockPosition(), ModSounds.TOY_LASER, SoundSource.PLAYERS, 0.3F, 1.0F);
        // CONSUME starts continuous use, so onUseTick runs every tick and releaseUsing fires on
        // release.
        return InteractionResult.CONSUME; // keep "using" until release so releaseUsing fires
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // 72000 ticks is one hour, so the use never ends by itself and only release stops it.
        return 72000;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.NONE;
    }

    @Override
    public void onUseTick(Level level, LivingEntity user, ItemStack stack, int ticksRemaining) {
        // Raycasting and dot storage happen only on the server; the client shows the dot through
        // the particle.
        if (!(level instanceof ServerLevel server)) return;
        Vec3 eye = user.getEyePosition();
        // Reach is 32 blocks from the eye along the view direction.
        Vec3 end = eye.add(user.getViewVector(1).scale(32));
        BlockHitResult hit = level.clip(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, user));
        if (hit.getType() != HitResult.Type.BLOCK) {
            DOTS.remove(user.getUUID()); // nothing to point at — the laser goes out
            return;
        }
        // Nudge the dot off the face so it renders on the surface, not inside the block.
        pointAt(server, user, hit.getLocation().add(
                Vec3.atLowerCornerOf(hit.getDirection().getUnitVec3i()).scale(0.04)));
    }

    /** Records this player's dot at {@code p} and shows it as a particle. */
    public static void pointAt(ServerLevel level, LivingEntity user, Vec3 p) {
        DOTS.put(user.getUUID(), new Dot(p, level.getGameTime(), level.dimension()));
        level.sendParticles(ModParticles.LASER_DOT, p.x, p.y, p.z, 1, 0, 0, 0, 0);
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTime) {
        // Clearing on release keeps a dot from lingering until the 4-tick expiry.
        DOTS.remove(entity.getUUID());
        return true;
    }
}
