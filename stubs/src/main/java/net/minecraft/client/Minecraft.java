// Stands in for Minecraft's Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    /**
     * A fixed screen size, while the game takes it from its window.
     */
    public static final int WIDTH = 320, HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final GameMode gameMode = new GameMode();
    public final Font font = new Font();
    public @Nullable Player player;
    public @Nullable ClientLevel level;
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final Map<Object, Object> renderers = new HashMap<>();

    public static Minecraft getInstance() { return INSTANCE; }
    public SoundManager getSoundManager() { return soundManager; }
    public ResourceManager getResourceManager() { return resourceManager; }

    // One client tick: each entity's client-side tick (players are the server's own here), the open menu synced, the screen,
    // the particles.
    public void tick() {
        if (level != null) List.copyOf(level.getAllEntities()).stream().filter(e -> !(e instanceof Player)).forEach(e -> e.tickOnClient(level));
        syncMenu();
        if (gui.screen != null) gui.screen.tick();
        if (level != null) level.tickParticles();
    }

    // The host's container sync: the open screen's client menu takes each slot's contents from the server's menu.
    public void syncMenu() {
        if (!(gui.screen instanceof AbstractContainerScreen<?> screen) || player == null || player.containerMenu == null
                || player.containerMenu.containerId != screen.getMenu().containerId) return;
        List<Slot> from = player.containerMenu.slots, to = screen.getMenu().slots;
        for (int i = 0; i < Math.min(from.size(), to.size()); i++) {
            ItemStack have = from.get(i).getItem(), shown = to.get(i).getItem();
            if (shown.getCount() != have.getCount() || !ItemStack.isSameItemSameComponents(shown, have)) to.get(i).set(have.copy());
        }
    }

    public final class Gui {
        public @Nullable Screen screen;

        public void setScreen(@Nullable Screen screen) {
            // The old screen's removed() is never called here, unlike the game's setScreen.
            this.screen = screen;
            if (screen != null) screen.init(Minecraft.this, WIDTH, HEIGHT);
        }
    }

    public final class GameMode {
        public void handleInventoryButtonClick(int containerId, int buttonId) {
            if (player != null && player.containerMenu != null && player.containerMenu.containerId == containerId) {
                // Calls the menu directly, while the game sends the click to the server in a
                // packet.
                player.containerMenu.clickMenuButton(player, buttonId);
            }
        }

        // An item on cooldown is refused. Otherwise its use runs on the client, in its level with a client copy of the
        // player, then on the server.
        public InteractionResult useItem(Player user, InteractionHand hand) {
            ItemStack stack = user.getItemInHand(hand);
            if (user.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
            if (level != null) {
                Player local = new Player(level, user.getName().getString());
                local.setPos(user.getX(), user.getY(), user.getZ());
                local.setItemInHand(hand, stack.copy());
                stack.getItem().use(level, local, hand);
            }
            return stack.getItem().use(user.level(), user, hand);
        }

        // A click with an item on a block: the block's useItemOn first; if it leaves the click to the item, the item's useOn.
        public InteractionResult useItemOn(Player user, InteractionHand hand, BlockHitResult hit) {
            ItemStack stack = user.getItemInHand(hand);
            // There is no sneak bypass and no useWithoutItem fallback here; the game skips the
            // block while the player sneaks holding an item, and tries useWithoutItem after
            // TRY_WITH_EMPTY_HAND in the main hand.
            InteractionResult r = user.level().getBlockState(hit.getBlockPos()).useItemOn(stack, user.level(), user, hand, hit);
            if (r != InteractionResult.PASS && r != InteractionResult.TRY_WITH_EMPTY_HAND) return r;
            InteractionResult used = stack.getItem().useOn(new UseOnContext(user, hand, hit));
            return used == InteractionResult.PASS ? r : used;
        }
    }

    public static final class ResourceManager {
        public Optional<URL> getResource(Identifier id) {
            // Reads from the classpath only, while the game's manager goes through the loaded
            // resource packs.
            return Optional.ofNullable(Minecraft.class.getResource("/assets/" + id.getNamespace() + "/" + id.getPath()));
        }
    }

    // Runs the renderer registered for the entity's type (extract, setupAnim, layers) and returns its render state.
    @SuppressWarnings("unchecked")
    public <E extends Entity> Object submitEntity(E entity, float partialTick, SubmitNodeCollector collector) {
        // Built on first use for each type and kept, while the game creates all renderers on
        // resource reload.
        EntityRenderer<E, Object> r = (EntityRenderer<E, Object>) renderers.computeIfAbsent(entity.getType(), t -> {
            EntityRendererProvider<?> p = EntityRendererRegistry.PROVIDERS.get(t);
            if (p == null) throw new IllegalStateException("No renderer for " + t);
            return p.create(new EntityRendererProvider.Context());
        });
        return r.render(entity, partialTick, new PoseStack(), collector);
    }

    @SuppressWarnings("unchecked")
    public BlockEntityRenderState submitBlockEntity(BlockEntity be, float partialTick, SubmitNodeCollector collector) {
        BlockEntityRenderer<BlockEntity, BlockEntityRenderState> r = (BlockEntityRenderer<BlockEntity, BlockEntityRenderState>) renderers.computeIfAbsent(be.getType(), t -> {
            BlockEntityRendererProvider<?, ?> p = BlockEntityRendererRegistry.PROVIDERS.get(t);
            if (p == null) throw new IllegalStateException("No renderer for " + t);
            return p.create(new BlockEntityRendererProvider.Context());
        });
        BlockEntityRenderState state = r.createRenderState();
        r.extractRenderState(be, state, partialTick, Vec3.ZERO, null);
        r.submit(state, new PoseStack(), collector, new CameraRenderState());
        return state;
    }
}
