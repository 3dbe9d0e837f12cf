// Stands in for Minecraft's Direction.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) { normal = new Vec3i(x, y, z); }
    public int getStepX() { return normal.getX(); }
    public int getStepY() { return normal.getY(); }
    public int getStepZ() { return normal.getZ(); }
    public Vec3i getUnitVec3i() { return normal; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public Direction getClockWise() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("vertical " + this); };
    }
    public float toYRot() {
        return switch (this) { case SOUTH -> 0f; case WEST -> 90f; case NORTH -> 180f; case EAST -> 270f; default -> throw new IllegalStateException("vertical " + this); };
    }
    public static Direction fromYRot(double yRot) { return Plane.HORIZONTAL.list.get(Math.floorMod((int) Math.floor(yRot / 90.0 + 0.5), 4)); }

    public enum Plane implements Iterable<Direction> {
        /**
         * Iterates south, west, north, east here, while Minecraft's horizontal plane iterates
         * north, east, south, west.
         */
        HORIZONTAL(SOUTH, WEST, NORTH, EAST);

        private final List<Direction> list;

        Plane(Direction... ds) { list = List.of(ds); }
        @Override public Iterator<Direction> iterator() { return list.iterator(); }
    }
}
