// Stands in for Minecraft's FormattedCharSequence.
package net.minecraft.util;

/**
 * Plain text only; the game's sequence yields styled characters to a sink.
 */
@FunctionalInterface
public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    String text();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
