// Stands in for Minecraft's DynamicGameEventListener.
package net.minecraft.world.level.gameevent;

import net.minecraft.server.level.ServerLevel;

public class DynamicGameEventListener<T extends GameEventListener> {
    private final T listener;

    public DynamicGameEventListener(T listener) { this.listener = listener; }
    /**
     * Flat list here, unlike Minecraft's per-section registry.
     */
    public void add(ServerLevel level) { level.gameEventListeners.add(listener); }
    public void remove(ServerLevel level) { level.gameEventListeners.remove(listener); }
}
