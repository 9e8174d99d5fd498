// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): NetworkHooks.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * Server half: the provider's menu becomes the player's open menu (PlayerContainerEvent.Open). Client half, when the
     * player is the client's: the menu type's IForgeMenuType factory builds the client menu from the written data, and
     * the server menu syncs into it (broadcastChanges), and MenuScreens opens its screen.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extraData);
        if (extraData.readableBytes() > 32600)
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.readableBytes() + " bytes");
        OptionalInt id = player.m_5893_(containerSupplier);
        if (id.isEmpty()) return;
        AbstractContainerMenu menu = player.f_36096_;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != player) return;
        MenuType<?> type = menu.m_6772_();
        AbstractContainerMenu clientMenu = type.create(id.getAsInt(), player.m_150109_(), extraData);
        menu.remote = clientMenu;
        menu.m_38946_();
        MenuScreens.openScreen(type, clientMenu, containerSupplier.m_5446_());
    }
}
