package com.brimeren.mod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Keeps an active Almighty Sword bound to its player: it is pulled back into the
 * hotbar, cannot be tossed, is pulled out of containers on close, and survives death
 * via {@link AlmightySwordPendingRestoreData} to be restored on respawn.
 */
public class AlmightySwordLockHandler {

    /**
     * Last block position each player right-clicked, recorded on
     * {@link PlayerInteractEvent.RightClickBlock} and read on
     * {@link PlayerContainerEvent.Close} to find the container that was open.
     */
    private static final Map<UUID, BlockPos> RECENT_CONTAINER_POS = new HashMap<>();

    /**
     * Drops the player's remembered position. Otherwise the map keeps one entry for every player
     * who ever right-clicked a block.
     */
    public static void onPlayerLoggedOut(UUID uuid) {
        RECENT_CONTAINER_POS.remove(uuid);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Server END phase only, so slots move once per tick on the server inventory.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) {
            return;
        }
        Player player = event.player;
        // Dead players are skipped; the death and clone handlers carry the sword across respawn.
        if (!player.m_6084_()) {
            return;
        }

        // Offhand check first: a sword in the offhand is moved into the hotbar.
        if (AlmightySwordUtil.isActive(player.m_21206_())) {
            // fromSlot -1 is never read when fromOffhand is true.
            relocateToHotbar(player, player.m_21206_(), -1, true);
            // Returning here means a sword elsewhere in the inventory is moved on a later tick.
            return;
        }

        Inventory inv = player.m_150109_();
        // Every slot past the hotbar. Hotbar-to-hotbar movement is free and never
        // triggers this.
        for (int slot = 9; slot < inv.m_6643_(); slot++) {
            ItemStack stack = inv.m_8020_(slot);
            if (AlmightySwordUtil.isActive(stack)) {
                relocateToHotbar(player, stack, slot, false);
                return; // only the first sword found is moved per tick
            }
        }
    }

    /**
     * Moves {@code sword} into the first empty hotbar slot. When the hotbar is full,
     * swaps it with hotbar slot 0 and puts the displaced item where the sword came from
     * (its inventory slot or the offhand).
     */
    private void relocateToHotbar(Player player, ItemStack sword, int fromSlot, boolean fromOffhand) {
        Inventory inv = player.m_150109_();
        int emptyHotbarSlot = -1;
        for (int i = 0; i <= 8; i++) {
            if (inv.m_8020_(i).m_41619_()) {
                emptyHotbarSlot = i;
                break;
            }
        }
        if (emptyHotbarSlot >= 0) {
            clearSource(player, fromSlot, fromOffhand);
            inv.m_6836_(emptyHotbarSlot, sword);
        } else {
            // Full hotbar: a swap rather than an overwrite. For example, a sword in slot 20 trades
            // places with whatever sits in slot 0.
            ItemStack displaced = inv.m_8020_(0);
            inv.m_6836_(0, sword);
            if (fromOffhand) {
                player.m_8061_(EquipmentSlot.OFFHAND, displaced);
            } else {
                inv.m_6836_(fromSlot, displaced);
            }
        }
    }

    private void clearSource(Player player, int fromSlot, boolean fromOffhand) {
        if (fromOffhand) {
            player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        } else {
            player.m_150109_().m_6836_(fromSlot, ItemStack.f_41583_);
        }
    }

    /** Tossing an active sword is cancelled and the sword goes back into the inventory. */
    @SubscribeEvent
    public void onItemToss(ItemTossEvent event) {
        ItemStack stack = event.getEntity().m_32055_();
        if (!AlmightySwordUtil.isActive(stack)) {
            return;
        }
        event.setCanceled(true);
        event.getEntity().m_146870_();
        Player player = event.getPlayer();
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_150109_().m_6836_(0, stack);
        }
    }

    /**
     * On death, the active sword is taken out of the offhand or inventory and saved
     * for restoration on respawn. No other inventory contents are kept.
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack found = ItemStack.f_41583_;
        // Offhand first, then inventory order; only the first active sword found is saved.
        if (!AlmightySwordUtil.isActive(player.m_21206_())) {
            Inventory inv = player.m_150109_();
            for (int slot = 0; slot < inv.m_6643_(); slot++) {
                if (AlmightySwordUtil.isActive(inv.m_8020_(slot))) {
                    found = inv.m_8020_(slot);
                    // Clearing the slot here keeps the sword out of the death drops.
                    inv.m_6836_(slot, ItemStack.f_41583_);
                    break;
                }
            }
        } else {
            found = player.m_21206_();
            player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        }

        if (found.m_41619_()) {
            return;
        }

        MinecraftServer server = player.m_20194_();
        // Stored as NBT keyed by UUID, and read back in onPlayerClone.
        if (server != null) {
            AlmightySwordPendingRestoreData.get(server)
                    .putPending(player.m_20148_(), found.m_41739_(new CompoundTag()));
        }
    }

    /**
     * Delivers a pending sword after death. {@link PlayerEvent.Clone#isWasDeath()}
     * guards against granting the sword on dimension travel, which fires this event too.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        if (!event.isWasDeath() || !(event.getEntity() instanceof ServerPlayer newPlayer)) {
            return;
        }

        MinecraftServer server = newPlayer.m_20194_();
        if (server == null) {
            return;
        }

        CompoundTag tag = AlmightySwordPendingRestoreData.get(server).takePending(newPlayer.m_20148_());
        if (tag == null) {
            return; // no sword pending for this player
        }

        ItemStack sword = ItemStack.m_41712_(tag);
        if (!newPlayer.m_150109_().m_36054_(sword)) {
            newPlayer.m_150109_().m_6836_(0, sword);
        }
    }

    /** Remembers the most recent block position a player right-clicked. */
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Every right-clicked block is recorded, container or not; the Container check happens on
        // close.
        if (event.getSide() != LogicalSide.SERVER) {
            return;
        }
        RECENT_CONTAINER_POS.put(event.getEntity().m_20148_(), event.getPos());
    }

    /**
     * When a container screen closes and the sword is not in the player's own
     * inventory, looks for it in the last right-clicked container and pulls it back
     * to the player.
     */
    @SubscribeEvent
    public void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // If the sword is still carried, no container is searched.
        if (swordInOwnInventory(player)) {
            return; // already fine
        }

        BlockPos pos = RECENT_CONTAINER_POS.get(player.m_20148_());
        // Null if the player has right-clicked no block since the entry was last removed.
        if (pos == null) {
            return;
        }
        // A missing block entity, or one that is not a Container, ends the search.
        if (!(player.m_9236_().m_7702_(pos) instanceof Container container)) {
            return;
        }

        for (int i = 0; i < container.m_6643_(); i++) {
            if (AlmightySwordUtil.isActive(container.m_8020_(i))) {
                // Only the first active sword in the container is taken back.
                ItemStack sword = container.m_8016_(i);
                container.m_6596_();
                if (!player.m_150109_().m_36054_(sword)) {
                    container.m_6836_(i, player.m_150109_().m_8020_(0));
                    player.m_150109_().m_6836_(0, sword);
                }
                player.m_213846_(Component.m_237113_(
                                "The Almighty Sword tears itself free and returns to your hotbar.")
                        .m_130940_(ChatFormatting.DARK_RED));
                return;
            }
        }
    }

    /**
     * True if the sword is in the player's offhand or anywhere in their own inventory.
     * Never inspects open containers, which is why {@link #onContainerClose} exists.
     */
    private boolean swordInOwnInventory(Player player) {
        if (AlmightySwordUtil.isActive(player.m_21206_())) {
            return true;
        }
        Inventory inv = player.m_150109_();
        for (int slot = 0; slot < inv.m_6643_(); slot++) {
            if (AlmightySwordUtil.isActive(inv.m_8020_(slot))) {
                return true;
            }
        }
        return false;
    }
}
