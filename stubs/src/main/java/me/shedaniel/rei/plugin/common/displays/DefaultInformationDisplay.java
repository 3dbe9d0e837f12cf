// Stands in for REI's DefaultInformationDisplay.
package me.shedaniel.rei.plugin.common.displays;

import java.util.ArrayList;
import java.util.List;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryStack;
import net.minecraft.network.chat.Component;

public class DefaultInformationDisplay implements Display {
    private final EntryStack<?> entry;
    private final List<Component> lines = new ArrayList<>();

    private DefaultInformationDisplay(EntryStack<?> entry) { this.entry = entry; }

    /**
     * The name is dropped here, while REI keeps it as the display's title.
     */
    public static DefaultInformationDisplay createFromEntry(EntryStack<?> entry, Component name) { return new DefaultInformationDisplay(entry); }
    public DefaultInformationDisplay line(Component line) { lines.add(line); return this; }
    public EntryStack<?> getEntry() { return entry; }
    public List<Component> getLines() { return lines; }
}
