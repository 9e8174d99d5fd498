package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Paged 54-slot menu over a {@link NonNullList}{@code <ItemStack>} view.
 *
 * For inventories larger than 54 slots the menu paginates: {@value VIEW_SIZE}
 * slots are exposed at a time and {@link #setPage(int)} switches between pages.
 *
 * The current page {@link #getPage()} is held in a {@link DataSlot} so it is
 * synced to the client.
 */
public class NaturesTroveMenu extends AbstractContainerMenu {

    public static final int VIEW_COLUMNS = 9;
    public static final int VIEW_ROWS    = 6;
    public static final int VIEW_SIZE    = VIEW_COLUMNS * VIEW_ROWS; // 54

    /** What the screen renders. Repopulated on page change. */
    private final SimpleContainer window;

    /** Full backing storage. We swap page windows in/out of this view. */
    private final NonNullList<ItemStack> backing;

    private final Player owner; // null on the client side
    private final int pageCount;
    private final DataSlot pageSlot = DataSlot.m_39401_();

    public NaturesTroveMenu(int windowId, Inventory playerInv) {
        this(windowId, playerInv,
             NonNullList.m_122780_(ItemAttrConfig.NATURES_TROVE_SIZE.get(), ItemStack.f_41583_),
             null);
    }

    public NaturesTroveMenu(int windowId, Inventory playerInv,
                            NonNullList<ItemStack> backing, Player ownerForServer) {
        super(ModMenus.NATURES_TROVE.get(), windowId);
        this.window  = new SimpleContainer(VIEW_SIZE);
        this.backing = backing;
        this.owner   = ownerForServer;
        // Pages are ceil(size / 54), with a minimum of 1. 100 slots give 2 pages, the second with
        // 46 real and 8 phantom slots. Even 0 slots give one all-phantom page.
        this.pageCount = Math.max(1, (backing.size() + VIEW_SIZE - 1) / VIEW_SIZE);

        this.m_38895_(pageSlot);
        // The window is filled before any slot is added over it.
        loadPageIntoWindow();

        // ── Trove window (54 slots) ──
        int left = 8;
        int top  = 18;
        for (int row = 0; row < VIEW_ROWS; row++) {
            for (int col = 0; col < VIEW_COLUMNS; col++) {
                // Slots 0–53 are the trove window, 54–80 the main inventory and 81–89 the hotbar.
                // m_7648_ relies on this order.
                int idx = col + row * VIEW_COLUMNS;
                this.m_38897_(new TroveSlot(this.window, idx, left + col * 18, top + row * 18, this));
            }
        }

        // ── Player inventory (3 rows + hotbar) ──
        int invTop = top + VIEW_ROWS * 18 + 14;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, left + col * 18, invTop + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col, left + col * 18, invTop + 3 * 18 + 4));
        }
    }

    public int getPage()      { return pageSlot.m_6501_(); }
    public int getPageCount() { return pageCount; }

    /** True if the trove window slot is a real item-holding slot (not a phantom past the backing size). */
    boolean isWindowSlotValid(int windowIndex) {
        // For example, page 1 at window index 50 gives 104, which is invalid with 100 backing
        // slots.
        int realIndex = pageSlot.m_6501_() * VIEW_SIZE + windowIndex;
        return realIndex < backing.size();
    }

    private void loadPageIntoWindow() {
        int offset = pageSlot.m_6501_() * VIEW_SIZE;
        for (int i = 0; i < VIEW_SIZE; i++) {
            int backIndex = offset + i;
            // Indexes past the end of the backing list get the fallback stack instead of being
            // read.
            ItemStack stack = backIndex < backing.size() ? backing.get(backIndex).m_41777_() : ItemStack.f_41583_;
            window.m_6836_(i, stack);
        }
    }

    private void saveWindowIntoBacking() {
        int offset = pageSlot.m_6501_() * VIEW_SIZE;
        for (int i = 0; i < VIEW_SIZE; i++) {
            int realIndex = offset + i;
            // Phantom slots past the backing size have nowhere to go and are skipped.
            if (realIndex >= backing.size()) continue;
            backing.set(realIndex, window.m_8020_(i).m_41777_());
        }
    }

    /** Switch to a different page. Saves the current window first. */
    public void setPage(int requestedPage) {
        // Out-of-range requests clamp: with 2 pages, 5 becomes 1 and -1 becomes 0.
        int clamped = Math.max(0, Math.min(pageCount - 1, requestedPage));
        if (clamped == pageSlot.m_6501_()) return;
        // The save must run while the page slot still holds the old page, since it takes its
        // offset from it. Loading comes after the switch.
        saveWindowIntoBacking();
        this.pageSlot.m_6422_(clamped);
        loadPageIntoWindow();
        persistIfServer();
        // Force a full sync to the client.
        this.m_182423_();
    }

    /** Persist immediately on the server side; no-op for client-side / no-owner constructions. */
    private void persistIfServer() {
        if (owner != null) NaturesTroveUtil.save(owner, backing);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // The visible page is flushed to the backing list first, so edits on the last page shown
        // are persisted.
        saveWindowIntoBacking();
        persistIfServer();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack src = slot.m_7993_();
        ItemStack copy = src.m_41777_();

        boolean moved;
        // An index below VIEW_SIZE is a trove slot, given the order slots are added in the
        // constructor.
        if (index < VIEW_SIZE) {
            // window -> player inventory
            moved = this.m_38903_(src, VIEW_SIZE, this.f_38839_.size(), true);
        } else {
            // player inventory -> window (current page only)
            moved = this.m_38903_(src, 0, VIEW_SIZE, false);
        }
        // An empty return tells the caller nothing more can be moved.
        if (!moved) return ItemStack.f_41583_;
        if (src.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        saveWindowIntoBacking();
        persistIfServer();
        return copy;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Menus without an owner (client side) are always valid; otherwise the
        // player must be alive with Nature's Crest linked.
        return owner == null || (player.m_6084_() && NaturesCrestHandler.isLinked(player));
    }

    // Slot subclass

    /** A view slot that refuses items past the end of the backing list. */
    private static final class TroveSlot extends Slot {
        private final NaturesTroveMenu menu;
        private final int windowIndex;

        TroveSlot(Container container, int index, int x, int y, NaturesTroveMenu menu) {
            super(container, index, x, y);
            this.menu = menu;
            this.windowIndex = index;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Phantom slots past the end of the backing list accept nothing.
            return menu.isWindowSlotValid(windowIndex);
        }

        @Override
        public boolean m_8010_(Player player) {
            // Phantom slots also refuse pickup, whatever the base check allows.
            return menu.isWindowSlotValid(windowIndex) && super.m_8010_(player);
        }
    }
}
