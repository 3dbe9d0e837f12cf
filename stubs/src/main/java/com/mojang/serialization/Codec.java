// Stands in for Mojang's Codec.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<T> {
    /**
     * No DynamicOps or DataResult, unlike Mojang's Codec.
     */
    Object encode(T value);
    T decode(Object encoded);

    static <T> Codec<T> of(Function<? super T, ?> encode, Function<Object, ? extends T> decode) {
        return new Codec<>() {
            @Override public Object encode(T value) { return encode.apply(value); }
            @Override public T decode(Object encoded) { return decode.apply(encoded); }
        };
    }
}
