// Stands in for Minecraft's MobEffect.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

/**
 * Has no category or color, unlike the game's effect.
 */
public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId) { this.descriptionId = descriptionId; }

    public Component getDisplayName() { return Component.translatable(descriptionId); }
}
