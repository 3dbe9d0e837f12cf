package net.cytera.tamagotchi.client.screen;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.menu.PetMenu;
import net.cytera.tamagotchi.pet.PetNeeds;
import net.cytera.tamagotchi.pet.TamaPet;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

/**
 * The pet GUI, over {@link PetMenu}: an LCD on the left with the live pet,
 * its name, mood, bond, snacks, needs and talent, and the pet's backpack
 * slots above the player's own inventory on the right. Mode buttons sit
 * underneath the LCD.
 */
@Environment(EnvType.CLIENT)
public class PetScreen extends AbstractContainerScreen<PetMenu> {
    private static final Identifier ICONS = Tamagotchi.id("textures/gui/pet_icons.png");
    /** The vanilla inventory slot frame, reused for the backpack. */
    private static final Identifier SLOT = Identifier.withDefaultNamespace("container/slot");

    // Colors (ARGB).
    private static final int SHELL = 0xFFF4AFC8;
    /** The shell's dark outline. */
    private static final int SHELL_DARK = 0xFFC86E92;
    /** Highlight along the top and left edges. */
    private static final int SHELL_LIGHT = 0xFFFFD6E5;
    private static final int LCD = 0xFFC3D69E;
    private static final int LCD_DARK = 0xFF2E3A21;
    private static final int LCD_MID = 0xFF7D9160;
    /** Inner shade along the LCD's top and left edges. */
    private static final int LCD_SHADE = 0xFFAEC388;
    /** The right-hand panel behind the slots. */
    private static final int PANEL = 0xFFF8EEDD;
    private static final int PANEL_EDGE = 0xFFD7C1A4;

    private final int rows;
    private float mouseX;
    private float mouseY;
    private Button sit;
    private Button follow;
    private Button wander;

    public PetScreen(PetMenu menu, Inventory inventory, Component title) {
        // Height: 18 for the title, 18 per backpack row, 14 for the inventory label, 76 for the
        // player's inventory and 8 of margin. With the fewest rows, three, that is 170.
        super(menu, inventory, title, 302,
            PetMenu.SLOT_Y + PetMenu.rowsShown(menu.storageSlots()) * 18 + 14 + 76 + 8);
        this.rows = PetMenu.rowsShown(menu.storageSlots());
        this.inventoryLabelX = PetMenu.SLOT_X;
        // The label sits 3px under the last backpack row.
        this.inventoryLabelY = PetMenu.SLOT_Y + rows * 18 + 3;
        this.titleLabelX = PetMenu.SLOT_X;
        this.titleLabelY = 6;
    }

    @Override
    protected void init() {
        super.init();
        int bx = this.leftPos + 7;
        // The mode buttons sit along the bottom, under the LCD.
        int by = this.topPos + this.imageHeight - 26;
        this.sit = addRenderableWidget(Button.builder(Component.translatable("gui.tamagotchi.sit"),
            b -> press(0)).bounds(bx, by, 36, 18).build());
        this.follow = addRenderableWidget(Button.builder(Component.translatable("gui.tamagotchi.follow"),
            b -> press(1)).bounds(bx + 38, by, 38, 18).build());
        this.wander = addRenderableWidget(Button.builder(Component.translatable("gui.tamagotchi.wander"),
            b -> press(2)).bounds(bx + 78, by, 38, 18).build());
    }

    private void press(int id) {
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        TamaPet pet = this.menu.pet();
        // Buttons are only set in init, so a tick that runs before init must not touch them.
        if (pet == null || sit == null) return;
        // The button of the current mode is disabled.
        TamaPet.Mode mode = pet.hasFlag(TamaPet.F_WANDER) ? TamaPet.Mode.WANDER
            : pet.isInSittingPose() ? TamaPet.Mode.SIT : TamaPet.Mode.FOLLOW;
        sit.active = mode != TamaPet.Mode.SIT;
        follow.active = mode != TamaPet.Mode.FOLLOW;
        wander.active = mode != TamaPet.Mode.WANDER;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        talentTooltip(g, mouseX, mouseY);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(g, mouseX, mouseY, partialTick);
        int px = this.leftPos, py = this.topPos, w = this.imageWidth, h = this.imageHeight;
        // Shell: a dark rounded outline, the shell color inside, and a
        // highlight along the top and left edges.
        roundRect(g, px, py, w, h, SHELL_DARK);
        roundRect(g, px + 1, py + 1, w - 2, h - 2, SHELL);
        g.fill(px + 3, py + 2, px + w - 3, py + 3, SHELL_LIGHT);
        g.fill(px + 2, py + 3, px + 3, py + h - 3, SHELL_LIGHT);

        // LCD window: framed in the shell's dark tone, shaded along its top
        // and left edges.
        int lx = px + 6, ly = py + 6;
        // The LCD leaves 38px of shell below it for the mode buttons, which sit 26px above the
        // bottom.
        int lcdW = 116, lcdH = h - 38;
        g.fill(lx - 1, ly - 1, lx + lcdW + 1, ly + lcdH + 1, SHELL_DARK);
        g.fill(lx, ly, lx + lcdW, ly + lcdH, LCD);
        g.fill(lx, ly, lx + lcdW, ly + 1, LCD_SHADE);
        g.fill(lx, ly, lx + 1, ly + lcdH, LCD_SHADE);

        // Right panel behind the backpack and the player's inventory.
        int sx = px + PetMenu.SLOT_X - 4;
        g.fill(sx - 1, py + 3, px + w - 3, py + h - 3, PANEL_EDGE);
        g.fill(sx, py + 4, px + w - 4, py + h - 4, PANEL);

        for (int i = 0; i < menu.storageSlots(); i++) {
            // Slots go nine to a row; the frame is drawn 1px up and left so the 16px item sits
            // inside it.
            g.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, px + PetMenu.SLOT_X - 1 + (i % 9) * 18,
                py + PetMenu.SLOT_Y - 1 + (i / 9) * 18, 18, 18);
        }
        // Player inventory below the backpack rows; the hotbar row sits 4px lower.
        int invY = py + PetMenu.SLOT_Y + rows * 18 + 14;
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 9; c++) {
                g.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT, px + PetMenu.SLOT_X - 1 + c * 18,
                    invY - 1 + r * 18 + (r == 3 ? 4 : 0), 18, 18);
            }
        }

        // No backpack: a note box takes the place of the slot grid.
        if (this.menu.storageSlots() == 0) {
            int by = py + PetMenu.SLOT_Y + 8;
            g.fill(px + PetMenu.SLOT_X - 1, by - 1, px + PetMenu.SLOT_X + 161, by + 39, PANEL_EDGE);
            g.fill(px + PetMenu.SLOT_X, by, px + PetMenu.SLOT_X + 160, by + 38, 0xFFFFF8EE);
            var lines = this.font.split(Component.translatable("gui.tamagotchi.no_backpack"), 150);
            // Only four lines of the note fit in the 38px box.
            for (int i = 0; i < lines.size() && i < 4; i++) {
                g.text(this.font, lines.get(i), px + PetMenu.SLOT_X + 5, by + 5 + i * 10, 0xFF8A6A4A, false);
            }
        }

        TamaPet pet = this.menu.pet();
        if (pet == null) return;

        // The live pet on the LCD, following the cursor.
        int size = Mth.clamp((int) (30.0f / Math.max(pet.getBbHeight(), pet.getBbWidth())), 22, 46);
        InventoryScreen.extractEntityInInventoryFollowsMouse(g,
            lx + 2, ly + 14, lx + lcdW - 66, ly + 66, size, 0.0625f, this.mouseX, this.mouseY, pet);

        lcdInfo(g, pet, lx, ly, lcdW);
    }

    private void lcdInfo(GuiGraphicsExtractor g, TamaPet pet, int lx, int ly, int lcdW) {
        int px = lx + 54;
        g.text(this.font, pet.getName(), lx + 4, ly + 3, LCD_DARK, false);
        // Mood, bond and snacks come from the values synced to the client.
        PetNeeds.Mood mood = pet.syncedMood();
        // The mood ordinal picks the 16px column in the sheet's second row, so the sheet needs one
        // column per mood.
        g.blit(RenderPipelines.GUI_TEXTURED, ICONS, px, ly + 16, mood.ordinal() * 16, 16, 16, 16, 128, 64);
        g.text(this.font, Component.translatable("gui.tamagotchi.mood." + mood.name().toLowerCase(Locale.ROOT)),
            px + 18, ly + 20, LCD_DARK, false);

        // Bond as five hearts, each full, half or empty.
        int bond = pet.syncedBond();
        // Ten half-hearts cover bond 0..100. Bond 35 rounds to 4 halves, giving two full hearts
        // and three empty ones.
        int halves = Math.round(bond / 10.0f);
        for (int i = 0; i < 5; i++) {
            // Heart u offsets in the icon sheet are 40 for full, 50 for half and 60 for empty.
            int u = halves >= (i + 1) * 2 ? 40 : halves == i * 2 + 1 ? 50 : 60;
            g.blit(RenderPipelines.GUI_TEXTURED, ICONS, px + i * 10, ly + 38, u, 0, 9, 9, 128, 64);
        }
        // Snack count.
        g.blit(RenderPipelines.GUI_TEXTURED, ICONS, px, ly + 51, 70.0f, 0.0f, 9, 9, 128, 64);
        g.text(this.font, "x" + pet.syncedSnacks(), px + 11, ly + 52, LCD_DARK, false);

        // Need bars: an icon and ten cells per need, one lit cell per 10
        // points; lit cells turn red below 25.
        PetNeeds.Need[] needs = PetNeeds.Need.values();
        for (int i = 0; i < needs.length; i++) {
            int y = ly + 70 + i * 12;
            g.blit(RenderPipelines.GUI_TEXTURED, ICONS, lx + 4, y, i * 10, 0, 10, 10, 128, 64);
            int value = pet.syncedNeed(needs[i]);
            // Rounded, so a value of 5 lights one cell while the bar can still be red below 25.
            int lit = Math.round(value / 10.0f);
            for (int s = 0; s < 10; s++) {
                int sx = lx + 18 + s * 9;
                g.fill(sx, y + 2, sx + 8, y + 8,
                    s < lit ? (value < 25 ? 0xFF8A2A1F : LCD_DARK) : LCD_MID);
            }
        }

        // Talent below the need bars, if it fits on the LCD; hover for its
        // description.
        int lineY = ly + 70 + 48 + 2;
        // On short screens with few backpack rows the LCD is too low, and the talent text is
        // dropped.
        if (lineY + 18 < ly + imageHeight - 38) {
            g.text(this.font, Component.translatable("gui.tamagotchi.talent"), lx + 4, lineY, LCD_MID, false);
            g.text(this.font, pet.species().talentName(), lx + 4, lineY + 10, LCD_DARK, false);
        }
    }

    private void talentTooltip(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        TamaPet pet = this.menu.pet();
        if (pet == null) return;
        int lx = this.leftPos + 6, ly = this.topPos + 6;
        int lineY = ly + 70 + 48 + 2;
        // The hover area must match lineY in lcdInfo. The tooltip still shows here even when
        // lcdInfo drew no talent text.
        if (mouseX >= lx && mouseX < lx + PetMenu.INFO_W - 8 && mouseY >= lineY && mouseY < lineY + 20) {
            // The tooltip is drawn after super renders, so it sits above the slots and widgets.
            g.setTooltipForNextFrame(this.font.split(pet.species().talentDescription(), 180), mouseX, mouseY);
        }
        PetNeeds.Need[] needs = PetNeeds.Need.values();
        for (int i = 0; i < needs.length; i++) {
            int y = ly + 70 + i * 12;
            if (mouseX >= lx && mouseX < lx + 110 && mouseY >= y && mouseY < y + 10) {
                g.setTooltipForNextFrame(Component.translatable(
                        "gui.tamagotchi.need." + needs[i].name().toLowerCase(Locale.ROOT), pet.syncedNeed(needs[i])),
                    mouseX, mouseY);
            }
        }
    }

    /** A rectangle with two-pixel corner cuts. */
    static void roundRect(GuiGraphicsExtractor g, int x, int y, int w, int h, int color) {
        // Three overlapping fills: the rows cut in by 2, 1 and 0 pixels from the top and bottom,
        // so each corner loses a small stepped triangle.
        g.fill(x + 2, y, x + w - 2, y + h, color);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, color);
        g.fill(x, y + 2, x + w, y + h - 2, color);
    }

    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        g.text(this.font,
            Component.translatable(menu.storageSlots() > 0
                ? "gui.tamagotchi.backpack" : "gui.tamagotchi.no_backpack_title"),
            this.titleLabelX, this.titleLabelY, 0xFF6B4A3A, false);
        g.text(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF6B4A3A, false);
    }
}
