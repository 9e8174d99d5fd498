// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection: records every packet sent */
    public ServerGamePacketListenerImpl f_8906_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_;
    private GameType gameType = GameType.SURVIVAL;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.f_8906_ = new ServerGamePacketListenerImpl();
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    // ---- game mode, permissions ----
    /** setGameMode */
    public boolean m_143403_(GameType type) {
        if (type == gameType) return false;
        gameType = type;
        m_150110_().f_35937_ = type == GameType.CREATIVE;
        m_150110_().f_35936_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        m_150110_().f_35934_ = m_150110_().f_35936_;
        if (!m_150110_().f_35936_) m_150110_().f_35935_ = false;
        m_6885_();
        return true;
    }
    @Override public boolean m_7500_() { return gameType == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameType == GameType.SPECTATOR; }

    /** The operator level the server gives this player (0..4). */
    public void setPermissionLevel(int level) { permissionLevel = level; }
    @Override protected int m_8088_() { return permissionLevel; }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() { return f_8924_.m_6846_().m_11296_(this); }

    // ---- drops: into Forge's capture list, else the level ----
    @Override
    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        ItemEntity item = super.m_7197_(stack, throwRandomly, retainOwnership);
        if (item == null) return null;
        if (captureDrops != null) captureDrops.add(item);
        else m_9236_().m_7967_(item);
        return item;
    }

    /** tick: the player's tick, then the open menu's changes go to its client copy; a menu no longer valid is closed. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        f_36096_.m_38946_();
        if (!f_36096_.m_6875_(this)) {
            m_6915_();
            // the close packet: the client's screen of that menu goes too
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ == this && mc.f_91080_ instanceof AbstractContainerScreen<?>) mc.m_91152_(null);
        }
    }

    // ---- teleport, respawn ----
    /** teleportTo(level, x, y, z, yRot, xRot): the same player object moves, also into another level. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target == m_9236_()) {
            m_7678_(x, y, z, yRot, xRot);
            return;
        }
        ServerLevel old = m_284548_();
        old.removeEntity(this);
        m_146912_();
        m_284127_(target);
        m_7678_(x, y, z, yRot, xRot);
        target.m_7967_(this);
    }

    /** restoreFrom: the respawned player takes over the old one's state (all of it when keepEverything). */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (keepEverything) {
            f_36093_.m_36006_(that.f_36093_);
            m_21153_(that.m_21223_());
            f_36078_ = that.f_36078_;
            f_36079_ = that.f_36079_;
            f_36080_ = that.f_36080_;
        }
        for (int i = 0; i < that.m_36327_().m_6643_(); i++) m_36327_().m_6836_(i, that.m_36327_().m_8020_(i));
        m_143403_(that.gameType);
        permissionLevel = that.permissionLevel;
        m_150110_().f_35935_ = that.m_150110_().f_35935_ && m_150110_().f_35936_;
        m_150110_().m_35943_(that.m_150110_().m_35942_());
        CompoundTag persisted = that.getPersistentData().m_128469_("PlayerPersisted");
        if (!persisted.m_128456_()) getPersistentData().m_128365_("PlayerPersisted", persisted.m_6426_());
        f_8906_ = that.f_8906_;
        chatLog.addAll(that.chatLog);
    }
}
