// Stands in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import org.jspecify.annotations.Nullable;

public class EntityType<T extends Entity> {
    private final Builder<T> b;
    private final ResourceKey<EntityType<?>> key;

    private EntityType(Builder<T> b, ResourceKey<EntityType<?>> key) { this.b = b; this.key = key; }

    public float getWidth() { return b.width; }
    public float getHeight() { return b.height; }
    public float getEyeHeight() { return b.eyeHeight >= 0 ? b.eyeHeight : b.height * 0.85F; }
    public boolean fireImmune() { return b.fireImmune; }
    public Component getDescription() { return Component.translatable("entity." + key.identifier().getNamespace() + "." + key.identifier().getPath()); }
    @Override public String toString() { return "EntityType[" + key.identifier() + "]"; }

    /**
     * The spawn reason is ignored, so every reason builds the entity the same way.
     */
    public @Nullable T create(Level level, EntitySpawnReason reason) { return b.factory.create(this, level); }

    public static Optional<Entity> create(EntityType<?> type, ValueInput input, Level level, EntitySpawnReason reason) {
        Optional<Entity> e = Optional.ofNullable(type.create(level, reason));
        e.ifPresent(x -> x.load(input));
        return e;
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F, height = 1.8F, eyeHeight = -1.0F;
        private boolean fireImmune;

        /**
         * The category is dropped here; Minecraft keeps it on the type as its mob category.
         */
        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        /**
         * The range is dropped here; Minecraft stores it as the type's client tracking range.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> fireImmune() { this.fireImmune = true; return this; }
        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(this, key); }
    }
}
