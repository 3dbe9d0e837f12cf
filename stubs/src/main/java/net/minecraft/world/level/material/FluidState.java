// Stands in for Minecraft's FluidState.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }
    public Fluid getType() { return type; }
    public boolean is(Fluid fluid) { return type == fluid; }
    public boolean is(TagKey<Fluid> tag) { return tag.contains(type); }
    public boolean isSource() { return type.isSource(this); }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
}
