/*
 * Holds the bone handles of one baked pet layer and hands each frame's posing to PetAnimator. The
 * constructor resolves every slot once by its layer name, so the animator can reach parts directly
 * without searching the tree each frame. A slot the species' layer does not define is null, so any
 * code that poses parts must null-check each one it touches.
 */
package net.cytera.tamagotchi.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.client.render.PetRenderState;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

import org.jspecify.annotations.Nullable;

/**
 * Pet model looked up by part name. Poses are driven by {@link PetAnimator}; any part the
 * baked layer does not define stays null.
 */
@Environment(EnvType.CLIENT)
public class PetModel extends EntityModel<PetRenderState> {

    // ---- optional part slots (null = the baked layer lacks it) ----
    final PetSpecies species;
    final @Nullable ModelPart body;
    final @Nullable ModelPart head;
    final @Nullable ModelPart jaw;
    final @Nullable ModelPart earL;
    final @Nullable ModelPart earR;
    final @Nullable ModelPart tail;      // root of chain
    final @Nullable ModelPart tail2;
    final @Nullable ModelPart tail3;
    final @Nullable ModelPart wingL;
    final @Nullable ModelPart wingR;
    final @Nullable ModelPart legFL;
    final @Nullable ModelPart legFR;
    final @Nullable ModelPart legBL;
    final @Nullable ModelPart legBR;
    final @Nullable ModelPart legL;
    final @Nullable ModelPart legR;
    final @Nullable ModelPart armL;
    final @Nullable ModelPart armR;
    final @Nullable ModelPart backpack;
    final @Nullable ModelPart tongue;
    final @Nullable ModelPart scarfTail;
    final @Nullable ModelPart antennaL;
    final @Nullable ModelPart antennaR;
    final @Nullable ModelPart sproutL;
    final @Nullable ModelPart sproutR;
    final @Nullable ModelPart hat;
    final @Nullable ModelPart hatTip;
    final @Nullable ModelPart crest;
    final @Nullable ModelPart flower;

    /**
     * The constructor resolves every slot from the given root and stores it in a final field.
     * Changing which parts a species has therefore only means adding or dropping names in its
     * layer definition, with no change here.
     */
    public PetModel(ModelPart root, PetSpecies species) {
        super(root);
        this.species = species;
        // One lookup function serves all the name queries below. A name the layer lacks gives null
        // rather than throwing.
        var p = root.createPartLookup();
        this.body = p.apply("body");
        this.head = p.apply("head");
        this.jaw = p.apply("jaw");
        this.earL = p.apply("ear_l");
        this.earR = p.apply("ear_r");
        this.tail = p.apply("tail");
        this.tail2 = p.apply("tail2");
        this.tail3 = p.apply("tail3");
        this.wingL = p.apply("wing_l");
        this.wingR = p.apply("wing_r");
        this.legFL = p.apply("leg_fl");
        this.legFR = p.apply("leg_fr");
        this.legBL = p.apply("leg_bl");
        this.legBR = p.apply("leg_br");
        this.legL = p.apply("leg_l");
        this.legR = p.apply("leg_r");
        this.armL = p.apply("arm_l");
        this.armR = p.apply("arm_r");
        this.backpack = p.apply("backpack");
        this.tongue = p.apply("tongue");
        this.scarfTail = p.apply("scarf_tail");
        this.antennaL = p.apply("antenna_l");
        this.antennaR = p.apply("antenna_r");
        this.sproutL = p.apply("sprout_l");
        this.sproutR = p.apply("sprout_r");
        this.hat = p.apply("hat");
        this.hatTip = p.apply("hat_tip");
        this.crest = p.apply("crest");
        this.flower = p.apply("flower");
    }

    /**
     * Exposes the root field to code outside the model class, such as the animator.
     */
    public ModelPart rootPart() {
        return root;
    }

    @Override
    public void setupAnim(PetRenderState s) {
        // The base call runs first and puts the parts back to their default pose. PetAnimator then
        // poses on top of that, so swapping the two calls would wipe out the animator's work.
        super.setupAnim(s);
        PetAnimator.animate(this, s);
    }
}
