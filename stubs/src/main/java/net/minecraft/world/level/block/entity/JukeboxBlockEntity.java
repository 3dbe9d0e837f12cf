// Stands in for Minecraft's JukeboxBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    private final SongPlayer songPlayer = new SongPlayer();

    public JukeboxBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.JUKEBOX, pos, state); }
    public SongPlayer getSongPlayer() { return songPlayer; }
    /**
     * Any non-empty stack plays here; Minecraft plays only jukebox-playable items.
     */
    public void setTheItem(ItemStack stack) { songPlayer.playing = !stack.isEmpty(); setChanged(); }

    public static class SongPlayer {
        private boolean playing;

        public boolean isPlaying() { return playing; }
    }
}
