// Stands in for Fabric Loader's launcher: reads fabric.mod.json, calls the entrypoints, opens a flat world and ticks it.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;

public final class Launch {
    public static final DisplayRegistry REI_DISPLAYS = new DisplayRegistry();
    private static boolean booted;

    private Launch() {}

    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        try {
            // Each kind runs across all mods before the next, as Fabric does, but REI itself, not
            // the loader, calls rei_client plugins, and later.
            for (String kind : new String[]{"main", "client", "rei_client"}) {
                for (URL url : Collections.list(Launch.class.getClassLoader().getResources("fabric.mod.json"))) {
                    JsonObject mod;
                    try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) { mod = JsonParser.parseReader(in).getAsJsonObject(); }
                    JsonObject entry = mod.getAsJsonObject("entrypoints");
                    if (entry == null || !entry.has(kind)) continue;
                    // Only plain class-name strings are read; Fabric also accepts objects with an
                    // adapter and a value, and member references.
                    for (JsonElement name : entry.getAsJsonArray(kind)) {
                        Object o = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                        switch (kind) {
                            case "main" -> ((ModInitializer) o).onInitialize();
                            case "client" -> ((ClientModInitializer) o).onInitializeClient();
                            default -> ((REIClientPlugin) o).registerDisplays(REI_DISPLAYS);
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("mod start failed", e);
        }
    }

    // A fresh world (entity ids restart, the client's screen and sounds cleared) whose overworld has a grass floor at y 63
    // and one player at 0.5, 64, 0.5; the client sees it.
    public static ServerPlayer flatWorld() {
        Entity.resetIds();
        Minecraft.getInstance().gui.screen = null;
        Minecraft.getInstance().getSoundManager().played.clear();
        ServerLevel level = new MinecraftServer().overworld();
        for (int x = -48; x <= 48; x++) for (int z = -48; z <= 48; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        ServerPlayer player = new ServerPlayer(level, "Steve");
        player.setPos(0.5, 64, 0.5);
        level.addFreshEntity(player);
        Minecraft.getInstance().level = new ClientLevel(level);
        Minecraft.getInstance().player = player;
        return player;
    }

    // One game tick as a game with its own server runs it: the server's tick, then the client's.
    public static void tick(ServerLevel level) {
        level.getServer().tickServer();
        Minecraft.getInstance().tick();
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        boot();
        ServerPlayer player = flatWorld();
        ServerLevel level = (ServerLevel) player.level();
        for (int i = 0; i < ticks; i++) tick(level);
        System.out.println("Ticked " + ticks + " ticks; game time " + level.getGameTime());
        level.events.forEach(System.out::println);
    }
}
