// Stands in for Minecraft's BlockBehaviour.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;

    protected BlockBehaviour(Properties properties) { this.properties = properties; this.hasCollision = properties.hasCollision; }

    /**
     * Blocks without collision get an empty outline here, while the game's default outline is a
     * full cube for every block.
     */
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return hasCollision ? Shapes.block() : Shapes.empty(); }
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }
    protected boolean canSurvive(BlockState state, BlockGetter level, BlockPos pos) { return true; }
    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    public static class Properties {
        @Nullable ResourceKey<Block> id;
        boolean hasCollision = true, isAir;

        public static Properties of() { return new Properties(); }
        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public Properties noCollision() { hasCollision = false; return this; }
        public Properties air() { isAir = true; return this; }
    }

    public abstract static class BlockStateBase {
        private final Block owner;
        private final Map<Property<?>, Comparable<?>> values;

        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

        public Block getBlock() { return owner; }
        public boolean is(Block block) { return owner == block; }
        public boolean is(TagKey<Block> tag) { return tag.contains(owner); }
        public boolean hasProperty(Property<?> p) { return values.containsKey(p); }
        public <T extends Comparable<T>> T getValue(Property<T> p) {
            Comparable<?> v = values.get(p);
            if (v == null) throw new IllegalArgumentException("Cannot get property " + p.getName() + " as it does not exist in " + owner);
            return p.getValueClass().cast(v);
        }
        public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
            if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p.getName() + " as it does not exist in " + owner);
            if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p.getName() + " to " + value + " on " + owner);
            Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
            m.put(p, value);
            return owner.getStateDefinition().get(m);
        }
        public boolean isAir() { return owner.properties.isAir; }
        /**
         * Solidity mirrors the collision flag here; the game derives it from the block's shape.
         */
        public boolean isSolid() { return owner.hasCollision; }
        /**
         * Mirrors the collision flag only; the game also excludes some blocks, such as cobwebs,
         * from blocking motion.
         */
        public boolean blocksMotion() { return owner.hasCollision; }
        public FluidState getFluidState() { return owner.getFluidState(asState()); }
        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getShape(asState(), level, pos, ctx); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext ctx) { return owner.getCollisionShape(asState(), level, pos, ctx); }
        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
        /**
         * One collision box must cover the whole face here, whereas the game accepts a face
         * covered by several boxes together.
         */
        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
            for (AABB b : getCollisionShape(level, pos).toAabbs()) {
                double[] lo = {b.minX, b.minY, b.minZ}, hi = {b.maxX, b.maxY, b.maxZ}, step = {face.getStepX(), face.getStepY(), face.getStepZ()};
                boolean spans = true;
                for (int i = 0; i < 3; i++) spans &= step[i] > 0 ? hi[i] >= 1 : step[i] < 0 ? lo[i] <= 0 : lo[i] <= 0 && hi[i] >= 1;
                if (spans) return true;
            }
            return false;
        }
        public boolean canSurvive(BlockGetter level, BlockPos pos) { return owner.canSurvive(asState(), level, pos); }
        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }
        public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(asState(), level, pos, random); }
        public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) { return owner.getAnalogOutputSignal(asState(), level, pos, direction); }

        protected abstract BlockState asState();

        @Override public String toString() {
            return owner + (values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().getName() + "=" + (e.getValue() instanceof Enum<?> en ? en.name().toLowerCase() : e.getValue())).sorted().collect(java.util.stream.Collectors.joining(",", "[", "]")));
        }
    }
}
