// Stands in for Minecraft's MenuScreens.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * An unregistered menu type only makes create return false here, where Minecraft logs a warning.
 */
public final class MenuScreens {
    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, S extends Screen> { S create(M menu, Inventory inventory, Component title); }

    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    public static <M extends AbstractContainerMenu, S extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, S> constructor) { SCREENS.put(type, constructor); }

    // Called by the host when a menu opens on the client: builds its screen and shows it.
    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> boolean create(MenuType<?> type, M menu, Inventory inventory, Component title) {
        ScreenConstructor<M, ?> c = (ScreenConstructor<M, ?>) SCREENS.get(type);
        if (c == null) return false;
        Minecraft.getInstance().gui.setScreen(c.create(menu, inventory, title));
        return true;
    }
}
