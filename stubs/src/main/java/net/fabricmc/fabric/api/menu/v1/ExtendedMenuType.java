// Stands in for Fabric's ExtendedMenuType.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
    private final ExtendedFactory<T, D> factory;
    private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;

    public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
        this.factory = factory;
        this.codec = codec;
    }

    public StreamCodec<? super RegistryFriendlyByteBuf, D> getPacketCodec() { return codec; }
    public T create(int id, Inventory inventory, D data) { return factory.create(id, inventory, data); }
    public T create(int id, Inventory inventory, RegistryFriendlyByteBuf buf) { return create(id, inventory, codec.decode(buf)); }

    @FunctionalInterface
    public interface ExtendedFactory<T extends AbstractContainerMenu, D> {
        T create(int id, Inventory inventory, D data);
    }
}
