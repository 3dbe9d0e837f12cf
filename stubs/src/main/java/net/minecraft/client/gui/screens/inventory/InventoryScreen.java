// Stands in for Minecraft's InventoryScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {}

    /**
     * yOffset and the mouse position are ignored, so the entity never turns toward the cursor.
     */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int size, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        g.entity(entity, x1, y1, x2, y2, size);
        Minecraft.getInstance().submitEntity(entity, 1f, g.entityNodes);
    }
}
