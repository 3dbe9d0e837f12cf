/*
 * Defines one menu type that builds PetMenu instances from extra data read with
 * PetMenu.Data.CODEC, and registers it under the mod's "pet" id when initialize is called.
 */
package net.cytera.tamagotchi.registry;

import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.cytera.tamagotchi.Tamagotchi;
import net.cytera.tamagotchi.menu.PetMenu;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class ModMenus {

    public static final ExtendedMenuType<PetMenu, PetMenu.Data> PET_MENU =
            new ExtendedMenuType<>(PetMenu::new, PetMenu.Data.CODEC);

    private ModMenus() {}

    public static void initialize() {
        Registry.register(BuiltInRegistries.MENU, Tamagotchi.id("pet"), PET_MENU);
    }
}
