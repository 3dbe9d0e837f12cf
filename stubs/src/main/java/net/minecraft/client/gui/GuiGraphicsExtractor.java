// Stands in for Minecraft's GuiGraphicsExtractor.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public record Op(String kind, int x1, int y1, int x2, int y2, int color, String text) {
        @Override public String toString() { return String.format("%s %d,%d %d,%d %08X %s", kind, x1, y1, x2, y2, color, text).trim(); }
    }

    public final List<Op> ops = new ArrayList<>();
    public final SubmitNodeCollector entityNodes = new SubmitNodeCollector();
    private int dx, dy;

    public void translate(int x, int y) { dx += x; dy += y; }
    private void add(String kind, int x1, int y1, int x2, int y2, int color, String text) { ops.add(new Op(kind, x1 + dx, y1 + dy, x2 + dx, y2 + dy, color, text)); }

    public void fill(int x1, int y1, int x2, int y2, int color) { add("fill", Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, ""); }
    /**
     * The shadow flag is ignored, while the game draws a drop shadow when it is set.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) { add("text", x, y, x + font.width(text), y + font.lineHeight, color, text); }
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text.getString(), x, y, color, shadow); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { text(font, text.text(), x, y, color, shadow); }
    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH) { add("blit", x, y, x + w, y + h, 0, texture + " " + (int) u + "," + (int) v); }
    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int w, int h) { add("sprite", x, y, x + w, y + h, 0, sprite.toString()); }
    public void item(ItemStack stack, int x, int y) { add("item", x, y, x + 16, y + 16, 0, stack.toString()); }
    public void entity(LivingEntity entity, int x1, int y1, int x2, int y2, int size) { add("entity", x1, y1, x2, y2, 0, entity.getName().getString() + " size " + size); }

    public void setTooltipForNextFrame(List<FormattedCharSequence> lines, int x, int y) {
        String text = lines.stream().map(FormattedCharSequence::text).collect(Collectors.joining("\n"));
        int w = lines.stream().mapToInt(l -> l.text().length() * Font.GLYPH_WIDTH).max().orElse(0);
        // Placed at a fixed offset with no clamping, while the game moves tooltips to keep them on
        // screen.
        add("tooltip", x + 12, y - 12, x + 12 + w + 6, y - 12 + lines.size() * 10 + 4, 0xF0100010, text);
    }

    public void setTooltipForNextFrame(Component text, int x, int y) { setTooltipForNextFrame(List.of(FormattedCharSequence.forward(text.getString())), x, y); }

    public void paint(Path file, int width, int height) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
        for (Op op : ops) {
            switch (op.kind) {
                case "fill" -> { g.setColor(new Color(op.color, true)); g.fillRect(op.x1, op.y1, op.x2 - op.x1, op.y2 - op.y1); }
                case "text" -> { g.setColor(new Color(op.color, true)); g.drawString(op.text, op.x1, op.y2 - 1); }
                case "tooltip" -> {
                    g.setColor(new Color(op.color, true));
                    g.fillRect(op.x1, op.y1, op.x2 - op.x1, op.y2 - op.y1);
                    g.setColor(Color.WHITE);
                    String[] ls = op.text.split("\n");
                    for (int i = 0; i < ls.length; i++) g.drawString(ls[i], op.x1 + 3, op.y1 + 11 + i * 10);
                }
                default -> { g.setColor(Color.GRAY); g.drawRect(op.x1, op.y1, op.x2 - op.x1 - 1, op.y2 - op.y1 - 1); }
            }
        }
        g.dispose();
        ImageIO.write(img, "png", file.toFile());
    }
}
