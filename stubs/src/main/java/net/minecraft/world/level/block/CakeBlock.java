// Stands in for Minecraft's CakeBlock.
package net.minecraft.world.level.block;

/**
 * No BITES property here, unlike Minecraft's cake.
 */
public class CakeBlock extends Block {
    public CakeBlock(Properties properties) { super(properties); }
}
