package net.cytera.tamagotchi.client.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.cytera.tamagotchi.client.render.PetRenderState;
import net.cytera.tamagotchi.pet.PetAction;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * Procedural per-species idle and state poses for the shared {@link PetModel}: an idle pulse
 * (breathing, looking, tail sway, fidget twitches), locomotion gaits for walking, swimming and
 * flying, rest poses, and one-shot {@link PetAction} keyframes. Most joint moves are added to the
 * parts' current values; a few folds set the pitch outright.
 */
@Environment(EnvType.CLIENT)
public final class PetAnimator {

    private static final float PI = (float) Math.PI;

    private PetAnimator() {}

    /** Smooth 0→1→0 bump over t in [0, 1] — the standard in/out envelope for every action. */
    static float env(float t) {
        // t outside [0, 1] goes negative, e.g. t = 1.5 gives sin(1.5π) = -1, so callers keep t
        // inside the range. At t = 0.5 the envelope peaks at 1; at 0 and 1 it returns to 0, so
        // action poses blend in and out with no snap.
        return Mth.sin(t * PI);
    }

    /** Parabolic 0→1→0 bump inside [from, to], 0 outside — hop apexes and strikes. */
    static float hop(float t, float from, float to) {
        // Returns 0 outside the window, so several hops can share one timeline without
        // overlapping. The caller must pass to > from, or the division below divides by zero.
        if (t < from || t > to) return 0.0F;
        float p = (t - from) / (to - from);
        // Peaks at exactly 1 when p = 0.5, since 4 · 0.5 · 0.5 = 1. For example, hop(0.8, 0.72,
        // 1.0) gives p ≈ 0.286 and a value of about 0.82.
        return 4.0F * p * (1.0F - p);
    }

    /** Clamped 0→1 ramp through [from, to]. */
    static float ramp(float t, float from, float to) {
        // With from == to the division yields ±Infinity or NaN, so callers always pass a non-empty
        // span. Mth.clamp holds the result to [0, 1] before and after the window.
        return Mth.clamp((t - from) / (to - from), 0.0F, 1.0F);
    }

    /** Sporadic spikes (0..1) from the peaks of a slow sine — micro-fidgets. */
    static float twitch(float age, float rate, float phase) {
        float n = Mth.sin(age * rate + phase);
        // Only the top 4% of the sine counts, so the result is zero most of the time and climbs
        // 0→1 only as n nears its peak. For example, n = 0.98 gives 0.5. Rate and phase spread the
        // spikes apart per part.
        return n > 0.96F ? (n - 0.96F) / 0.04F : 0.0F;
    }

    /** Null-safe additive rotation. */
    static void rot(@Nullable ModelPart p, float x, float y, float z) {
        if (p != null) {
            // Rotations are added, so every layer that runs in a frame stacks on the pose left by
            // earlier layers. This depends on the model resetting its parts to the baseline before
            // animate runs.
            p.xRot += x;
            p.yRot += y;
            p.zRot += z;
        }
    }

    /** Null-safe additive pivot offset for poses that tuck the body or sit the chassis down. */
    static void off(@Nullable ModelPart p, float x, float y, float z) {
        if (p != null) {
            p.x += x;
            p.y += y;
            p.z += z;
        }
    }

    /** Absolute pitch for folds that replace the baseline stance (tuck, kneel, sit). */
    static void setX(@Nullable ModelPart p, float x) {
        if (p != null) {
            // This overwrites whatever earlier layers added to xRot, such as the gait or the idle
            // sway. Any later additive layer still stacks on top of it.
            p.xRot = x;
        }
    }

    static boolean quadruped(PetModel m) {
        // Only two legs are checked. Callers that go on to write legFR or legBR directly rely on
        // four-legged rigs always having all four legs.
        return m.legFL != null && m.legBL != null;
    }

    /** Bodies that express by nodding/tilting the whole animal instead of a neck. */
    static boolean bodyLooks(PetSpecies s) {
        return s == PetSpecies.SCULK_WISP
            || s == PetSpecies.PEBBLE_GOLEM
            || s == PetSpecies.MIMIC;
    }

    /** Entry point. Layers: look + idle → gait → sub-state pose → action keyframe → wisp float. */
    public static void animate(PetModel m, PetRenderState s) {
        // The root is fetched once here and used for the wisp bob at the end, after every other
        // layer has moved it.
        ModelPart root = m.rootPart();
        float age = s.ageInTicks;
        float wa = s.walkAnimationPos;
        // Capped at 1 so every gait amplitude scaled by speed stays at or below its designed
        // maximum.
        float ws = Math.min(1.0F, s.walkAnimationSpeed);
        PetSpecies sp = m.species;

        boolean sleeping = s.has(TamaPet.F_SLEEPING);
        boolean zoomy = s.has(TamaPet.F_RUNNING);
        boolean bathing = s.has(TamaPet.F_BATHING);
        boolean flying = s.has(TamaPet.F_FLYING);

        // Conditional themed parts and closed-mouth defaults, set fresh every frame.
        if (m.backpack != null) m.backpack.visible = s.has(TamaPet.F_BACKPACK);
        if (m.tongue != null && sp == PetSpecies.HEX_TOAD) m.tongue.visible = false;

        // Order matters. The idle pulse, gait and look yaw come first, so the poses and actions
        // after them add on top of those values or overwrite them with setX.
        look(m, s, sleeping);
        idle(m, s, age, sleeping);

        // Locomotion layer.
        if (zoomy) {
            // The zoomy run ignores the real walk input. It drives the limb cycle from age at 1.5×
            // speed with full stride, so the pet races even while standing still.
            gait(m, s, age * 1.5F, 1.0F, age);
        } else if (flying) {
            fly(m, s, age);
        } else if (!sleeping && !s.sitting && !bathing && !s.has(TamaPet.F_SLIDING)) {
            gait(m, s, wa, ws, age);
        }

        // Sub-state pose; attitudes stack on top.
        if (sleeping) {
            sleepPose(m, s, age);
        } else if (s.sitting || s.has(TamaPet.F_BEGGING) || s.has(TamaPet.F_WARMING)) {
            sitPose(m, s);
        }
        if (s.has(TamaPet.F_SLIDING)) slide(m, s, age);
        if (bathing) {
            off(m.body, 0.0F, 2.5F, 0.0F);
            rot(m.body, 0.0F, 0.0F, Mth.sin(age * 0.9F) * 0.15F);
            rot(m.head, -0.3F, 0.0F, Mth.sin(age * 0.9F + 1.0F) * 0.2F);
        }
        if (s.has(TamaPet.F_DANCING)) dance(m, s, age);
        if (s.has(TamaPet.F_SCARED)) scared(m, s, age);
        if (s.has(TamaPet.F_BEGGING)) beg(m, s, age);
        // Sleep takes priority over crouching, so a sleeping pet never gets the crouch offsets
        // added to its lying pose.
        if ((s.has(TamaPet.F_CHASING) || s.has(TamaPet.F_AGGRESSIVE)) && !sleeping) {
            crouch(m, s, age);
        }

        // One-shot action bursts apply for their duration only.
        if (s.action != null && s.actionT >= 0.0F) {
            action(m, s, s.action, s.actionT, age);
        }

        // The wisp hovers with a slow bob, sinking lower while asleep.
        if (sp == PetSpecies.SCULK_WISP) {
            // This is applied after everything else, so the float adds to any hop the actions put
            // on root.y. The base is -1.5 with ±0.8 of bob; asleep, it comes to +1.0 ± 0.8, which
            // sinks the wisp lower.
            root.y += -1.5F + Mth.sin(age * 0.1F) * 0.8F + (sleeping ? 2.5F : 0.0F);
        }
    }

    // ─── Layers ──────────────────────────────────────────────────────────────────

    /** Turn toward the look direction: heads take most of the yaw, body-lookers lean the body. */
    static void look(PetModel m, PetRenderState s, boolean sleeping) {
        // Asleep, the head keeps its rest pose and ignores the look direction.
        if (sleeping) return;
        // The render state gives yaw and pitch in degrees, while ModelPart rotations are in
        // radians.
        float yaw = s.yRot * (PI / 180.0F);
        float pitch = s.xRot * (PI / 180.0F);
        if (bodyLooks(m.species)) {
            rot(m.body, pitch * 0.25F, yaw * 0.45F, 0.0F);
            if (m.species == PetSpecies.MIMIC) {
                // Only upward looks, where pitch is negative, open the lid. Half of that upward
                // pitch becomes a negative head xRot, and downward looks add nothing.
                rot(m.head, -Math.max(0.0F, -pitch) * 0.5F, 0.0F, 0.0F);
            }
        } else {
            rot(m.head, pitch, yaw * 0.85F, 0.0F);
        }
    }

    /** The "alive" pulse: breathing, tail sway, ear/wing fidgets and small rigging sways. */
    static void idle(PetModel m, PetRenderState s, float age, boolean sleeping) {
        // Sleep breathes slower (0.06 vs 0.09) and deeper (0.35 vs 0.18 body rise).
        float breathe = Mth.sin(age * (sleeping ? 0.06F : 0.09F));

        if (m.body != null) {
            m.body.y += breathe * (sleeping ? 0.35F : 0.18F);
        }

        // Tail: happy pets wag wide and fast, sad pets sway slowly.
        float mood = s.tame ? Mth.clamp((s.mood - 40.0F) / 50.0F, 0.0F, 1.0F) : 0.4F;
        // At mood 0 the wag runs at 0.08 rad/tick with 0.12 amplitude, and at mood 1 at 0.20 with
        // 0.32. Each tail segment below scales this up a little for a whip effect.
        float wag = Mth.sin(age * (0.08F + mood * 0.12F)) * (0.12F + mood * 0.2F);
        rot(m.tail, 0.0F, wag, 0.0F);
        rot(m.tail2, 0.0F, wag * 1.2F, 0.0F);
        rot(m.tail3, 0.0F, wag * 1.3F, 0.0F);

        // Ear twitches — sporadic spikes at different phases per ear.
        rot(m.earL, 0.0F, 0.0F, twitch(age, 0.045F, 1.3F) * 0.35F);
        rot(m.earR, 0.0F, 0.0F, -twitch(age, 0.045F, 2.9F) * 0.35F);

        // Wing twitch: a sparse flap now and then on top of a slight breathing sway.
        float wing = twitch(age, 0.03F, 0.7F) * Mth.sin(age * 2.2F) * 0.5F;
        rot(m.wingL, 0.0F, 0.0F, breathe * 0.04F + wing);
        rot(m.wingR, 0.0F, 0.0F, -(breathe * 0.04F + wing));

        // Rigging idles — tiny asynchronous sways so accessories never sit frozen.
        rot(m.scarfTail, Mth.sin(age * 0.07F) * 0.06F, 0.0F, Mth.sin(age * 0.05F) * 0.05F);
        rot(m.antennaL, Mth.sin(age * 0.08F) * 0.08F, 0.0F, Mth.sin(age * 0.11F) * 0.08F);
        rot(m.antennaR, Mth.sin(age * 0.08F + 1.5F) * 0.08F, 0.0F, -Mth.sin(age * 0.11F + 0.7F) * 0.08F);
        rot(m.sproutL, 0.0F, 0.0F, Mth.sin(age * 0.07F) * 0.1F);
        rot(m.sproutR, 0.0F, 0.0F, -Mth.sin(age * 0.07F + 0.5F) * 0.1F);
        rot(m.hatTip, 0.0F, 0.0F, Mth.sin(age * 0.06F) * 0.08F);
        rot(m.crest, Mth.sin(age * 0.06F) * 0.05F, 0.0F, 0.0F);

        // Toad throat-swell: lazy pulse.
        if (m.species == PetSpecies.HEX_TOAD && m.head != null) {
            float pulse = Math.max(0.0F, Mth.sin(age * 0.18F)) * 0.04F;
            // Set, not multiplied. This resets yScale each frame, and the PETTED action later
            // multiplies onto it.
            m.head.yScale = 1.0F + pulse;
        }
        // Mimic resting: barely-there breath tilting the lid.
        if (m.species == PetSpecies.MIMIC && !sleeping) {
            rot(m.head, -Math.max(0.0F, breathe) * 0.06F, 0.0F, 0.0F);
        }
    }

    /** Per-species locomotion. {@code walk,speed} drive the limb cycle; {@code age} times swim/float. */
    static void gait(PetModel m, PetRenderState s, float walk, float speed, float age) {
        // Swimmers in water get an undulating swim cycle instead of their walk.
        PetSpecies.Gait gait = m.species.gait();
        // A swimmer that is out of water falls through to the SWIM trot case below.
        if (gait == PetSpecies.Gait.SWIM && s.swimming) {
            float sw = age * 0.35F;
            rot(m.body, 0.0F, Mth.sin(sw) * 0.08F, 0.0F);
            rot(m.tail, 0.0F, Mth.sin(sw - 0.8F) * 0.35F, 0.0F);
            rot(m.tail2, 0.0F, Mth.sin(sw - 1.6F) * 0.45F, 0.0F);
            rot(m.tail3, 0.0F, Mth.sin(sw - 2.4F) * 0.5F, 0.0F);
            // The array literal can hold nulls for rigs without four legs, so each entry is
            // checked.
            for (ModelPart l : new ModelPart[] {m.legFL, m.legFR, m.legBL, m.legBR}) {
                if (l != null) {
                    l.xRot += 1.1F + Mth.sin(sw * 1.5F) * 0.2F; // streamlined tuck + flutter
                }
            }
            rot(m.earL, 0.0F, 0.0F, Mth.sin(sw) * 0.25F);
            rot(m.earR, 0.0F, 0.0F, -Mth.sin(sw) * 0.25F);
            return;
        }
        switch (gait) {
            case WALK, SWIM -> { // paired-diagonal trot
                // 0.6662 is the stride frequency used by the standard quadruped walk cycle.
                // Diagonal pairs (FR+BL, FL+BR) swing in opposite phase.
                float ph = Mth.cos(walk * 0.6662F) * 1.2F * speed;
                rot(m.legFR, ph, 0.0F, 0.0F);
                rot(m.legBL, ph, 0.0F, 0.0F);
                rot(m.legFL, -ph, 0.0F, 0.0F);
                rot(m.legBR, -ph, 0.0F, 0.0F);
                // abs(sin) at the same frequency lifts the body twice per stride, once per
                // footfall.
                off(m.body, 0.0F, -Math.abs(Mth.sin(walk * 0.6662F)) * 0.7F * speed, 0.0F);
                rot(m.head, Mth.sin(walk * 1.3324F) * 0.06F * speed, 0.0F, 0.0F);
                rot(m.tail, -0.15F * speed, Mth.sin(walk * 0.6662F) * 0.35F * speed, 0.0F);
                rot(m.wingL, 0.0F, 0.0F, -0.25F * speed);
                rot(m.wingR, 0.0F, 0.0F, 0.25F * speed);
                // Mimic: chomp-walk (lid opens per step) with a body sway.
                if (m.species == PetSpecies.MIMIC) {
                    rot(m.head, -Math.abs(Mth.sin(walk * 0.6662F)) * 0.18F * speed, 0.0F, 0.0F);
                    rot(m.body, 0.0F, 0.0F, Mth.sin(walk * 0.6662F) * 0.06F * speed);
                }
            }
            case WADDLE -> { // bipedal waddle: exaggerated side-to-side + toddle
                float ph = walk * 0.6662F * 1.3F;
                rot(m.body, 0.0F, 0.0F, Mth.sin(ph) * 0.16F * speed);
                rot(m.legL, Mth.cos(ph) * 0.7F * speed, 0.0F, 0.0F);
                rot(m.legR, -Mth.cos(ph) * 0.7F * speed, 0.0F, 0.0F);
                // Each leg lifts only during its own half of the cycle, so the two feet alternate
                // and never lift together.
                off(m.legL, 0.0F, -Math.max(0.0F, Mth.sin(ph)) * 0.8F * speed, 0.0F);
                off(m.legR, 0.0F, -Math.max(0.0F, -Mth.sin(ph)) * 0.8F * speed, 0.0F);
                rot(m.armL, 0.0F, 0.0F, -(0.25F + Math.abs(Mth.sin(ph)) * 0.35F) * speed);
                rot(m.armR, 0.0F, 0.0F, (0.25F + Math.abs(Mth.sin(ph)) * 0.35F) * speed);
                rot(m.head, 0.0F, 0.0F, -Mth.sin(ph) * 0.08F * speed);
            }
            case HOP -> { // hop-gallop: hind legs kick the ground when moving
                // Half of the 0.45 sine period gives one kick. At speed 0 there is no kick, so a
                // HOP pet that stands still stays on the ground.
                float kick = Math.abs(Mth.sin(walk * 0.45F)) * speed;
                m.rootPart().y -= kick * 3.2F;
                rot(m.legBL, kick * 0.9F, 0.0F, 0.0F);
                rot(m.legBR, kick * 0.9F, 0.0F, 0.0F);
                rot(m.legFL, -kick * 0.6F, 0.0F, 0.0F);
                rot(m.legFR, -kick * 0.6F, 0.0F, 0.0F);
                rot(m.body, -kick * 0.18F, 0.0F, 0.0F);
                rot(m.hat, -kick * 0.25F, 0.0F, 0.0F);
            }
            case FLOAT -> { // drift forward, trailing tails ripple, arms sway
                rot(m.body, speed * 0.3F, 0.0F, 0.0F);
                rot(m.tail, speed * 0.4F + Mth.sin(age * 0.13F) * 0.15F, 0.0F, 0.0F);
                rot(m.tail2, speed * 0.3F + Mth.sin(age * 0.13F - 0.8F) * 0.2F, 0.0F, 0.0F);
                rot(m.tail3, speed * 0.2F + Mth.sin(age * 0.13F - 1.6F) * 0.25F, 0.0F, 0.0F);
                rot(m.armL, 0.0F, 0.0F, -0.15F - Mth.sin(age * 0.1F) * 0.15F - speed * 0.3F);
                rot(m.armR, 0.0F, 0.0F, 0.15F + Mth.sin(age * 0.1F) * 0.15F + speed * 0.3F);
            }
            // Any other gait has no limb cycle, and the pet just keeps its idle pose.
            default -> { }
        }
    }

    /** Sit pose: body settles, limbs fold. Missing rig parts are safely null. */
    static void sitPose(PetModel m, PetRenderState s) {
        // The named species have their own bespoke rigs. All others go to the generic quadruped
        // branch, or get no sit pose if they lack front-left or back-left legs.
        switch (m.species) {
            case FROST_PENGUIN -> {
                off(m.body, 0.0F, 1.4F, 0.0F);
                setX(m.legL, -1.35F);
                setX(m.legR, -1.35F);
                off(m.legL, 0.0F, 0.4F, 0.0F);
                off(m.legR, 0.0F, 0.4F, 0.0F);
            }
            case PEBBLE_GOLEM -> {
                off(m.body, 0.0F, 1.4F, 0.0F); // squats: legs bend forward
                setX(m.legL, -1.35F);
                setX(m.legR, -1.35F);
                off(m.legL, 0.0F, 0.4F, 0.0F);
                off(m.legR, 0.0F, 0.4F, 0.0F);
            }
            case HEX_TOAD -> off(m.body, 0.0F, 0.6F, 0.0F); // settle to belly height
            case SCULK_WISP -> m.rootPart().y += 1.8F;       // hover lower
            case MIMIC -> { // body sinks while the feet pull up
                off(m.body, 0.0F, 2.5F, 0.0F);
                for (ModelPart l : new ModelPart[] {m.legFL, m.legFR, m.legBL, m.legBR}) {
                    off(l, 0.0F, -0.5F, 0.0F);
                }
            }
            default -> {
                if (quadruped(m)) {
                    rot(m.body, -0.55F, 0.0F, 0.0F); // rump drops, hind legs fold under
                    off(m.body, 0.0F, 2.4F, 0.0F);
                    rot(m.head, 0.5F, 0.0F, 0.0F);
                    rot(m.legFL, -0.12F, 0.0F, 0.0F);
                    rot(m.legFR, -0.12F, 0.0F, 0.0F);
                    // Hind legs are written directly, with no null check. This relies on the
                    // quadruped check guaranteeing both back legs are present.
                    for (ModelPart l : new ModelPart[] {m.legBL, m.legBR}) {
                        l.xRot = -1.45F;
                        l.y += 2.6F;
                        l.z -= 1.0F;
                    }
                    rot(m.tail, -0.5F, 0.0F, 0.0F);
                    rot(m.wingL, 0.0F, 0.0F, -0.35F);
                    rot(m.wingR, 0.0F, 0.0F, 0.35F);
                }
            }
        }
    }

    /** Sleep pose per species; quadrupeds lie down with legs tucked and head rolled aside. */
    static void sleepPose(PetModel m, PetRenderState s, float age) {
        switch (m.species) {
            case FROST_PENGUIN, PEBBLE_GOLEM -> { // sit down and slump to one side
                off(m.body, 0.0F, 1.6F, 0.0F);
                rot(m.body, 0.08F, 0.0F, 0.08F);
                rot(m.head, 0.1F, 0.15F, 0.32F);
                setX(m.legL, -1.4F);
                setX(m.legR, -1.4F);
                off(m.legL, 0.0F, 0.4F, 0.0F);
                off(m.legR, 0.0F, 0.4F, 0.0F);
                rot(m.armL, 0.0F, 0.0F, 0.15F);
                rot(m.armR, 0.0F, 0.0F, -0.15F);
            }
            case HEX_TOAD -> {
                off(m.body, 0.0F, 0.9F, 0.0F);
                rot(m.head, 0.12F, 0.0F, 0.0F);
            }
            case SCULK_WISP -> { // droops forward, antennae and arms hang
                rot(m.body, 0.18F, 0.0F, 0.1F);
                rot(m.antennaL, 0.5F, 0.0F, 0.2F);
                rot(m.antennaR, 0.5F, 0.0F, -0.2F);
                rot(m.armL, 0.0F, 0.0F, 0.25F);
                rot(m.armR, 0.0F, 0.0F, -0.25F);
            }
            case MIMIC -> {
                off(m.body, 0.0F, 2.5F, 0.0F);
                for (ModelPart l : new ModelPart[] {m.legFL, m.legFR, m.legBL, m.legBR}) {
                    off(l, 0.0F, -0.5F, 0.0F);
                }
                rot(m.head, 0.21F, 0.0F, 0.0F); // lid settles shut
            }
            default -> {
                // All four legs are written directly, which assumes a quadruped rig always has
                // legFR and legBR as well.
                if (quadruped(m)) { // lying down: legs tuck, head rolls aside
                    off(m.body, 0.0F, 3.4F, 0.0F);
                    rot(m.body, 0.04F, 0.0F, 0.0F);
                    // The front legs fold forward and the hind legs fold back, absolute values
                    // that replace any gait swing.
                    m.legFL.xRot = -1.5F;
                    m.legFR.xRot = -1.5F;
                    m.legBL.xRot = 1.5F;
                    m.legBR.xRot = 1.5F;
                    for (ModelPart l : new ModelPart[] {m.legFL, m.legFR, m.legBL, m.legBR}) {
                        l.y += 2.9F;
                    }
                    rot(m.head, 0.1F, 0.42F, 0.3F);
                    off(m.head, 0.0F, 1.0F, 0.0F);
                    rot(m.tail, -0.45F, 0.9F, 0.0F);
                    rot(m.tail2, 0.0F, 0.7F, 0.0F);
                    rot(m.tail3, 0.0F, 0.5F, 0.0F);
                    rot(m.wingL, 0.0F, 0.0F, 0.45F);
                    rot(m.wingR, 0.0F, 0.0F, -0.45F);
                    rot(m.earL, 0.3F, 0.0F, -0.2F);
                    rot(m.earR, 0.3F, 0.0F, 0.2F);
                }
            }
        }
    }

    /** Flight: wing beat, forward body tilt and a bob. */
    static void fly(PetModel m, PetRenderState s, float age) {
        float beat = Mth.sin(age * 1.1F);
        rot(m.wingL, 0.0F, 0.0F, beat * 0.75F - 0.15F);
        rot(m.wingR, 0.0F, 0.0F, -beat * 0.75F + 0.15F);
        rot(m.body, 0.18F, 0.0F, 0.0F);
        rot(m.head, -0.15F, 0.0F, 0.0F);
        // The bob runs at the wing-beat frequency but 1.2 rad out of phase, so the body rises a
        // moment after each stroke.
        m.rootPart().y += Mth.sin(age * 1.1F + 1.2F) * 0.7F;
        if (quadruped(m)) { // tuck legs, tail trailing behind
            // Absolute pitch is used so the tuck looks the same whatever the idle layer left
            // behind.
            m.legFL.xRot = -0.9F;
            m.legFR.xRot = -0.9F;
            m.legBL.xRot = 1.0F;
            m.legBR.xRot = 1.0F;
        }
        rot(m.tail, 0.25F, Mth.sin(age * 0.35F) * 0.2F, 0.0F);
        rot(m.tail2, -0.1F, Mth.sin(age * 0.35F - 0.6F) * 0.25F, 0.0F);
        rot(m.earL, 0.4F, 0.0F, 0.0F);
        rot(m.earR, 0.4F, 0.0F, 0.0F);
    }

    /** Belly slide: body tips forward flat, head counter-pitches up, legs trail back, arms out. */
    static void slide(PetModel m, PetRenderState s, float age) {
        rot(m.body, 1.25F, 0.0F, 0.0F);
        off(m.body, 0.0F, 0.5F, 0.0F);
        rot(m.head, -1.0F, 0.0F, 0.0F);
        setX(m.legL, 1.2F);
        setX(m.legR, 1.2F);
        rot(m.armL, 0.0F, 0.0F, -1.1F);
        rot(m.armR, 0.0F, 0.0F, 1.1F);
    }

    /** Dance: side-to-side sway with bounces, arms up, wings and ears flapping. */
    static void dance(PetModel m, PetRenderState s, float age) {
        float beat = age * 0.5F;
        rot(m.body, 0.0F, 0.0F, Mth.sin(beat) * 0.22F);
        rot(m.head, 0.0F, 0.0F, -Mth.sin(beat) * 0.25F);
        m.rootPart().y -= Math.abs(Mth.sin(beat)) * 1.6F;
        rot(m.tail, 0.0F, Mth.sin(beat * 2.0F) * 0.5F, 0.0F);
        rot(m.armL, 0.0F, 0.0F, -1.2F - Mth.sin(beat) * 0.4F);
        // Both arms take -sin, so as the body sways they tilt together in one direction rather
        // than mirroring.
        rot(m.armR, 0.0F, 0.0F, 1.2F - Mth.sin(beat) * 0.4F);
        rot(m.wingL, 0.0F, 0.0F, Mth.sin(beat * 2.0F) * 0.35F);
        rot(m.wingR, 0.0F, 0.0F, -Mth.sin(beat * 2.0F) * 0.35F);
        rot(m.earL, 0.0F, 0.0F, Mth.sin(beat * 2.0F) * 0.3F);
        rot(m.earR, 0.0F, 0.0F, -Mth.sin(beat * 2.0F) * 0.3F);
        if (m.species == PetSpecies.MIMIC) {
            rot(m.head, -Math.abs(Mth.sin(beat)) * 0.4F, 0.0F, 0.0F);
        }
    }

    /** Scared: trembling, cowering low, ears back, tail tucked. */
    static void scared(PetModel m, PetRenderState s, float age) {
        m.rootPart().x += Mth.sin(age * 2.7F) * 0.22F;
        off(m.body, 0.0F, 0.8F, 0.0F);
        rot(m.head, 0.2F, 0.0F, 0.0F);
        rot(m.earL, 0.5F, 0.0F, -0.4F);
        rot(m.earR, 0.5F, 0.0F, 0.4F);
        rot(m.tail, -0.7F, 0.0F, 0.0F);
        rot(m.wingL, 0.0F, 0.0F, -0.5F);
        rot(m.wingR, 0.0F, 0.0F, 0.5F);
        rot(m.armL, 0.0F, 0.0F, 0.2F);
        rot(m.armR, 0.0F, 0.0F, -0.2F);
    }

    /** Begging: head tilts up and sways, tail wags; quadrupeds rear up with front paws raised. */
    static void beg(PetModel m, PetRenderState s, float age) {
        rot(m.head, -0.25F, 0.0F, Mth.sin(age * 0.08F) * 0.28F);
        rot(m.tail, 0.0F, Mth.sin(age * 0.6F) * 0.45F, 0.0F);
        // The mimic and the toad count as quadrupeds but have no paws to raise, so they get only
        // the head and tail parts.
        if (quadruped(m) && m.species != PetSpecies.MIMIC && m.species != PetSpecies.HEX_TOAD) {
            rot(m.body, -0.3F, 0.0F, 0.0F);
            rot(m.head, 0.3F, 0.0F, 0.0F);
            // The raised paws paddle in opposite phase (+sin and -sin).
            m.legFL.xRot = -1.3F + Mth.sin(age * 0.3F) * 0.15F;
            m.legFR.xRot = -1.3F - Mth.sin(age * 0.3F) * 0.15F;
            m.legFL.y -= 1.5F;
            m.legFR.y -= 1.5F;
        }
        rot(m.armL, 0.0F, 0.0F, -0.9F);
        rot(m.armR, 0.0F, 0.0F, 0.9F);
    }

    /** Crouch: quadrupeds lower and lean in with a twitching tail; the mimic's lid snaps. */
    static void crouch(PetModel m, PetRenderState s, float age) {
        if (quadruped(m) && m.species != PetSpecies.MIMIC) {
            off(m.body, 0.0F, 0.9F, 0.0F);
            rot(m.body, 0.08F, 0.0F, 0.0F);
            rot(m.head, 0.1F, 0.0F, 0.0F);
            rot(m.earL, 0.4F, 0.0F, 0.0F);
            rot(m.earR, 0.4F, 0.0F, 0.0F);
            rot(m.tail, 0.2F, Mth.sin(age * 0.9F) * 0.25F, 0.0F);
        }
        // The mimic's lid snaps only under F_AGGRESSIVE, not under F_CHASING, even though either
        // flag calls crouch.
        if (m.species == PetSpecies.MIMIC && s.has(TamaPet.F_AGGRESSIVE)) {
            rot(m.head, -Math.abs(Mth.sin(age * 0.35F)) * 0.45F, 0.0F, 0.0F);
        }
    }

    // ─── One-shot actions ────────────────────────────────────────────────────────

    /** Per-species action keyframes; {@code t} is the action's progress from 0 to 1. */
    static void action(PetModel m, PetRenderState s, PetAction a, float t, float age) {
        // A single envelope is shared by every action, so each one starts and ends at the neutral
        // pose.
        float e = env(t);
        ModelPart root = m.rootPart();
        PetSpecies sp = m.species;
        switch (a) {
            case PETTED, GROOMED -> { // happy head tilt, fast wag, small bounce at the end
                rot(m.head, -0.35F * e, 0.0F, Mth.sin(t * PI * 3.0F) * 0.3F * e);
                rot(m.body, 0.0F, 0.0F, Mth.sin(t * PI * 6.0F) * 0.07F * e);
                // Ten half-cycles over the action's life give about five full wags.
                rot(m.tail, 0.2F * e, Mth.sin(t * PI * 10.0F) * 0.6F * e, 0.0F); // happy fast wag
                // Content ear droop + a soft wing flutter.
                rot(m.earL, -0.3F * e, 0.0F, 0.25F * e);
                rot(m.earR, -0.3F * e, 0.0F, -0.25F * e);
                rot(m.wingL, 0.0F, 0.0F, Mth.sin(t * PI * 8.0F) * 0.3F * e);
                rot(m.wingR, 0.0F, 0.0F, -Mth.sin(t * PI * 8.0F) * 0.3F * e);
                // Arms out.
                rot(m.armL, 0.0F, 0.0F, -0.8F * e);
                rot(m.armR, 0.0F, 0.0F, 0.8F * e);
                root.y -= hop(t, 0.72F, 1.0F) * 2.2F; // tiny happy bounce as the action ends
                if (sp == PetSpecies.MIMIC) { // lid opens, tongue out
                    rot(m.head, -0.3F * e, 0.0F, 0.0F);
                    off(m.tongue, 0.0F, 0.0F, -2.5F * e);
                    rot(m.tongue, 0.3F * e, 0.0F, 0.0F);
                }
                if (sp == PetSpecies.HEX_TOAD && m.head != null) { // throat swells
                    // This multiplies onto the idle throat pulse instead of replacing it, so both
                    // scales combine.
                    m.head.yScale *= 1.0F + 0.12F * e;
                }
            }
            case EAT -> {
                // Nodding pecks with a chewing jaw.
                float nod = 0.55F + 0.25F * Mth.sin(t * PI * 6.0F);
                if (bodyLooks(sp)) {
                    rot(m.body, 0.25F * e * nod, 0.0F, 0.0F);
                } else {
                    rot(m.head, nod * e, 0.0F, 0.0F);
                }
                rot(m.jaw, Math.max(0.0F, Mth.sin(t * PI * 12.0F)) * 0.45F * e, 0.0F, 0.0F);
                if (sp == PetSpecies.MIMIC) {
                    // Fast chomps with the lid.
                    rot(m.head, -Math.max(0.0F, Mth.sin(t * PI * 8.0F)) * 0.6F * e, 0.0F, 0.0F);
                }
                // The tongue is shown only for t in (0.2, 0.45). ramp remaps that window to 0..1,
                // so zScale goes 0.3 → 1.1 → 0.3 within it.
                if (sp == PetSpecies.HEX_TOAD && m.tongue != null && t > 0.2F && t < 0.45F) {
                    m.tongue.visible = true;
                    m.tongue.zScale = 0.3F + env(ramp(t, 0.2F, 0.45F)) * 0.8F;
                    m.tongue.xRot += 0.6F; // tongue flicks down toward the food
                }
                rot(m.tail, 0.0F, Mth.sin(t * PI * 8.0F) * 0.3F * e, 0.0F);
            }
            case ATTACK -> { // coil back, strike forward, settle
                // The coil rises over 0–0.4 and then releases over 0.4–0.55, while the strike is a
                // hop over 0.4–0.8. At t = 0.4 the coil is at its full 1 and the strike starts at
                // 0.
                float coil = t < 0.4F ? ramp(t, 0.0F, 0.4F) : 1.0F - ramp(t, 0.4F, 0.55F);
                float strike = hop(t, 0.4F, 0.8F);
                // The body goes back by +1.2 z at full coil and forward by -2.2 z at the strike's
                // peak (t = 0.6).
                off(m.body, 0.0F, 0.0F, 1.2F * coil - 2.2F * strike); // pull back, then lunge
                rot(m.head, -0.3F * coil + 0.35F * strike, 0.0F, 0.0F);
                rot(m.jaw, 0.7F * strike, 0.0F, 0.0F);
                // Ears flatten back during the attack.
                rot(m.earL, 0.4F * e, 0.0F, 0.0F);
                rot(m.earR, 0.4F * e, 0.0F, 0.0F);
                if (sp == PetSpecies.MIMIC) { // lid gapes wide, then snaps shut on the strike
                    rot(m.head, -1.0F * coil + 0.9F * strike, 0.0F, 0.0F);
                }
                if (sp == PetSpecies.FROST_PENGUIN) { // flipper chop
                    rot(m.armR, -2.6F * coil + 2.0F * strike, 0.0F, 0.3F * e);
                }
                if (sp == PetSpecies.PEBBLE_GOLEM) { // two-fisted slam with a small jump
                    rot(m.armL, -2.4F * coil + 2.4F * strike, 0.0F, 0.0F);
                    rot(m.armR, -2.4F * coil + 2.4F * strike, 0.0F, 0.0F);
                    root.y -= hop(t, 0.1F, 0.5F) * 3.0F;
                }
                if (sp == PetSpecies.HEX_TOAD && m.tongue != null) {
                    // visible is written on every frame of the attack, so the tongue hides again
                    // once the lash window closes.
                    m.tongue.visible = t > 0.35F && t < 0.85F; // tongue lash during the strike
                    m.tongue.zScale = 0.2F + hop(t, 0.35F, 0.85F) * 2.6F;
                }
            }
            case BREATH -> { // maw opens, body rears back to aim
                rot(m.head, -0.18F * e, 0.0F, 0.0F);
                rot(m.jaw, 0.65F * e, 0.0F, 0.0F);
                off(m.body, 0.0F, 0.0F, 0.8F * e); // rear back
                // Wings and antennae flare while the maw is open.
                rot(m.wingL, 0.0F, 0.0F, -0.5F * e);
                rot(m.wingR, 0.0F, 0.0F, 0.5F * e);
                rot(m.antennaL, -0.4F * e, 0.0F, 0.3F * e);
                rot(m.antennaR, -0.4F * e, 0.0F, -0.3F * e);
                if (sp == PetSpecies.SCULK_WISP) { // body tips back & arms flare
                    rot(m.body, -0.2F * e, 0.0F, 0.0F);
                    rot(m.armL, 0.0F, 0.0F, -1.0F * e);
                    rot(m.armR, 0.0F, 0.0F, 1.0F * e);
                }
            }
            case TALENT -> talent(m, s, t, e, age);
            case FEED_OWNER -> { // bow forward with the offering held out
                if (quadruped(m) && sp != PetSpecies.MIMIC) {
                    rot(m.body, -0.6F * e, 0.0F, 0.0F);
                    rot(m.head, 0.3F * e, 0.0F, 0.0F);
                    m.legFL.xRot -= 1.1F * e;
                    m.legFR.xRot -= 1.1F * e;
                    m.legFL.y -= 2.0F * e;
                    m.legFR.y -= 2.0F * e;
                } else { // bipeds / mimic: arms held forward
                    rot(m.armL, -1.5F * e, 0.0F, -0.3F * e);
                    rot(m.armR, -1.5F * e, 0.0F, 0.3F * e);
                    rot(m.head, -0.4F * e, 0.0F, 0.0F);
                }
                if (sp == PetSpecies.MIMIC) { // lid opens wide
                    rot(m.head, -0.9F * e, 0.0F, 0.0F);
                }
                rot(m.tail, 0.0F, Mth.sin(t * PI * 8.0F) * 0.4F * e, 0.0F);
            }
            case CELEBRATE, TAMED -> { // hops + spin + wings flap; TAMED hops twice
                float hops = a == PetAction.TAMED ? 2.0F : 1.0F;
                // For TAMED, t·2 % 1 repeats the 0..1 hop cycle twice over one action, giving two
                // hops. CELEBRATE runs it once.
                float cyc = t * hops % 1.0F;
                root.y -= hop(cyc, 0.1F, 0.9F) * 5.5F;
                // The spin only runs while the hop is above zero, that is inside (0.1, 0.9) of
                // each cycle. env(ramp) goes 0→1→0, so the root yaws out to a full 2π and back,
                // ending at its start heading.
                root.yRot += hop(cyc, 0.1F, 0.9F) > 0.0F ? env(ramp(cyc, 0.1F, 0.9F)) * (2 * PI) : 0.0F;
                rot(m.wingL, 0.0F, 0.0F, Mth.sin(t * PI * 12.0F) * 0.6F * e);
                rot(m.wingR, 0.0F, 0.0F, -Mth.sin(t * PI * 12.0F) * 0.6F * e);
                // Arms thrown up.
                rot(m.armL, 0.0F, 0.0F, -1.6F * e);
                rot(m.armR, 0.0F, 0.0F, 1.6F * e);
                rot(m.tail, 0.3F * e, Mth.sin(t * PI * 10.0F) * 0.5F * e, 0.0F);
                rot(m.head, -0.3F * e, 0.0F, 0.0F);
                if (sp == PetSpecies.MIMIC) {
                    rot(m.head, -0.8F * e, 0.0F, 0.0F); // lid flies open
                }
            }
            case SNIFF -> { // forward dip with tiny lateral probes, tail up-alert
                float probe = Mth.sin(t * PI * 22.0F) * 0.05F * e; // fast tiny twitch
                if (bodyLooks(sp)) {
                    rot(m.body, 0.3F * e + probe, Mth.sin(t * PI * 3.0F) * 0.3F * e, 0.0F);
                } else {
                    rot(m.head, 0.55F * e + probe, Mth.sin(t * PI * 3.0F) * 0.35F * e, 0.0F);
                }
                rot(m.earL, -0.25F * e, 0.0F, 0.0F);
                rot(m.earR, -0.25F * e, 0.0F, 0.0F);
                rot(m.tail, 0.25F * e, 0.0F, 0.0F);
            }
            case POUNCE -> { // crouch with a waggle, then leap
                // The coil holds at 1 until t = 0.35 and drops to 0 by 0.45, which overlaps the
                // leap starting at 0.4.
                float coil = 1.0F - ramp(t, 0.35F, 0.45F); // crouch until the spring uncoils
                float leap = hop(t, 0.4F, 0.95F); // airborne for the second half
                // The crouch depth eases in over the first 0.2 of t, so the body doesn't drop in a
                // single frame.
                off(m.body, 0.0F, 1.6F * coil * ramp(t, 0.0F, 0.2F), 0.0F); // tuck down in prep
                // Waggle while crouched.
                rot(m.body, 0.0F, 0.0F, Mth.sin(t * PI * 10.0F) * 0.08F * coil);
                rot(m.body, -0.35F * leap, 0.0F, 0.0F); // pitch in the air
                root.y -= leap * 4.0F;
                rot(m.legFL, -1.0F * leap, 0.0F, 0.0F); // front legs reach forward,
                rot(m.legFR, -1.0F * leap, 0.0F, 0.0F); // hind legs stretch back
                rot(m.legBL, 0.8F * leap, 0.0F, 0.0F);
                rot(m.legBR, 0.8F * leap, 0.0F, 0.0F);
                rot(m.armL, 0.0F, 0.0F, -1.3F * leap); // arms out midair
                rot(m.armR, 0.0F, 0.0F, 1.3F * leap);
                rot(m.tail, 0.5F * leap, 0.0F, 0.0F);
            }
            case SHAKE -> { // fast whole-body shake
                float wag = Mth.sin(t * PI * 16.0F) * e;
                rot(m.body, 0.0F, 0.0F, wag * 0.42F);
                rot(m.head, 0.0F, 0.0F, Mth.sin(t * PI * 16.0F + 0.6F) * 0.35F * e);
                rot(m.earL, 0.0F, 0.0F, wag * 0.5F);
                // Both ears take the same sign, so they swing together with the body instead of in
                // opposite directions.
                rot(m.earR, 0.0F, 0.0F, wag * 0.5F);
                rot(m.tail, 0.0F, wag * 0.6F, 0.0F);
                rot(m.wingL, 0.0F, 0.0F, wag * 0.4F);
                rot(m.wingR, 0.0F, 0.0F, wag * 0.4F);
                rot(m.armL, 0.0F, 0.0F, -0.6F * e);
                rot(m.armR, 0.0F, 0.0F, 0.6F * e);
            }
            case SCRATCH -> { // quadruped = front-paw scratch; others = arm scratch
                // Paws are only used when the rig has front legs and is neither the mimic nor the
                // toad; every other case scratches with the arms.
                if (quadruped(m) && sp != PetSpecies.MIMIC && sp != PetSpecies.HEX_TOAD) {
                    rot(m.body, -0.75F * e, 0.0F, 0.0F);
                    rot(m.head, 0.45F * e, 0.0F, 0.0F);
                    m.legFL.xRot += (-1.7F + Mth.sin(t * PI * 16.0F) * 0.45F) * e;
                    m.legFR.xRot += (-1.7F - Mth.sin(t * PI * 16.0F) * 0.45F) * e;
                    m.legFL.y -= 2.4F * e; // front paws lift
                    m.legFR.y -= 2.4F * e;
                } else {
                    rot(m.armL, (-1.6F + Mth.sin(t * PI * 16.0F) * 0.5F) * e, 0.0F, 0.0F);
                    rot(m.armR, (-1.6F - Mth.sin(t * PI * 16.0F) * 0.5F) * e, 0.0F, 0.0F);
                    rot(m.body, 0.0F, 0.0F, Mth.sin(t * PI * 8.0F) * 0.1F * e);
                }
                rot(m.tail, 0.0F, Mth.sin(t * PI * 6.0F) * 0.3F * e, 0.0F);
            }
            case YAWN -> { // head up, jaw wide, stretch
                rot(m.head, -0.45F * e, 0.0F, 0.0F); // head up mid-yawn
                rot(m.jaw, 0.7F * e, 0.0F, 0.0F);
                rot(m.legFL, -0.4F * e, 0.0F, 0.0F);
                rot(m.legFR, -0.4F * e, 0.0F, 0.0F);
                // Arms out in a lazy stretch, wings spread.
                rot(m.armL, 0.0F, 0.0F, -1.0F * e);
                rot(m.armR, 0.0F, 0.0F, 1.0F * e);
                rot(m.wingL, 0.0F, 0.0F, 0.5F * e);
                rot(m.wingR, 0.0F, 0.0F, -0.5F * e);
                if (sp == PetSpecies.MIMIC) {
                    rot(m.head, -0.7F * e, 0.0F, 0.0F); // big open gape
                }
            }
            case BOUNCE -> { // squash & stretch
                // Unlike the other actions, the squash follows sin(t·π) directly. At t = 0.5 the
                // body reaches 0.82 height and 1.1 width and depth.
                float sq = Mth.sin(t * PI);
                if (m.body != null) {
                    m.body.yScale *= 1.0F - 0.18F * sq;
                    m.body.xScale *= 1.0F + 0.1F * sq;
                    m.body.zScale *= 1.0F + 0.1F * sq;
                }
                rot(m.armL, 0.0F, 0.0F, -1.4F * sq); // arms flare with the squash
                rot(m.armR, 0.0F, 0.0F, 1.4F * sq);
                rot(m.wingL, 0.0F, 0.0F, -0.6F * sq);
                rot(m.wingR, 0.0F, 0.0F, 0.6F * sq);
            }
            case COUGH -> { // head jerks, body jolts, jaw opens on the cough
                float hork = hop(t, 0.3F, 0.55F);
                rot(m.head, -1.0F * hork, 0.0F, 0.0F);
                off(m.body, 0.0F, 0.0F, 0.8F * hork);
                rot(m.jaw, 0.5F * hork, 0.0F, 0.0F);
            }
            case LOOK_UP -> { // head tilts to the sky, then settles back
                if (bodyLooks(sp)) { // lean the whole body skyward
                    rot(m.body, -0.35F * e, 0.0F, 0.0F);
                } else {
                    rot(m.head, -0.75F * e, 0.0F, 0.0F);
                }
                rot(m.earL, -0.4F * e, 0.0F, 0.0F);
                rot(m.earR, -0.4F * e, 0.0F, 0.0F);
                root.y -= hop(t, 0.5F, 0.8F) * 1.5F; // small hop
            }
            case PLAY -> { // play bow, wag, then a hop
                // ramp(0–0.6) squeezes the envelope into that span, so the bow peaks at t = 0.3
                // and is done by 0.6, before the closing hop at 0.65.
                float bow = env(ramp(t, 0.0F, 0.6F)); // bow in the first part, then settle back
                if (quadruped(m) && sp != PetSpecies.MIMIC) {
                    rot(m.body, 0.35F * bow, 0.0F, 0.0F);
                    rot(m.head, -0.35F * bow, 0.0F, 0.0F);
                    m.legFL.xRot -= 0.9F * bow;
                    m.legFR.xRot -= 0.9F * bow;
                }
                rot(m.tail, 0.5F * e, Mth.sin(t * PI * 10.0F) * 0.6F * e, 0.0F);
                rot(m.armL, 0.0F, 0.0F, -1.2F * e);
                rot(m.armR, 0.0F, 0.0F, 1.2F * e);
                root.y -= hop(t, 0.65F, 1.0F) * 3.0F; // hop near the end
                if (sp == PetSpecies.MIMIC) {
                    // This is not scaled by e, so the lid flaps at full strength even at the very
                    // start and end of the action.
                    rot(m.head, -Math.abs(Mth.sin(t * PI * 4.0F)) * 0.6F, 0.0F, 0.0F); // lid flapping
                }
            }
            default -> { }
        }
    }

    /**
     * Per-species talent flourishes, layered on top of the idle pulse.
     */
    static void talent(PetModel m, PetRenderState s, float t, float e, float age) {
        ModelPart root = m.rootPart();
        switch (m.species) {
            case FROST_PENGUIN -> { // flipper wave + small hop
                rot(m.armL, 0.0F, 0.0F, -1.3F * e - Mth.sin(t * PI * 10.0F) * 0.4F * e);
                rot(m.armR, 0.0F, 0.0F, 1.3F * e + Mth.sin(t * PI * 10.0F) * 0.4F * e);
                rot(m.head, -0.35F * e, 0.0F, 0.0F);
                root.y -= hop(t, 0.3F, 0.7F) * 2.0F;
            }
            case PEBBLE_GOLEM -> { // leaning body rumble + sprout flare
                rot(m.body, 0.3F * e + Mth.sin(t * PI * 18.0F) * 0.04F * e, 0.0F, 0.0F);
                rot(m.sproutL, 0.0F, 0.0F, 0.6F * e);
                rot(m.sproutR, 0.0F, 0.0F, -0.6F * e);
            }
            case HEX_TOAD -> { // body puff, then a leap and hat tilt
                if (m.body != null) { // widen sides and front
                    // The puff comes from hop(0.1, 0.6), peaking at 1.18× at t = 0.35 and done
                    // before the leap window starts at 0.6.
                    float bulge = 1.0F + 0.18F * hop(t, 0.1F, 0.6F);
                    m.body.xScale *= bulge;
                    m.body.zScale *= bulge;
                }
                root.y -= hop(t, 0.6F, 0.95F) * 3.0F; // the leap
                rot(m.hat, -0.3F * e, 0.0F, 0.2F * e);
            }
            case SCULK_WISP -> { // antennae and arms flare, the wisp rises and pulses
                rot(m.antennaL, -0.6F * e, 0.0F, 0.5F * e);
                rot(m.antennaR, -0.6F * e, 0.0F, -0.5F * e);
                rot(m.armL, 0.0F, 0.0F, -1.3F * e);
                rot(m.armR, 0.0F, 0.0F, 1.3F * e);
                root.y -= 2.5F * e; // rise upward
                if (m.body != null) { // body pulses in size
                    float glow = 1.0F + 0.08F * Mth.sin(t * PI * 6.0F) * e;
                    m.body.xScale *= glow;
                    m.body.yScale *= glow;
                    m.body.zScale *= glow;
                }
            }
            case MIMIC -> { // lid thrown open with a body wobble
                rot(m.head, -1.1F * e, 0.0F, 0.0F);
                rot(m.body, 0.0F, 0.0F, Mth.sin(t * PI * 8.0F) * 0.1F * e);
            }
            case DESERT_DRAGON, EMBER_PUP -> { // open maw + wing flap
                rot(m.head, -0.6F * e, 0.0F, 0.0F);
                rot(m.jaw, 0.6F * e, 0.0F, 0.0F);
                rot(m.wingL, 0.0F, 0.0F, Mth.sin(t * PI * 10.0F) * 0.5F * e);
                rot(m.wingR, 0.0F, 0.0F, -Mth.sin(t * PI * 10.0F) * 0.5F * e);
                rot(m.tail, 0.4F * e, 0.0F, 0.0F);
            }
            case JUNGLE_DRAGON -> { // leap-flap + crest flare
                root.y -= hop(t, 0.2F, 0.7F) * 3.0F;
                rot(m.wingL, 0.0F, 0.0F, Mth.sin(t * PI * 12.0F) * 0.6F * e);
                rot(m.wingR, 0.0F, 0.0F, -Mth.sin(t * PI * 12.0F) * 0.6F * e);
                rot(m.head, -0.4F * e, 0.0F, 0.0F);
                rot(m.crest, -0.4F * e, 0.0F, 0.0F);
            }
            case TIDE_DRAGON -> { // spin + leap
                // The full turn uses ramp, not env, so the body ends the talent at a yaw of 2π,
                // which looks the same as where it started.
                rot(m.body, 0.0F, ramp(t, 0.1F, 0.9F) * (2 * PI), 0.0F);
                root.y -= hop(t, 0.1F, 0.9F) * 2.5F;
                rot(m.earL, 0.0F, 0.0F, 0.5F * e);
                rot(m.earR, 0.0F, 0.0F, -0.5F * e);
            }
            case VOID_KITTEN -> { // body shrinks and returns + tail flick
                if (m.body != null) {
                    // Shrinks evenly to 0.65× at t = 0.4 and returns to full size by 0.6.
                    float slam = 1.0F - 0.35F * hop(t, 0.2F, 0.6F);
                    m.body.xScale *= slam;
                    m.body.yScale *= slam;
                    m.body.zScale *= slam;
                }
                rot(m.tail, 0.6F * e, Mth.sin(t * PI * 6.0F) * 0.5F * e, 0.0F);
            }
            default -> { } // remaining species have no talent pose
        }
    }
}
