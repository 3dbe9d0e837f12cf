package net.cytera.tamagotchi.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * One box-built layer per species. {@link PetModel} finds parts by name and {@link PetAnimator}
 * poses them, so each build only has to hang the right names in the right places: the head under
 * the body (the held-item layer walks root, body, head), legs under the root, and the species'
 * extras on the head or body. Model space is y-down with the ground at y = 24.
 */
@Environment(EnvType.CLIENT)
public final class PetModels {
    private PetModels() {}

    public static LayerDefinition createDesertDragon() {
        MeshDefinition mesh = new MeshDefinition();
        dragon(mesh);
        return layer(mesh);
    }

    public static LayerDefinition createJungleDragon() {
        MeshDefinition mesh = new MeshDefinition();
        // The crest is 1 pixel wide and centred on x. It stands on top of the head and runs back
        // past it.
        box(dragon(mesh), "crest", 0, -6, -2, -0.5F, -3, 0, 1, 3, 6);
        return layer(mesh);
    }

    public static LayerDefinition createTideDragon() {
        MeshDefinition mesh = new MeshDefinition();
        // The fins reuse the ear_ names, so they get whatever pose ears get.
        pair(dragon(mesh), "ear_", 3.5F, -5, -2, 0, -1, 0, 3, 2, 1); // fins
        return layer(mesh);
    }

    public static LayerDefinition createFrostPenguin() {
        MeshDefinition mesh = new MeshDefinition();
        // This is 7 wide, 8 tall and 6 deep on 3-high legs. The body centre is at y 17, so it
        // spans 13 to 21.
        PartDefinition body = biped(mesh, 7, 8, 6, 3);
        // Sits at the body's top (-h/2 = -4) and back face (d/2 = 3), so the head rests flush on
        // top at the back.
        head(body, -4, 3, 6);
        box(body, "scarf_tail", 1.5F, -3.5F, 3, 0, 0, 0, 2, 5, 1);
        return layer(mesh);
    }

    public static LayerDefinition createEmberPup() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = quad(mesh, 6, 6, 10, 6);
        PartDefinition head = head(body, -2, -5, 6);
        box(head, "jaw", 0, 0, -3, -2, 0, -3, 4, 1, 3);
        pair(head, "ear_", 2, -6, -2, -1, -3, 0, 2, 3, 1);
        tail(body, -2, 5, 1);
        return layer(mesh);
    }

    public static LayerDefinition createSculkWisp() {
        MeshDefinition mesh = new MeshDefinition();
        // No legs here. The body spans y 11 to 19 against ground at 24, so it hovers 5 pixels up.
        PartDefinition body = box(mesh.getRoot(), "body", 0, 15, 0, -4, -4, -3, 8, 8, 6);
        pair(head(body, -4, 3, 6), "antenna_", 1.5F, -6, -3, 0, -4, 0, 1, 4, 1);
        pair(body, "arm_", 4, -3, 0, 0, 0, -1, 1, 5, 2);
        box(body, "backpack", 0, -3, 3, -3, 0, 0, 6, 5, 3);
        tail(body, 3, 2, 3);
        return layer(mesh);
    }

    public static LayerDefinition createVoidKitten() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = quad(mesh, 5, 5, 9, 5);
        PartDefinition head = head(body, -1.5F, -4.5F, 5);
        box(head, "jaw", 0, 0, -2.5F, -1.5F, 0, -2.5F, 3, 1, 3);
        pair(head, "ear_", 1.5F, -5, -2, -1, -2, 0, 2, 2, 1);
        tail(body, -2, 4.5F, 2);
        return layer(mesh);
    }

    public static LayerDefinition createPebbleGolem() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition head = head(biped(mesh, 8, 8, 6, 4), -4, 3, 6);
        pair(head, "sprout_", 1.5F, -6, -4, 0, -3, 0, 1, 3, 1);
        box(head, "flower", 0, -6, -2, -1, -2, -1, 2, 2, 2);
        return layer(mesh);
    }

    public static LayerDefinition createHexToad() {
        MeshDefinition mesh = new MeshDefinition();
        // Built with box rather than head(), but it keeps the name "head" so the body-to-head
        // lookup still finds it.
        PartDefinition head = box(quad(mesh, 8, 4, 8, 3), "head", 0, -1, -4, -4, -4, -5, 8, 4, 5);
        box(head, "tongue", 0, -0.5F, -5, -1, 0, -6, 2, 1, 6);
        box(box(head, "hat", 0, -4, -2.5F, -3.5F, -1, -3.5F, 7, 1, 7), "hat_tip", 0, -1, 0, -2, -4, -2, 4, 4, 4);
        return layer(mesh);
    }

    public static LayerDefinition createMimic() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition body = quad(mesh, 10, 6, 8, 3);
        // Naming the lid "head" gives the held-item layer and the animator the part they look up
        // under body.
        box(body, "head", 0, -3, 4, -5, -3, -8, 10, 3, 8); // the lid, hinged at the back
        box(body, "tongue", 0, -3, 0, -1.5F, 0, -3, 3, 1, 5);
        return layer(mesh);
    }

    /** Walking dragon with jaw, wings and a three-link tail; returns the head for the extras. */
    private static PartDefinition dragon(MeshDefinition mesh) {
        PartDefinition body = quad(mesh, 8, 7, 12, 6);
        PartDefinition head = head(body, -3, -6, 7);
        box(head, "jaw", 0, 0, -2, -3, 0, -5, 6, 2, 5);
        // x = 4 is half the body width of 8, so each wing starts at the body's side.
        pair(body, "wing_", 4, -3.5F, -1, 0, -1, -3, 9, 1, 8);
        tail(body, -1, 6, 3);
        return head;
    }

    /** Four legs standing on the ground and a body on them with the backpack on top. */
    private static PartDefinition quad(MeshDefinition mesh, float w, float h, float l, float leg) {
        PartDefinition root = mesh.getRoot();
        // Legs are 2 by 2 and flush with the body's sides. Example l = 10: front legs span z -4 to
        // -2, inset 1 from the body's front at -5. Leg bottoms sit at y 24.
        pair(root, "leg_f", w / 2 - 1, 24 - leg, 2 - l / 2, -1, 0, -1, 2, leg, 2);
        pair(root, "leg_b", w / 2 - 1, 24 - leg, l / 2 - 2, -1, 0, -1, 2, leg, 2);
        // Resting on the legs. Example quad(6, 6, 10, 6): centre y 15, so the body spans 12 to 18
        // and the legs 18 to 24.
        PartDefinition body = box(root, "body", 0, 24 - leg - h / 2, 0, -w / 2, -h / 2, -l / 2, w, h, l);
        // The offset puts the pivot on the body's top, and the box rises 4 above it.
        box(body, "backpack", 0, -h / 2, 1, -3, -4, -3, 6, 4, 6);
        return body;
    }

    /** Two legs and an upright body with arms at its sides and the backpack on its back. */
    private static PartDefinition biped(MeshDefinition mesh, float w, float h, float d, float leg) {
        pair(mesh.getRoot(), "leg_", 2, 24 - leg, 0, -1.5F, 0, -1.5F, 3, leg, 3);
        PartDefinition body = box(mesh.getRoot(), "body", 0, 24 - leg - h / 2, 0, -w / 2, -h / 2, -d / 2, w, h, d);
        // Arms hang from 1 below the body's top and are h - 2 long, so they stop 1 above its
        // bottom.
        pair(body, "arm_", w / 2, 1 - h / 2, 0, 0, 0, -1, 1, h - 2, 2);
        box(body, "backpack", 0, 1 - h / 2, d / 2, -3, 0, 0, 6, 6, 3);
        return body;
    }

    /** A cube head of size s whose back bottom edge sits at (0, y, z) on the body. */
    private static PartDefinition head(PartDefinition body, float y, float z, float s) {
        // The box spans -s to 0 in y and z, so the pivot is at the back bottom edge, centred in x.
        return box(body, "head", 0, y, z, -s / 2, -s, -s, s, s, s);
    }

    /** tail, tail2, tail3: links chained straight back, each 5 long. */
    private static void tail(PartDefinition body, float y, float z, int links) {
        PartDefinition p = body;
        for (int i = 1; i <= links; i++) {
            // Only the first link uses (y, z). Later links hang 5 back from their parent's pivot,
            // so the 5-long boxes chain end to end. links = 1 gives only "tail".
            p = box(p, i == 1 ? "tail" : "tail" + i, 0, i == 1 ? y : 0, i == 1 ? z : 5, -1, -1, 0, 2, 2, 5);
        }
    }

    /** name + "l" at +x and its mirror name + "r" at -x. */
    private static void pair(PartDefinition p, String name, float x, float y, float z,
                             float bx, float by, float bz, float w, float h, float d) {
        box(p, name + "l", x, y, z, bx, by, bz, w, h, d);
        // -bx - w mirrors the span exactly. Example: bx = 0, w = 1 spans 0 to 1 on the left and -1
        // to 0 on the right.
        box(p, name + "r", -x, y, z, -bx - w, by, bz, w, h, d);
    }

    private static PartDefinition box(PartDefinition p, String name, float x, float y, float z,
                                      float bx, float by, float bz, float w, float h, float d) {
        // Every cube samples the texture from (0, 0). Reusing a name under the same parent
        // replaces the earlier part.
        return p.addOrReplaceChild(name, CubeListBuilder.create().texOffs(0, 0).addBox(bx, by, bz, w, h, d),
                PartPose.offset(x, y, z));
    }

    private static LayerDefinition layer(MeshDefinition mesh) {
        // Must match the size of the species texture, 64 by 64.
        return LayerDefinition.create(mesh, 64, 64);
    }
}
