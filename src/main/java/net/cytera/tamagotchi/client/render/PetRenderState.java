package net.cytera.tamagotchi.client.render;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.pet.PetAction;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Everything the pet renderer and animator need, decoupled from the entity.
 */
@Environment(EnvType.CLIENT)
public class PetRenderState extends LivingEntityRenderState {
    public PetSpecies species = PetSpecies.DESERT_DRAGON;
    public int flags;
    public boolean sitting;
    public boolean tame;
    public boolean swimming;
    /**
     * Starts true so a fresh state does not pose the pet as airborne before the first extraction.
     */
    public boolean grounded = true;
    public float mood = 70f;
    public @Nullable PetAction action;
    /**
     * Stays -1 when no action is running; PetRenderer sets action to null in that case.
     */
    public float actionT = -1f;              // normalized action progress, -1 = none
    public String expression = "normal";
    /**
     * Assigned on every extraction before rendering, so it is only unset on a never-extracted
     * state.
     */
    public Identifier texture;
    public @Nullable Identifier glowTexture;
    /** Extracted model of the carried item, drawn by {@link PetHeldItemLayer}. */
    public final ItemStackRenderState heldItem = new ItemStackRenderState();

    public boolean has(int flag) {
        // True if any bit of the mask is set, so a multi-bit mask matches when one of its bits is
        // on.
        return (flags & flag) != 0;
    }
}
