package net.cytera.tamagotchi.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Tamacon guide book. Common code cannot name client screens, so the client entry point puts
 * the action that opens the guide into {@link #openScreen}.
 */
public class TamaconItem extends TooltipItem {
    /** Set by TamagotchiClient; stays empty on a dedicated server. */
    public static Runnable openScreen = () -> {};

    public TamaconItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The screen is client-only; the server just lets the use succeed.
        if (level.isClientSide()) {
            // If the client never set the action, the default does nothing and the use still
            // succeeds.
            openScreen.run();
        }
        // SUCCESS on both sides, so the item counts as used whether or not a screen opened.
        return InteractionResult.SUCCESS;
    }
}
