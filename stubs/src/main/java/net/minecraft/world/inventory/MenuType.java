// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): MenuType.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    /** GENERIC_9x3 */
    public static final MenuType<ChestMenu> f_39959_ = BuiltInRegistries.MENU.register(new ResourceLocation("generic_9x3"),
        new MenuType<>(ChestMenu::m_39255_));

    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }

    /** Forge: the client-side menu built from the data the server wrote when opening it. */
    @Override public T create(int id, Inventory inventory, FriendlyByteBuf data) {
        return constructor instanceof IContainerFactory<T> f ? f.create(id, inventory, data) : constructor.m_39994_(id, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        /** create */
        T m_39994_(int id, Inventory inventory);
    }
}
