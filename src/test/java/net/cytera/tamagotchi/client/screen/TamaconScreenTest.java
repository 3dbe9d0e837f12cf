/*
 * Opens the Tamacon guide screen by using the item, then drives it with clicks, key presses,
 * scrolling and its buttons, reading back what it draws. The draw helper extracts the screen into
 * a GuiGraphicsExtractor. The other helpers pick the title, the body lines and the page counter
 * out of its ops by position, colour and text pattern. Each test starts from a new world and a
 * freshly opened book that has been sent to the contents page, page 0.
 */
package net.cytera.tamagotchi.client.screen;

import static net.cytera.tamagotchi.TestWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 28: the Tamacon guide, opened by using the item. */
class TamaconScreenTest {
    static final Minecraft MC = Minecraft.getInstance();
    // The 240x186 book sits at 40,27 in the 320x240 window; contents entries start at 56,55, 10 high, columns 104 apart.
    static final int X0 = 56, Y0 = 55;
    TamaconScreen book;

    @BeforeEach
    void open() {
        newWorld();
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TAMACON));
        assertEquals(InteractionResult.SUCCESS, MC.gameMode.useItem(steve, InteractionHand.MAIN_HAND));
        book = assertInstanceOf(TamaconScreen.class, MC.gui.screen);
        // The book reopens where it was left, so pressing Contents is what puts every test on page
        // 0.
        button("Contents").onPress();
    }

    Button button(String label) { return book.children().stream().filter(b -> b.getMessage().getString().equals(label)).findFirst().orElseThrow(); }

    List<GuiGraphicsExtractor.Op> draw() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        book.extractRenderState(g, 0, 0, 0);
        return g.ops;
    }

    /** The page text lines under the title, without the title, buttons and page number. */
    List<String> body() {
        // The title is also drawn at x 56 in the page colour and comes first, so subList(1, ...)
        // drops it; with no match at all, subList would throw.
        List<String> t = draw().stream().filter(o -> o.kind().equals("text") && o.x1() == 56 && o.color() == 0xFF2E3A21).map(o -> o.text()).toList();
        return t.subList(1, t.size());
    }

    String title() { return draw().stream().filter(o -> o.kind().equals("text") && o.y1() == 42).findFirst().orElseThrow().text(); }

    /**
     * The first text shaped like 3 / 12 is taken as the page counter.
     */
    String pageNumber() { return draw().stream().filter(o -> o.text().matches("\\d+ / \\d+")).findFirst().orElseThrow().text(); }

    /**
     * Button 0 is the left mouse button; false marks the click as not a double click.
     */
    void click(double x, double y) { book.mouseClicked(new MouseButtonEvent(x, y, 0), false); }

    void key(int code) { book.keyPressed(new KeyEvent(code, 0, 0)); }

    @Test
    void usingTheTamaconOpensContentsThatLeadToAChapterWithPortrait() {
        assertEquals("Contents", title());
        // The second column's first entry, Frost Penguin, is drawn one pixel into the column, at x
        // 161 and y 55.
        assertTrue(draw().stream().anyMatch(o -> o.text().equals("Frost Penguin") && o.x1() == X0 + 104 + 1 && o.y1() == Y0));
        click(X0 + 104 + 5, Y0 + 3);
        assertEquals("Frost Penguin", title());
        // The portrait is an entity op labelled with the creature's name. Each body line must then
        // fit 220 − 12 − 68 = 140 pixels, which is 23 characters at 6 pixels each.
        assertTrue(draw().stream().anyMatch(o -> o.kind().equals("entity") && o.text().startsWith("Frost Penguin")));
        // Creature text wraps beside the 64-pixel portrait.
        assertTrue(body().stream().allMatch(l -> l.length() * 6 <= 220 - 12 - 68), body().toString());
    }

    @Test
    void pagesTurnByButtonsKeysAndScrollWithinTheBook() {
        String last = pageNumber().split(" / ")[1];
        int sounds = MC.getSoundManager().played.size();
        assertFalse(button("<").active);
        // GLFW key 263 is the left arrow; on page 0 it turns nothing and, like O and P, plays no
        // sound.
        key(263);
        // O and P are no page keys.
        key(79);
        key(80);
        assertEquals("0 / " + last, pageNumber());
        assertEquals(sounds, MC.getSoundManager().played.size());
        // Right arrow and D each turn one page forward, to page 2.
        key(262);
        key(68);
        assertEquals("2 / " + last, pageNumber());
        // A steps back to 1; a scroll of −1 turns forward and +1 back, so the three scrolls end on
        // 2, and the > button then gives 3.
        key(65);
        book.mouseScrolled(0, 0, 0, -1);
        book.mouseScrolled(0, 0, 0, -1);
        book.mouseScrolled(0, 0, 0, 1);
        button(">").onPress();
        assertEquals("3 / " + last, pageNumber());
        for (int i = 0; i < 40; i++) key(262);
        assertEquals(last + " / " + last, pageNumber());
        assertFalse(button(">").active);
        // Each turn plays one sound: seven turns reach page 3 and last − 3 more reach the end,
        // giving last + 4; presses at either end add none.
        assertEquals(sounds + 4 + Integer.parseInt(last), MC.getSoundManager().played.size());
        // The book reopens where it was left.
        MC.gameMode.useItem(steve, InteractionHand.MAIN_HAND);
        book = (TamaconScreen) MC.gui.screen;
        assertEquals(last + " / " + last, pageNumber());
    }

    @Test
    void chapterTextFlowsOverPagesKeepingParagraphGaps() {
        // A click one pixel above the first entry still opens Welcome, while two pixels above, as
        // in the last test, hits nothing.
        click(X0, Y0 - 1);
        assertEquals("Welcome", title());
        List<String> first = body();
        // The chapter's first page holds 9 body lines, and the next page holds between 1 and 11.
        assertEquals(9, first.size());
        key(262);
        assertEquals("Welcome", title());
        List<String> second = body();
        assertTrue(second.size() > 0 && second.size() <= 11);
        assertFalse(draw().stream().anyMatch(o -> o.kind().equals("item")));
        String text = Component.translatable("tamacon.tamagotchi.welcome").getString();
        List<String> all = new java.util.ArrayList<>(first);
        all.addAll(second);
        // Joining both pages and collapsing whitespace must give back the translated text, so no
        // words are lost or repeated at the page break. An empty line marks a kept paragraph gap.
        assertEquals(text.replaceAll("\\s+", " "), String.join(" ", all).replaceAll("\\s+", " "));
        assertTrue(all.contains(""));
    }

    @Test
    void contentsClicksHitOnlyEntriesOnTheContentsPage() {
        // The space just left of the second column and the row above the first entry are both
        // misses, so the page stays 0.
        click(X0 + 101, Y0 + 3);
        click(X0 + 5, Y0 - 2);
        assertEquals("0 / ", pageNumber().substring(0, 4));
        // Entries are 10 high and hit from one pixel above their text, so Y0 + 29 opens the fourth
        // entry, Care.
        click(X0 + 5, Y0 + 3 * 10 - 1);
        assertEquals("Care", title());
        // On a chapter page the same contents position does nothing.
        click(X0 + 5, Y0 + 3);
        assertEquals("Care", title());
    }
}
