/*
 * Client renderer for one pet species, with one instance per species and model layer. Each frame,
 * extractRenderState copies the entity's synced state into a PetRenderState. The expression is
 * chosen from that copied state, and both the body texture and the glow texture are then derived
 * from the expression. A static cache shared by all instances remembers which texture files exist,
 * so glow lookups do not ask the resource manager every frame.
 */
package net.cytera.tamagotchi.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.client.model.PetModel;
import net.cytera.tamagotchi.pet.PetAction;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;

import org.jspecify.annotations.Nullable;

/**
 * Client renderer for any {@link TamaPet}: scales the model by MODEL_SCALE, picks the
 * expression texture from status flags, the current action and mood, and copies everything
 * the animator needs into the render state.
 */
@Environment(EnvType.CLIENT)
public class PetRenderer extends MobRenderer<TamaPet, PetRenderState, PetModel> {
    /**
     * Uniform scale applied to the whole model, and reduced further for babies in scale.
     */
    public static final float MODEL_SCALE = 0.8f;

    /**
     * Maps a texture id to whether the resource exists. It is filled lazily and covers both hits
     * and misses, so a file added later is not seen until clearCache runs.
     */
    private static final Map<Identifier, Boolean> EXISTS = new HashMap<>();

    private final PetSpecies species;

    public PetRenderer(EntityRendererProvider.Context ctx, PetSpecies species, ModelLayerLocation layer) {
        // The shadow radius is 0.55 of the species width, so a width of 1.0 gives 0.55.
        super(ctx, new PetModel(ctx.bakeLayer(layer), species), species.width() * 0.55f);
        this.species = species;
        // The glow layer is added before the held-item layer.
        this.addLayer(new PetGlowLayer(this));
        this.addLayer(new PetHeldItemLayer(this));
    }

    @Override
    public PetRenderState createRenderState() {
        return new PetRenderState();
    }

    @Override
    public void extractRenderState(TamaPet pet, PetRenderState s, float partialTick) {
        super.extractRenderState(pet, s, partialTick);
        s.species = species;
        s.flags = pet.syncedFlags();
        s.sitting = pet.isInSittingPose();
        s.tame = pet.isTame();
        // Counts as swimming only while in water and off the ground.
        s.swimming = pet.isInWater() && !pet.onGround();
        s.grounded = pet.onGround();
        s.mood = pet.syncedMoodValue();
        // A negative progress means no action is running. action is then null, so a leftover
        // clientAction cannot drive the animation or the expression.
        float p = pet.actionProgress(partialTick);
        s.action = p >= 0f ? pet.clientAction : null;
        s.actionT = p;
        // This must come after the fields above because expression reads flags, action, actionT,
        // tame and mood from s. The texture and glow texture both depend on its result.
        s.expression = expression(pet, s);
        s.texture = TamaPet.texture(species, s.expression);
        s.glowTexture = glowFor(s.expression);
        // The carried item is resolved with the GROUND display context and drawn by
        // PetHeldItemLayer.
        itemModelResolver.updateForLiving(s.heldItem, pet.getCarried(),
                ItemDisplayContext.GROUND, pet);
    }

    // Status flag bits come from the pet's synced flags.
    private static String expression(TamaPet pet, PetRenderState s) {
        // Checks run in priority order, and the first match wins. Sleeping beats every action.
        if (s.has(TamaPet.F_SLEEPING)) return "sleep";
        PetAction a = s.action;
        if (a == PetAction.PETTED || a == PetAction.TAMED || a == PetAction.GROOMED) {
            // The first 60% of the action shows "love" and the rest "happy". For example, actionT
            // 0.5 gives love and 0.7 gives happy.
            return s.actionT < 0.6f ? "love" : "happy";
        }
        if (a == PetAction.EAT || a == PetAction.CELEBRATE || a == PetAction.PLAY
                || a == PetAction.BOUNCE || a == PetAction.FEED_OWNER) return "happy";
        if (a == PetAction.YAWN) return "sleep";
        // An aggressive or attacking pet shows "angry" even if it is also scared.
        if (s.has(TamaPet.F_AGGRESSIVE) || a == PetAction.ATTACK || a == PetAction.BREATH) return "angry";
        if (s.has(TamaPet.F_SCARED)) return "sad";
        if (s.has(TamaPet.F_DANCING) || s.has(TamaPet.F_WARMING) || s.has(TamaPet.F_RUNNING)) {
            // While dancing, warming or running, the pet is "happy" except during a blink window.
            return pet.tickCount < pet.blinkUntil ? "blink" : "happy";
        }
        if (pet.tickCount < pet.blinkUntil) return "blink";
        // Low mood only shows as "sad" on a tame pet.
        if (s.tame && s.mood < 25f) return "sad";
        return "normal";
    }

    /** The per-expression glow texture if present, else the base glow texture, else null. */
    private @Nullable Identifier glowFor(String expr) {
        // The expression-specific file is tried first, for example "<id>_glow_sleep.png", and the
        // plain "<id>_glow.png" is the fallback.
        Identifier specific = Tamagotchi.id(
                "textures/entity/" + species.id() + "/" + species.id() + "_glow_" + expr + ".png");
        if (exists(specific)) return specific;
        Identifier base = Tamagotchi.id(
                "textures/entity/" + species.id() + "/" + species.id() + "_glow.png");
        return exists(base) ? base : null;
    }

    private static boolean exists(Identifier id) {
        // The resource manager is asked only once per id.
        return EXISTS.computeIfAbsent(id, i -> Minecraft.getInstance()
                .getResourceManager().getResource(i).isPresent());
    }

    /** Clears the cached texture existence checks. */
    public static void clearCache() {
        // Forces every texture existence check to run again on its next lookup.
        EXISTS.clear();
    }

    @Override
    public Identifier getTextureLocation(PetRenderState state) {
        return state.texture;
    }

    @Override
    protected void scale(PetRenderState state, PoseStack poses) {
        // A baby renders at 0.8 × 0.6 = 0.48.
        float s = MODEL_SCALE * (state.isBaby ? 0.6f : 1f);
        poses.scale(s, s, s);
    }
}
