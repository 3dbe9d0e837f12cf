// Stands in for REI's ViewSearchBuilder.
package me.shedaniel.rei.api.client.view;

import java.util.ArrayList;
import java.util.List;
import me.shedaniel.rei.api.common.entry.EntryStack;

public class ViewSearchBuilder {
    public static final List<ViewSearchBuilder> OPENED = new ArrayList<>();
    private final List<EntryStack<?>> recipesFor = new ArrayList<>();

    public static ViewSearchBuilder builder() { return new ViewSearchBuilder(); }
    public ViewSearchBuilder addRecipesFor(EntryStack<?> stack) { recipesFor.add(stack); return this; }
    public List<EntryStack<?>> getRecipesFor() { return recipesFor; }
    /**
     * Only records this builder in OPENED; REI opens the recipe view.
     */
    public boolean open() { OPENED.add(this); return true; }
}
