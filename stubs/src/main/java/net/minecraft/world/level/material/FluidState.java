// Stands in for Minecraft's FluidState.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }
    public boolean is(Fluid fluid) { return type == fluid; }
    public boolean isSource() { return type.isSource(this); }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
}
