// Stands in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

/**
 * Opens menus without packets: a client screen is built directly, and only when this is the
 * client's own player and both provider and menu type carry extended opening data.
 */
public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        if (containerMenu == null) return OptionalInt.empty();
        if (Minecraft.getInstance().player == this && provider instanceof ExtendedMenuProvider<?> ext && containerMenu.getType() instanceof ExtendedMenuType<?, ?> type) {
            // The opening data crosses to the client through the type's codec; the client builds its own menu and screen.
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            encode(type.getPacketCodec(), buf, ext.getScreenOpeningData(this));
            MenuScreens.create(type, type.create(containerCounter, getInventory(), buf), getInventory(), provider.getDisplayName());
            Minecraft.getInstance().syncMenu();
        }
        return OptionalInt.of(containerCounter);
    }

    @SuppressWarnings("unchecked")
    private static <D> void encode(StreamCodec<? super RegistryFriendlyByteBuf, D> codec, RegistryFriendlyByteBuf buf, Object data) { codec.encode(buf, (D) data); }

    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == this && mc.gui.screen instanceof AbstractContainerScreen<?>) mc.gui.screen = null;
    }
}
