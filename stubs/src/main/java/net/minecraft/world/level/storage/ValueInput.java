// Stands in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
    private final CompoundTag tag;

    protected ValueInput(CompoundTag tag) { this.tag = tag; }

    public int getIntOr(String key, int def) { return tag.getIntOr(key, def); }
    public float getFloatOr(String key, float def) { return tag.getFloatOr(key, def); }
    public double getDoubleOr(String key, double def) { return tag.getDoubleOr(key, def); }
    public boolean getBooleanOr(String key, boolean def) { return tag.getBooleanOr(key, def); }
    public String getStringOr(String key, String def) { return tag.getStringOr(key, def); }
    public <T> Optional<T> read(String key, Codec<T> codec) { return Optional.ofNullable(tag.getValue(key)).map(codec::decode); }
    public Optional<ValueInput> child(String key) { return tag.getCompound(key).map(ValueInput::new); }
    public ValueInput childOrEmpty(String key) { return new ValueInput(tag.getCompoundOrEmpty(key)); }
    public List<ValueInput> childrenListOrEmpty(String key) {
        return tag.getListOrEmpty(key).stream().filter(t -> t instanceof CompoundTag).map(t -> new ValueInput((CompoundTag) t)).toList();
    }
}
