// Stands in for Minecraft's Path.
package net.minecraft.world.level.pathfinder;

public class Path {
    private final boolean reached;

    public Path(boolean reached) { this.reached = reached; }
    public boolean canReach() { return reached; }
}
