// Stands in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RecipeManager recipeManager = RecipeManager.VANILLA;
    private int tickCount;

    public MinecraftServer() { this(0L); }
    public MinecraftServer(long seed) { levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed)); }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public RecipeManager getRecipeManager() { return recipeManager; }
    public int getTickCount() { return tickCount; }

    /**
     * Fires only the end-tick event, while Fabric also fires START_SERVER_TICK before the levels
     * tick.
     */
    public void tickServer() {
        tickCount++;
        for (ServerLevel l : List.copyOf(levels.values())) l.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
