/*
 * Builds one TamaPet entity type for each PetSpecies when the class loads, sized from that
 * species' width and height, and keeps a lookup in each direction between species and type.
 * initialize then registers each prebuilt type under its species key and attaches its default
 * attributes. The types exist as objects before that call, but they are only in the registry after
 * it.
 */
package net.cytera.tamagotchi.registry;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.cytera.tamagotchi.pet.PetSpecies;
import net.cytera.tamagotchi.pet.TamaPet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** Species → TamaPet entity types. */
public final class ModEntities {

    public static final Map<PetSpecies, EntityType<TamaPet>> TYPES = new EnumMap<>(PetSpecies.class);
    /**
     * Reverse of TYPES. It uses identity keys because each EntityType object is built exactly once
     * in the block below.
     */
    private static final Map<EntityType<?>, PetSpecies> SPECIES = new IdentityHashMap<>();

    static {
        for (PetSpecies s : PetSpecies.values()) {
            ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, s.key());
            // Eye height is three quarters of the species height, so a height of 2.0 gives 1.5.
            // fireImmune is added on top of the shared settings, and only for species whose
            // fireImmune flag is set.
            EntityType.Builder<TamaPet> b = EntityType.Builder.of(TamaPet::new, MobCategory.CREATURE)
                    .sized(s.width(), s.height())
                    .eyeHeight(s.height() * 0.75f)
                    .clientTrackingRange(10);
            if (s.fireImmune()) b = b.fireImmune();
            EntityType<TamaPet> type = b.build(key);
            TYPES.put(s, type);
            SPECIES.put(type, s);
        }
    }

    private ModEntities() {}

    public static PetSpecies speciesOf(EntityType<?> type) {
        PetSpecies s = SPECIES.get(type);
        // Any type not built here falls back to DESERT_DRAGON instead of returning null.
        return s != null ? s : PetSpecies.DESERT_DRAGON;
    }

    public static EntityType<TamaPet> type(PetSpecies s) { return TYPES.get(s); }

    public static void initialize() {
        for (PetSpecies s : PetSpecies.values()) {
            Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceKey.create(Registries.ENTITY_TYPE, s.key()), TYPES.get(s));
            FabricDefaultAttributeRegistry.register(TYPES.get(s), TamaPet.createAttributes(s));
        }
    }
}
