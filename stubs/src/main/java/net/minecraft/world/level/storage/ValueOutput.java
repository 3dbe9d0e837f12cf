// Stands in for Minecraft's ValueOutput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class ValueOutput {
    protected final CompoundTag tag;

    protected ValueOutput(CompoundTag tag) { this.tag = tag; }

    public void putInt(String key, int v) { tag.putInt(key, v); }
    public void putFloat(String key, float v) { tag.putFloat(key, v); }
    public void putDouble(String key, double v) { tag.putDouble(key, v); }
    public void putBoolean(String key, boolean v) { tag.putBoolean(key, v); }
    public void putString(String key, String v) { tag.putString(key, v); }
    public <T> void store(String key, Codec<T> codec, T value) { tag.putValue(key, codec.encode(value)); }
    public ValueOutput child(String key) { CompoundTag c = new CompoundTag(); tag.put(key, c); return new ValueOutput(c); }
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        tag.put(key, list);
        return () -> { CompoundTag c = new CompoundTag(); list.add(c); return new ValueOutput(c); };
    }

    public interface ValueOutputList {
        ValueOutput addChild();
    }
}
