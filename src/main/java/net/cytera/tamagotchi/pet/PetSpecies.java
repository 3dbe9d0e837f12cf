/*
 * Defines ten companion breeds as enum constants, each built from a Props builder whose chained
 * setters override its defaults. Every accessor on the enum reads straight from that Props, and
 * favoriteTreat calls the stored supplier on each call, so the item is looked up then rather than
 * while the enum initialises. The nested Gait, AttackStyle and Diet enums hold the movement kind,
 * the attack range with a ranged flag, and an ItemStack predicate for food. byId finds a breed by
 * its id string, and key, displayName and the talent texts all derive from that same id.
 */
package net.cytera.tamagotchi.pet;

import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.registry.ModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The companion breeds. They differ in size, gait, stats, attack, diet,
 * favourite treat, colour and name pool.
 */
public enum PetSpecies {

    /**
     * The Props id feeds id(), key() and the translation keys; stats(30, 4, 0.28) sets health 30,
     * damage 4 and speed 0.28.
     */
    DESERT_DRAGON(new Props("desert_dragon").size(0.7F, 0.85F).gait(Gait.WALK)
            .stats(30, 4, 0.28).attack(AttackStyle.FIRE_BREATH).diet(Diet.MEAT)
            .treat(() -> ModItems.DRAGON_FRUIT).color(0xE6BE80).fireImmune()
            .names("Sandy", "Dune", "Saffron", "Sunny", "Pharaoh", "Nugget", "Biscuit", "Cleo")),
    JUNGLE_DRAGON(new Props("jungle_dragon").size(0.7F, 0.85F).gait(Gait.WALK)
            .stats(30, 4, 0.30).attack(AttackStyle.POISON_BITE).diet(Diet.PLANT)
            .treat(() -> ModItems.DRAGON_FRUIT).color(0x5DAA3C)
            .names("Fern", "Kiwi", "Basil", "Ivy", "Mango", "Clover", "Sprout", "Lime")),
    /**
     * The only breed with the SWIM gait; waterBreathing is also set on MIMIC.
     */
    TIDE_DRAGON(new Props("tide_dragon").size(0.7F, 0.85F).gait(Gait.SWIM)
            .stats(30, 4, 0.28).attack(AttackStyle.BUBBLE).diet(Diet.FISH)
            .treat(() -> ModItems.FISH_CRACKERS).color(0x3AA7B3).waterBreathing()
            .names("Splash", "Coral", "Marina", "Bubbles", "Nami", "Pearl", "Wave", "Finn")),

    FROST_PENGUIN(new Props("frost_penguin").size(0.55F, 0.8F).gait(Gait.WADDLE)
            .stats(24, 3, 0.25).attack(AttackStyle.SNOWBALL).diet(Diet.FISH)
            .treat(() -> ModItems.FISH_CRACKERS).color(0x2F3D5C)
            .names("Pip", "Waddles", "Snowball", "Flurry", "Pingu", "Frosty", "Mochi", "Sleet")),
    EMBER_PUP(new Props("ember_pup").size(0.6F, 0.8F).gait(Gait.WALK)
            .stats(28, 5, 0.32).attack(AttackStyle.BURN_BITE).diet(Diet.MEAT)
            .treat(() -> ModItems.EMBER_JERKY).color(0xFF8A2A).fireImmune()
            .names("Cinder", "Ash", "Scorch", "Magma", "Blaze", "Ember", "Sparky", "Coal")),
    /**
     * The only breed that calls flying() and uses the FLOAT gait.
     */
    SCULK_WISP(new Props("sculk_wisp").size(0.55F, 0.8F).gait(Gait.FLOAT)
            .stats(22, 4, 0.30).attack(AttackStyle.SONIC).diet(Diet.SWEET)
            .treat(() -> ModItems.GLOW_GUMMY).color(0x2EE6F0).flying()
            .names("Echo", "Murmur", "Hush", "Wisp", "Blip", "Shade", "Ping", "Lumen")),
    VOID_KITTEN(new Props("void_kitten").size(0.5F, 0.65F).gait(Gait.WALK)
            .stats(22, 4, 0.33).attack(AttackStyle.BLINK).diet(Diet.FISH)
            .treat(() -> ModItems.FISH_CRACKERS).color(0xE05BFF)
            .names("Nyx", "Luna", "Starla", "Comet", "Vega", "Nova", "Orbit", "Mimi")),
    /**
     * The only breed that calls armor(6); every other breed keeps the Props default of 0. Its
     * health of 40 is the highest of the ten breeds.
     */
    PEBBLE_GOLEM(new Props("pebble_golem").size(0.6F, 0.75F).gait(Gait.WADDLE)
            .stats(40, 4, 0.22).attack(AttackStyle.SLAM).diet(Diet.MINERAL)
            .treat(() -> ModItems.ROCK_CANDY).color(0x8E8E92).armor(6)
            .names("Pebble", "Rocky", "Flint", "Gravel", "Cobble", "Boulder", "Mossy", "Pumice")),
    HEX_TOAD(new Props("hex_toad").size(0.6F, 0.55F).gait(Gait.HOP)
            .stats(24, 3, 0.26).attack(AttackStyle.TONGUE).diet(Diet.SWEET)
            .treat(() -> ModItems.GLOW_GUMMY).color(0x6E8F3E)
            .names("Hex", "Bramble", "Toadstool", "Wartson", "Bog", "Pickle", "Murky", "Elixir")),
    /**
     * The only breed with belly() set; diet ANY accepts any stack carrying a food component. Its
     * name pool shares "Biscuit" with DESERT_DRAGON.
     */
    MIMIC(new Props("mimic").size(0.7F, 0.75F).gait(Gait.WALK)
            .stats(34, 6, 0.24).attack(AttackStyle.CHOMP).diet(Diet.ANY)
            .treat(() -> ModItems.GOLDEN_BISCUIT).color(0xE8B84A).waterBreathing().belly()
            .names("Chompy", "Munch", "Goldie", "Gulp", "Biscuit", "Lockjaw", "Coffer", "Trinket"));

    // ---- gaits

    public enum Gait {
        WALK, WADDLE, HOP, FLOAT, SWIM
    }

    // ---- combat

    public enum AttackStyle {
        /**
         * When ranged is false, range is the melee reach; when it is true, range is the ranged
         * attack's range. SNOWBALL has the longest at 6.0.
         */
        FIRE_BREATH(4.5, true),
        POISON_BITE(2.0, false),
        BUBBLE(4.5, true),
        SNOWBALL(6.0, true),
        BURN_BITE(2.0, false),
        SONIC(5.0, true),
        BLINK(2.0, false),
        SLAM(2.2, false),
        TONGUE(3.5, true),
        CHOMP(2.0, false);

        /** Melee reach, or the ranged attack's range. */
        public final double range;
        public final boolean ranged;

        AttackStyle(double range, boolean ranged) {
            this.range = range;
            this.ranged = ranged;
        }
    }

    // ---- diet

    public enum Diet {
        /**
         * MEAT and FISH test item tags, so their food follows the tag contents; PLANT, SWEET and
         * MINERAL test fixed item lists, and sweet berries and glow berries pass both PLANT and
         * SWEET.
         */
        MEAT(s -> s.is(ItemTags.MEAT)),
        FISH(s -> s.is(ItemTags.FISHES)),
        PLANT(s -> s.is(Items.SWEET_BERRIES) || s.is(Items.APPLE) || s.is(Items.MELON_SLICE)
                || s.is(Items.CARROT) || s.is(Items.BEETROOT) || s.is(Items.GLOW_BERRIES)),
        SWEET(s -> s.is(Items.COOKIE) || s.is(Items.HONEY_BOTTLE) || s.is(Items.SWEET_BERRIES)
                || s.is(Items.GLOW_BERRIES) || s.is(Items.PUMPKIN_PIE)),
        MINERAL(s -> s.is(Items.FLINT) || s.is(Items.AMETHYST_SHARD) || s.is(Items.CLAY_BALL)
                || s.is(Items.QUARTZ)),
        ANY(s -> s.has(DataComponents.FOOD));

        private final Predicate<ItemStack> test;

        Diet(Predicate<ItemStack> test) {
            this.test = test;
        }

        /**
         * Runs the predicate given to this diet, with no other checks.
         */
        public boolean accepts(ItemStack stack) {
            return test.test(stack);
        }
    }

    // ---- data

    private final Props props;

    PetSpecies(Props props) {
        this.props = props;
    }

    public String id() {
        return props.id;
    }

    /**
     * Built by Tamagotchi.id from the same id string as the translation keys.
     */
    public Identifier key() {
        return Tamagotchi.id(props.id);
    }

    public Component displayName() {
        // Gives keys such as "entity.tamagotchi.desert_dragon"; the talent texts use the
        // "talent.tamagotchi." prefix, and the description adds ".desc".
        return Component.translatable("entity.tamagotchi." + props.id);
    }

    public Component talentName() {
        return Component.translatable("talent.tamagotchi." + props.id);
    }

    public Component talentDescription() {
        return Component.translatable("talent.tamagotchi." + props.id + ".desc");
    }

    public float width() {
        return props.width;
    }

    public float height() {
        return props.height;
    }

    public Gait gait() {
        return props.gait;
    }

    public double maxHealth() {
        return props.health;
    }

    public double attackDamage() {
        return props.damage;
    }

    public double speed() {
        return props.speed;
    }

    public double armor() {
        return props.armor;
    }

    public AttackStyle attackStyle() {
        return props.attack;
    }

    public Diet diet() {
        return props.diet;
    }

    public Item favoriteTreat() {
        // Calls the supplier every time; breeds that never call treat() get the cookie default
        // from Props.
        return props.treat.get();
    }

    public int color() {
        return props.color;
    }

    public boolean fireImmune() {
        return props.fireImmune;
    }

    public boolean waterBreathing() {
        return props.waterBreathing;
    }

    public boolean flying() {
        return props.flying;
    }

    /** The three dragon breeds. */
    public boolean winged() {
        // Fixed by constant, apart from the flying flag: the three dragons count as winged, but
        // none of them has flying set.
        return this == DESERT_DRAGON || this == JUNGLE_DRAGON || this == TIDE_DRAGON;
    }

    public boolean hasBelly() {
        return props.belly;
    }

    /** Default name pool for the breed. */
    public List<String> names() {
        return props.names;
    }

    /**
     * Linear scan over every breed; an unknown id, or null, matches nothing and returns null.
     */
    public static PetSpecies byId(String id) {
        for (PetSpecies s : values()) {
            if (s.id().equals(id)) return s;
        }
        return null;
    }

    public String lowerName() {
        // Lowercases the constant name with the root locale so the result does not change with the
        // system language. For every constant here it equals the Props id, but the two are kept
        // separately.
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Mutable builder used only by the breed constructors; each setter writes its fields and
     * returns this for chaining.
     */
    static final class Props {
        final String id;
        float width = 0.6F;
        float height = 0.8F;
        Gait gait = Gait.WALK;
        double health = 24;
        double damage = 4;
        double speed = 0.28;
        double armor = 0;
        AttackStyle attack = AttackStyle.CHOMP;
        Diet diet = Diet.ANY;
        Supplier<Item> treat = () -> Items.COOKIE;
        int color = 0xFFFFFF;
        boolean fireImmune;
        boolean waterBreathing;
        boolean flying;
        boolean belly;
        /**
         * List.of gives an immutable list that rejects null elements, and names(...) replaces it
         * the same way.
         */
        List<String> names = List.of("Buddy");

        Props(String id) {
            this.id = id;
        }

        Props size(float w, float h) {
            this.width = w;
            this.height = h;
            return this;
        }

        Props gait(Gait g) {
            this.gait = g;
            return this;
        }

        /**
         * Sets health, damage and speed together, in that order.
         */
        Props stats(double hp, double dmg, double speed) {
            this.health = hp;
            this.damage = dmg;
            this.speed = speed;
            return this;
        }

        Props armor(double armor) {
            this.armor = armor;
            return this;
        }

        Props attack(AttackStyle a) {
            this.attack = a;
            return this;
        }

        Props diet(Diet d) {
            this.diet = d;
            return this;
        }

        Props treat(Supplier<Item> t) {
            this.treat = t;
            return this;
        }

        Props color(int c) {
            this.color = c;
            return this;
        }

        Props fireImmune() {
            this.fireImmune = true;
            return this;
        }

        Props waterBreathing() {
            this.waterBreathing = true;
            return this;
        }

        Props flying() {
            this.flying = true;
            return this;
        }

        Props belly() {
            this.belly = true;
            return this;
        }

        Props names(String... n) {
            this.names = List.of(n);
            return this;
        }
    }
}
