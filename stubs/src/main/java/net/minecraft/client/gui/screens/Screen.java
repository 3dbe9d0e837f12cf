// Stands in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.jspecify.annotations.Nullable;

public abstract class Screen {
    protected final Component title;
    public int width, height;
    protected @Nullable Minecraft minecraft;
    protected Font font;
    private final List<Button> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public List<Button> children() { return children; }
    protected <T extends Button> T addRenderableWidget(T widget) { children.add(widget); return widget; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {}
    public void tick() {}
    public boolean isPauseScreen() { return true; }
    public void onClose() { if (minecraft != null) minecraft.gui.setScreen(null); }

    /**
     * A single flat translucent fill, where Minecraft draws a gradient or blurred background.
     */
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) { g.fill(0, 0, width, height, 0x80101010); }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        extractBackground(g, mouseX, mouseY, partialTick);
        for (Button b : children) b.extractRenderState(g, font, mouseX, mouseY);
    }

    /**
     * Only Escape (256) is handled, and it always closes; Minecraft also moves focus with Tab and
     * arrow keys.
     */
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != 256) return false;
        onClose();
        return true;
    }

    /**
     * Only a left click on an active button reaches a widget, where Minecraft passes clicks to any
     * child.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (Button b : children) {
            if (event.button() == 0 && b.active && b.isMouseOver(event.x(), event.y())) {
                b.onPress();
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) { return false; }
}
