package net.cytera.tamagotchi.block;

import net.minecraft.world.level.block.Block;

/** Pet House: where a pet shelters from rain and thunder. */
public class PetHouseBlock extends Block {
	public PetHouseBlock(Properties properties) {
		super(properties);
	}
}
