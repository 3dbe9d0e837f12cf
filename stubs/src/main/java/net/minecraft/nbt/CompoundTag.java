// Stands in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;

public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.of(CompoundTag::copy, o -> ((CompoundTag) o).copy());
    private final Map<String, Object> map = new LinkedHashMap<>();

    public void putString(String key, String v) { map.put(key, v); }
    public void putInt(String key, int v) { map.put(key, v); }
    public void putFloat(String key, float v) { map.put(key, v); }
    public void putDouble(String key, double v) { map.put(key, v); }
    /**
     * Stores a Boolean here, so getIntOr on this key gives the default, whereas Minecraft stores a
     * byte that reads back as 0 or 1.
     */
    public void putBoolean(String key, boolean v) { map.put(key, v); }
    public Tag put(String key, Tag tag) { map.put(key, tag); return tag; }
    public void putValue(String key, Object value) { map.put(key, value); }
    public Object getValue(String key) { return map.get(key); }

    private <T> Optional<T> get(String key, Class<T> type) { Object v = map.get(key); return type.isInstance(v) ? Optional.of(type.cast(v)) : Optional.empty(); }
    private Optional<Number> number(String key) { return get(key, Number.class); }
    public String getStringOr(String key, String def) { return get(key, String.class).orElse(def); }
    public int getIntOr(String key, int def) { return number(key).map(Number::intValue).orElse(def); }
    public float getFloatOr(String key, float def) { return number(key).map(Number::floatValue).orElse(def); }
    public double getDoubleOr(String key, double def) { return number(key).map(Number::doubleValue).orElse(def); }
    public boolean getBooleanOr(String key, boolean def) { return get(key, Boolean.class).orElse(def); }
    public Optional<CompoundTag> getCompound(String key) { return get(key, CompoundTag.class); }
    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }
    public ListTag getListOrEmpty(String key) { return get(key, ListTag.class).orElseGet(ListTag::new); }

    public boolean contains(String key) { return map.containsKey(key); }
    public Object remove(String key) { return map.remove(key); }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        map.forEach((k, v) -> c.map.put(k, v instanceof Tag t ? t.copy() : v));
        return c;
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.map.equals(map); }
    @Override public int hashCode() { return map.hashCode(); }
    @Override public String toString() { return map.toString(); }
}
