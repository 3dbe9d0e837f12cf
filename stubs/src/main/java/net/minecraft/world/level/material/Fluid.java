// Stands in for Minecraft's Fluid.
package net.minecraft.world.level.material;

public class Fluid {
    private final boolean source;
    private final FluidState defaultState, flowing;

    public Fluid(boolean source) { this.source = source; this.defaultState = new FluidState(this); this.flowing = new FluidState(this); }
    public FluidState defaultFluidState() { return defaultState; }
    /**
     * Ignores amount and falling, unlike Minecraft's FlowingFluid.
     */
    public FluidState getFlowing(int amount, boolean falling) { return flowing; }
    public boolean isSource(FluidState state) { return source && state == defaultState; }
}
