/*
 * Builds a client-only paged guide drawn as a pink handheld shell with a green LCD panel. The
 * constructor fixes the chapter order: eight plain chapters, one creature chapter per species,
 * then four more plain chapters. Each init re-centres the shell, reflows every chapter's
 * translated text into pages sized to the panel, rebuilds the three navigation buttons and reopens
 * the last viewed page. Buttons, keys, scrolling and contents clicks all go through turn, which
 * clamps the page and keeps the buttons and the shared static page in step. Rendering draws the
 * contents sheet at page 0 or one stored page, with species portraits taken from cached entities
 * that tick ages.
 */
package net.cytera.tamagotchi.client.screen;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.cytera.tamagotchi.registry.ModBlocks;
import net.cytera.tamagotchi.registry.ModEntities;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The in-game Tamagotchi guide: a contents sheet followed by chapters whose
 * lang text is wrapped and flowed across pages. Each chapter may show a row of
 * icons on its first page; creature chapters show a live portrait instead.
 */
@Environment(EnvType.CLIENT)
public class TamaconScreen extends Screen {

    /**
     * species is null for plain chapters; id is the suffix of both the title key and the body text
     * key.
     */
    private record Chapter(String id, List<ItemStack> icons, PetSpecies species) {
        /**
         * The body text is read in paginate under the same prefix without the ".title" suffix.
         */
        Component title() {
            return Component.translatable("tamacon.tamagotchi." + id + ".title");
        }
    }

    /**
     * Lines are already wrapped to the chapter's text width; first marks the chapter's opening
     * page, the only one that draws the icon row and portrait.
     */
    private record Page(Chapter chapter, List<FormattedCharSequence> lines, boolean first) {}

    /**
     * This order is both the contents order and the page order, since paginate walks it front to
     * back.
     */
    private final List<Chapter> chapters = new ArrayList<>();
    /**
     * Rebuilt by paginate on every init, so a resize reflows the text; the contents sheet is not
     * stored here.
     */
    private final List<Page> pages = new ArrayList<>();
    /** First page number per {@link #chapters} index, for contents taps. */
    private final List<Integer> chapterStart = new ArrayList<>();
    /**
     * Filled lazily by dummy, at most one entity per species, for the life of this screen
     * instance.
     */
    private final Map<PetSpecies, TamaPet> dummies = new EnumMap<>(PetSpecies.class);

    /**
     * Outer shell size; init centres it, and buttons, panel and dots are all offsets from left and
     * top.
     */
    private static final int W = 240, H = 186;
    private static final int SHELL = 0xFFF4AFC8, SHELL_DARK = 0xFFC86E92, SHELL_LIGHT = 0xFFFFD6E5;
    private static final int LCD = 0xFFC3D69E, LCD_DARK = 0xFF2E3A21, LCD_MID = 0xFF5F7445, LCD_SHADE = 0xFFAEC388, LCD_HOVER = 0xFFB2C98A;
    /**
     * LX, LY, LW and LH place the LCD panel inside the shell; PORTRAIT is the side of the square
     * creature preview, which also narrows the text column on creature chapters.
     */
    private static final int LX = 10, LY = 10, LW = 220, LH = 144, PORTRAIT = 64;

    /** The book stays where it was left, like a real book does. */
    private static int lastPage;

    private int page;
    /**
     * Top-left of the shell in screen coordinates, recomputed in init from the current window
     * size.
     */
    private int left, top;
    private Button prev, next;

    public TamaconScreen() {
        super(Component.translatable("item.tamagotchi.tamacon"));
        add("welcome", List.of(new ItemStack(ModItems.TAMACON), new ItemStack(ModItems.TAMAGOTCHI_HEART)));
        add("finding", List.of(
                new ItemStack(ModItems.TAMAGOTCHI_HEART),
                new ItemStack(Items.SANDSTONE),
                new ItemStack(Items.MOSSY_COBBLESTONE),
                new ItemStack(Items.PRISMARINE),
                new ItemStack(Items.SNOW_BLOCK),
                new ItemStack(Items.NETHER_BRICKS)));
        add("controls", List.of(
                new ItemStack(Items.CHEST),
                new ItemStack(Items.SHEARS),
                new ItemStack(ModItems.TAMA_PAGER),
                new ItemStack(Items.LEAD),
                new ItemStack(Items.NAME_TAG)));
        add("care", List.of(new ItemStack(ModItems.PET_KIBBLE), new ItemStack(ModItems.SQUEAKY_BALL), new ItemStack(ModBlocks.PET_BED), new ItemStack(ModItems.PET_BRUSH)));
        add("pager", List.of(new ItemStack(ModItems.TAMA_PAGER)));
        add("backpack", List.of(new ItemStack(Items.CHEST), new ItemStack(Items.GOLDEN_APPLE), new ItemStack(Items.SHEARS)));
        add("combat", List.of(new ItemStack(Items.IRON_SWORD), new ItemStack(ModItems.TAMA_EGG)));
        add("flying", List.of(new ItemStack(Items.FEATHER), new ItemStack(Items.PHANTOM_MEMBRANE)));

        // Creature chapters get no icons, so they keep the short header and the portrait fills the
        // space beside the text.
        for (PetSpecies s : PetSpecies.values()) {
            chapters.add(new Chapter(s.id(), List.of(), s));
        }

        add("food", List.of(
                new ItemStack(ModItems.PET_KIBBLE),
                new ItemStack(ModItems.FISH_CRACKERS),
                new ItemStack(ModItems.DRAGON_FRUIT),
                new ItemStack(ModItems.EMBER_JERKY),
                new ItemStack(ModItems.ROCK_CANDY),
                new ItemStack(ModItems.GLOW_GUMMY),
                new ItemStack(ModItems.GOLDEN_BISCUIT)));
        add("toys", List.of(
                new ItemStack(ModItems.LASER_POINTER),
                new ItemStack(ModItems.SQUEAKY_BALL),
                new ItemStack(ModItems.FEATHER_WAND),
                new ItemStack(ModItems.PET_BRUSH)));
        add("furniture", List.of(
                new ItemStack(ModBlocks.PET_BED),
                new ItemStack(ModBlocks.PET_BASKET),
                new ItemStack(ModBlocks.DRAGON_NEST),
                new ItemStack(ModBlocks.FOOD_BOWL),
                new ItemStack(ModBlocks.PET_BATH),
                new ItemStack(ModBlocks.BOUNCY_MUSHROOM),
                new ItemStack(ModBlocks.RUNNING_WHEEL),
                new ItemStack(ModBlocks.SCRATCHING_POST),
                new ItemStack(ModBlocks.PET_HOUSE)));
        add("reactions", List.of(
                new ItemStack(Items.JUKEBOX),
                new ItemStack(Items.NOTE_BLOCK),
                new ItemStack(Items.CAMPFIRE),
                new ItemStack(Items.CAKE),
                new ItemStack(Items.POPPY),
                new ItemStack(Items.BELL)));
    }

    /**
     * Plain chapter: species stays null, so no portrait is drawn and the full text width is used.
     */
    private void add(String id, List<ItemStack> icons) {
        chapters.add(new Chapter(id, icons, null));
    }

    @Override
    protected void init() {
        // Integer division centres the shell; on an odd spare width the extra pixel falls to the
        // right and bottom.
        left = (width - W) / 2;
        top = (height - H) / 2;

        // Must run before the turn call below, which clamps against pages.size().
        paginate();

        // Button row top sits at 160 pixels into the shell, clearing the panel, which ends at LY +
        // LH = 154.
        int by = top + H - 26;
        prev = addRenderableWidget(Button.builder(Component.literal("<"), b -> turn(page - 1))
                .bounds(left + 12, by, 30, 18).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.tamagotchi.tamacon.contents"), b -> turn(0))
                .bounds(left + W / 2 - 40, by, 80, 18).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), b -> turn(page + 1))
                .bounds(left + W - 42, by, 30, 18).build());

        // Reopens the page left open last time; e.g. lastPage 40 with only 30 pages reopens page
        // 30, and a change from page 0 plays the page-turn sound.
        turn(Math.min(lastPage, pages.size()));
    }

    private void paginate() {
        pages.clear();
        chapterStart.clear();
        // One spare pixel between lines, the same advance drawPage uses when drawing them.
        int lineH = font.lineHeight + 1;
        for (Chapter c : chapters) {
            // Stored one-based because page 0 is the contents sheet, so a chapter whose first page
            // is pages[3] is reached by turn(4).
            chapterStart.add(pages.size() + 1);
            String text = Component.translatable("tamacon.tamagotchi." + c.id()).getString();
            List<FormattedCharSequence> lines = new ArrayList<>();
            boolean first = true;
            // Header space is 16 pixels for title and rule, or 36 when an icon row follows,
            // matching the extra 20 drawPage adds.
            int header = c.icons().isEmpty() ? 16 : 36;
            // Panel width less 12 pixels of margin, and on creature chapters less the portrait and
            // a 4-pixel gap: 208 or 140 pixels; the narrow width holds for every page of the
            // chapter.
            int width = LW - 12 - (c.species() != null ? PORTRAIT + 4 : 0);
            // Lines that fit under the header while leaving 16 pixels for the page number; with a
            // 10-pixel line advance that is (144 - 36 - 16) / 10 = 9 on an icon page, 11
            // otherwise.
            int capacity = (LH - header - 16) / lineH;
            for (String para : text.split("\n")) {
                // An empty paragraph from consecutive newlines becomes one blank line, so
                // paragraph gaps survive wrapping.
                List<FormattedCharSequence> wrapped = para.isEmpty()
                        ? List.of(FormattedCharSequence.EMPTY)
                        : font.split(Component.literal(para), width);
                for (FormattedCharSequence line : wrapped) {
                    // A full page is closed just before the next line is added, so no page exceeds
                    // capacity; later pages drop the icon header and take the larger capacity.
                    if (lines.size() >= capacity) {
                        pages.add(new Page(c, lines, first));
                        lines = new ArrayList<>();
                        first = false;
                        header = 16;
                        capacity = (LH - header - 16) / lineH;
                    }
                    lines.add(line);
                }
            }
            // Adds the final page, full or partial; it is skipped only when wrapping produced no
            // lines at all.
            if (!lines.isEmpty()) {
                pages.add(new Page(c, lines, first));
            }
        }
    }

    /** Page 0 = contents; page n = {@code pages[n - 1]}. */
    private void turn(int to) {
        // With one-based numbering, pages.size() is also the last valid page number.
        int max = pages.size();
        // E.g. turn(-1) on contents stays at 0 and turn(max + 1) stays on the last page, both
        // without sound.
        int p = Math.max(0, Math.min(max, to));
        if (p != page && minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance
                    .forUI(SoundEvents.BOOK_PAGE_TURN, 1.2f));
        }
        page = p;
        // Static, so the next TamaconScreen opened reopens this page.
        lastPage = p;
        // prev and next are null until init builds them, and are assigned together, so one check
        // covers both.
        if (prev != null) {
            prev.active = p > 0;
            next.active = p < max;
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Right arrow or D turns forward, left arrow or A back, in the game's key codes;
        // event.key() is compared as a raw int.
        if (event.key() == 262 || event.key() == 68) {
            turn(page + 1);
            return true;
        }
        if (event.key() == 263 || event.key() == 65) {
            turn(page - 1);
            return true;
        }
        // Other keys keep the base Screen handling, such as Escape closing the screen.
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Any downward scroll counts as one page forward, any upward one as one page back; a
        // sideways-only scroll turns nothing. Scrolling is always consumed.
        if (scrollY != 0) turn(page + (scrollY < 0 ? 1 : -1));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Contents entries react only on page 0; every other click goes to the widgets through
        // super.
        if (page == 0) {
            int hit = contentsEntryAt(event.x(), event.y());
            if (hit >= 0) {
                // Contents entries share their index with chapters and chapterStart, so the hit
                // maps straight to the chapter's first page.
                turn(chapterStart.get(hit));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void tick() {
        // The portrait entities are created here without being added to the level, so raising
        // tickCount each client tick is what advances their age for rendering.
        for (TamaPet pet : dummies.values()) {
            pet.tickCount++;
        }
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int x = left, y = top;

        // Two stacked rounded rects leave a 1-pixel dark outline; the light strips along the top
        // and left give a highlight edge.
        PetScreen.roundRect(g, x, y, W, H, SHELL_DARK);
        PetScreen.roundRect(g, x + 1, y + 1, W - 2, H - 2, SHELL);
        g.fill(x + 3, y + 2, x + W - 3, y + 3, SHELL_LIGHT);
        g.fill(x + 2, y + 3, x + 3, y + H - 3, SHELL_LIGHT);

        int lx = x + LX, ly = y + LY;
        // A 2-pixel dark bezel, then the panel, then a 1-pixel shade along its top and left for an
        // inset look.
        g.fill(lx - 2, ly - 2, lx + LW + 2, ly + LH + 2, SHELL_DARK);
        g.fill(lx, ly, lx + LW, ly + LH, LCD);
        g.fill(lx, ly, lx + LW, ly + 1, LCD_SHADE);
        g.fill(lx, ly, lx + 1, ly + LH, LCD_SHADE);

        // Three 4-by-2 dots 12 pixels apart, at -14, -2 and 10 from the centre, so the row is
        // centred.
        for (int i = 0; i < 3; i++) {
            g.fill(x + W / 2 - 14 + i * 12, y + H - 6, x + W / 2 - 10 + i * 12, y + H - 4, SHELL_DARK);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        // Text origin inset 6 pixels right and 5 down inside the panel.
        int lx = left + LX + 6, ly = top + LY + 5;
        if (page == 0) {
            drawContents(g, lx, ly, mouseX, mouseY);
        } else {
            // turn clamps page to pages.size(), and init rebuilds pages before any render, so page
            // - 1 is in range.
            drawPage(g, pages.get(page - 1), lx, ly);
        }
        // The contents sheet reads "0 / n", where n counts stored pages.
        String num = page + " / " + pages.size();
        // Right-aligned 4 pixels in from the panel's right edge, just above its bottom.
        g.text(font, num, left + LX + LW - 4 - font.width(num), top + LY + LH - font.lineHeight - 2, LCD_MID, false);
    }

    /** The contents sheet in two columns. */
    private void drawContents(GuiGraphicsExtractor g, int lx, int ly, int mouseX, int mouseY) {
        g.text(font, Component.translatable("gui.tamagotchi.tamacon.contents"), lx, ly, LCD_DARK, false);
        // Same hit test as mouseClicked, so the highlight marks the entry a click would open.
        int hover = contentsEntryAt(mouseX, mouseY);
        for (int i = 0; i < chapters.size(); i++) {
            int[] r = contentsRect(i);
            if (i == hover) {
                // The highlight starts one pixel above the text, matching the hit test's one-pixel
                // upward shift.
                g.fill(r[0] - 1, r[1] - 1, r[0] + r[2], r[1] + r[3] - 1, LCD_HOVER);
            }
            g.text(font, chapters.get(i).title(), r[0] + 1, r[1], i == hover ? LCD_DARK : LCD_MID, false);
        }
    }

    private int[] contentsRect(int i) {
        int lx = left + LX + 6, ly = top + LY + 18;
        // Rounds up so the first column takes the odd entry; e.g. 21 chapters give 11 rows, with
        // ten in the second column.
        int perCol = (chapters.size() + 1) / 2;
        int col = i / perCol, row = i % perCol;
        // Each column gets half of the 208-pixel text width, 104 pixels; the returned width trims
        // 4 of that as a gap.
        int colW = (LW - 12) / 2;
        // Returns x, y, width and height; rows begin 18 pixels into the panel, below the contents
        // heading.
        return new int[] {lx + col * colW, ly + row * (font.lineHeight + 1), colW - 4, font.lineHeight + 1};
    }

    /** Contents entry under (mx, my), or -1 — shared by render hover and click. */
    private int contentsEntryAt(double mx, double my) {
        for (int i = 0; i < chapters.size(); i++) {
            int[] r = contentsRect(i);
            if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] - 1 && my < r[1] + r[3] - 1) {
                return i;
            }
        }
        return -1;
    }

    private void drawPage(GuiGraphicsExtractor g, Page p, int lx, int ly) {
        Chapter c = p.chapter();
        g.text(font, c.title(), lx, ly, LCD_DARK, false);
        // A 1-pixel rule under the title, ending 6 pixels short of the panel's right edge.
        g.fill(lx, ly + font.lineHeight + 1, left + LX + LW - 6, ly + font.lineHeight + 2, LCD_MID);
        // Body starts 16 pixels down, the same header height paginate reserved.
        int y = ly + 16;

        // Icon row: only on a chapter's first page
        if (p.first() && !c.icons().isEmpty()) {
            int ix = lx;
            for (ItemStack icon : c.icons()) {
                // Each 16-pixel item sits on an 18-pixel shaded tile; 21-pixel steps leave a
                // 3-pixel gap, so nine icons span 186 of the 208-pixel column.
                g.fill(ix - 1, y - 1, ix + 17, y + 17, LCD_SHADE);
                g.item(icon, ix, y);
                ix += 21;
            }
            // Moves the text down the 20 pixels that make up paginate's 36-pixel header.
            y += 20;
        }

        if (c.species() != null && p.first()) {
            TamaPet pet = dummy(c.species());
            // dummy gives null without a level or when creation fails; then no box is drawn but
            // the text stays in the narrowed column.
            if (pet != null) {
                // The box sits flush with the right text margin, in the space paginate left beside
                // the text.
                int px = left + LX + LW - PORTRAIT - 6;
                int py = ly + 16;
                g.fill(px, py, px + PORTRAIT, py + PORTRAIT, LCD_SHADE);
                // Scales the larger of the bounding-box height and width to about 38 pixels; e.g.
                // a 0.6-block-tall pet gets size 63.
                int size = (int) (38.0F / Math.max(pet.getBbHeight(), pet.getBbWidth()));
                InventoryScreen.extractEntityInInventoryFollowsMouse(g, px, py, px + PORTRAIT, py + PORTRAIT,
                        size, 0.0625F, px + PORTRAIT * 0.3F, py + PORTRAIT * 0.45F, pet);
            }
        }

        for (FormattedCharSequence line : p.lines()) {
            g.text(font, line, lx, y, LCD_DARK, false);
            // Same advance paginate used for capacity, so every stored line fits above the page
            // number.
            y += font.lineHeight + 1;
        }
    }

    private TamaPet dummy(PetSpecies s) {
        // Without a level nothing is created or cached, so a later call tries again.
        if (minecraft == null || minecraft.level == null) {
            return null;
        }
        // computeIfAbsent stores no null result, so a failed creation is retried on the next
        // render.
        return dummies.computeIfAbsent(s, k -> {
            TamaPet pet = ModEntities.type(k).create(minecraft.level, EntitySpawnReason.LOAD);
            if (pet != null) {
                // Negative ids, distinct per species by ordinal; e.g. ordinal 2 gets -1002.
                pet.setId(-1000 - k.ordinal());
            }
            return pet;
        });
    }
}
