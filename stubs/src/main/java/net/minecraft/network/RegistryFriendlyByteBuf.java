// Stands in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int readerIndex;

    public RegistryFriendlyByteBuf writeByte(int b) { out.write(b); return this; }
    public byte readByte() { byte[] b = out.toByteArray(); if (readerIndex >= b.length) throw new IndexOutOfBoundsException("buffer exhausted"); return b[readerIndex++]; }
    public RegistryFriendlyByteBuf writeVarInt(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    /**
     * Has no length limit here, while Minecraft rejects a VarInt longer than five bytes.
     */
    public int readVarInt() {
        int v = 0;
        for (int shift = 0; ; shift += 7) { byte b = readByte(); v |= (b & 0x7F) << shift; if ((b & 0x80) == 0) return v; }
    }
}
