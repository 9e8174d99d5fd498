/*
 * Lets the player drag gear between three zones: the held item's five sockets, read through
 * GearUtil.getSocket; a single utility socket, read from UtilityGearClientState; and a grid of
 * every gear with at least one copy in the inventory. A left press records the drag source in
 * draggingGearId, draggingFromSocket and draggingFromUtility. A release passes the drop point to
 * resolveDrop, which checks it locally, then either shows a timed rejection or sends a
 * GearSocketPacket or UtilitySocketPacket. No item or socket state is changed here; each frame
 * rereads the held item, the utility state and the inventory. Layout fields are computed in
 * m_7856_ and shared by hit-testing and drawing.
 */
package com.brimeren.mod.client;

import com.brimeren.mod.GearSocketPacket;
import com.brimeren.mod.GearUtil;
import com.brimeren.mod.MaterialCostUtil;
import com.brimeren.mod.Network;
import com.brimeren.mod.UtilitySocketPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Drag-and-drop screen for slotting gear into the held item's 5 Infusion sockets (or
 * the player's utility socket, for bare-hand Utility items). The Back button returns
 * to the parent MenuScreen.
 */
@OnlyIn(Dist.CLIENT)
public class InfuseScreen extends Screen {
    /**
     * Five 36-wide sockets with four 10-wide gaps span 5*36 + 4*10 = 220 units.
     */
    private static final int SOCKET_SIZE = 36;
    private static final int SOCKET_GAP = 10;
    /**
     * The grid steps 34 units per cell but draws and hit-tests only 30, leaving a 4-unit inert
     * gap.
     */
    private static final int GRID_COLS = 6;
    private static final int GRID_CELL = 34;
    private final MenuScreen parent;
    private int panelLeft, panelTop, panelWidth, panelHeight, socketsY, utilitySocketX, utilitySocketY, gridLeft, gridTop;
    /**
     * An empty string means no drag. draggingFromSocket is -1 and draggingFromUtility is false
     * when the drag started from the grid.
     */
    private String draggingGearId = "";
    private int draggingFromSocket = -1;
    private boolean draggingFromUtility = false;
    private int dragMouseX, dragMouseY;
    /** Why the last reachable drop attempt was rejected, and when to stop showing it. */
    private String rejectMessage = "";
    /**
     * Wall-clock millisecond deadline; 0 is already past, so nothing shows at start.
     */
    private long rejectMessageExpiryMs = 0L;

    public InfuseScreen(MenuScreen parent) {
        super(Component.m_237113_("Infuse"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.panelWidth = 340;
        this.panelHeight = 340;
        // Centred panel; a f_96543_ of 480 gives 240 - 170 = 70.
        this.panelLeft = (this.f_96543_ / 2) - (panelWidth / 2);
        this.panelTop = (this.f_96544_ / 2) - (panelHeight / 2);
        // Rows stack downward: with panelTop 0, sockets sit at 46, the utility socket at 46 + 36 +
        // 24 = 106, and the grid at 106 + 36 + 30 = 172.
        this.socketsY = this.panelTop + 46;
        // Lines up with the middle item socket, since socketX(2) = w/2 - 110 + 92 = w/2 - 18.
        this.utilitySocketX = (this.f_96543_ / 2) - (SOCKET_SIZE / 2);
        this.utilitySocketY = this.socketsY + SOCKET_SIZE + 24;
        this.gridLeft = this.panelLeft + 20;
        this.gridTop = this.utilitySocketY + SOCKET_SIZE + 30;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), b -> back())
                .m_252794_((this.f_96543_ / 2) - 42, this.panelTop + panelHeight - 28).m_253046_(85, 20).m_253136_());
    }

    private void back() {
        Minecraft.m_91087_().m_91152_(parent);
    }

    /**
     * Centres the 220-wide row; with width 480 the start is 130 and index 4 lands at 130 + 4*46 =
     * 314.
     */
    private int socketX(int index) {
        int totalWidth = (SOCKET_SIZE * 5) + (SOCKET_GAP * 4);
        int startX = (this.f_96543_ / 2) - (totalWidth / 2);
        return startX + index * (SOCKET_SIZE + SOCKET_GAP);
    }

    /**
     * Order follows GearUtil.ALL_GEARS and is rebuilt on each call, so a grid index maps to the
     * same gear in clicks and rendering while the inventory stays unchanged. With no player the
     * list is empty.
     */
    private List<String> ownedGearIds() {
        Player player = Minecraft.m_91087_().f_91074_;
        List<String> owned = new ArrayList<>();
        if (player == null) return owned;
        for (String gearId : GearUtil.ALL_GEARS) {
            if (MaterialCostUtil.countInInventory(player, GearUtil.gearItem(gearId)) > 0) {
                owned.add(gearId);
            }
        }
        return owned;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 can start a drag.
        if (button != 0) return super.m_6375_(mouseX, mouseY, button);
        ItemStack held = MenuScreen.getHeldItem();
        for (int i = 0; i < 5; i++) {
            int x = socketX(i);
            // Sockets are tested before the utility socket and the grid. Pressing an empty socket
            // starts no drag and passes the click on.
            if (isInside(mouseX, mouseY, x, socketsY, SOCKET_SIZE, SOCKET_SIZE)) {
                String gear = GearUtil.getSocket(held, i);
                if (!gear.isEmpty()) {
                    draggingFromSocket = i;
                    draggingGearId = gear;
                    return true;
                }
                return super.m_6375_(mouseX, mouseY, button);
            }
        }
        if (isInside(mouseX, mouseY, utilitySocketX, utilitySocketY, SOCKET_SIZE, SOCKET_SIZE)) {
            String utilityGear = UtilityGearClientState.get();
            if (!utilityGear.isEmpty()) {
                draggingFromUtility = true;
                draggingGearId = utilityGear;
                return true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }
        List<String> owned = ownedGearIds();
        // Same column and row math as renderOwnedGrid; for example i = 7 gives column 1, row 1, at
        // (gridLeft + 34, gridTop + 34).
        for (int i = 0; i < owned.size(); i++) {
            int col = i % GRID_COLS;
            int row = i / GRID_COLS;
            int x = gridLeft + col * GRID_CELL;
            int y = gridTop + row * GRID_CELL;
            if (isInside(mouseX, mouseY, x, y, GRID_CELL - 4, GRID_CELL - 4)) {
                draggingGearId = owned.get(i);
                // Clearing both source markers makes resolveDrop treat this drag as a new gear
                // rather than an unsocket.
                draggingFromSocket = -1;
                draggingFromUtility = false;
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any set drag marker triggers resolution. All three are reset afterwards, even when
        // resolveDrop returns early, so the next press starts clean.
        if (button == 0 && (!draggingGearId.isEmpty() || draggingFromSocket >= 0 || draggingFromUtility)) {
            resolveDrop(mouseX, mouseY);
            draggingGearId = "";
            draggingFromSocket = -1;
            draggingFromUtility = false;
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Covers the whole 220-wide row including gaps, so a drop between sockets still counts as on
     * the row.
     */
    private boolean overSocketsRow(double mouseX, double mouseY) {
        int x = socketX(0);
        int totalWidth = (socketX(4) + SOCKET_SIZE) - x;
        return isInside(mouseX, mouseY, x, socketsY, totalWidth, SOCKET_SIZE);
    }

    private boolean overUtilitySocket(double mouseX, double mouseY) {
        return isInside(mouseX, mouseY, utilitySocketX, utilitySocketY, SOCKET_SIZE, SOCKET_SIZE);
    }

    /** Resolve a drop based on where it happened. Dragging a socketed gear off its socket
     *  unsockets it; a new gear dropped on a socket is checked client-side and either
     *  rejected with a message or sent to the server. */
    private void resolveDrop(double mouseX, double mouseY) {
        boolean overSockets = overSocketsRow(mouseX, mouseY);
        boolean overUtility = overUtilitySocket(mouseX, mouseY);
        ItemStack held = MenuScreen.getHeldItem();
        // From the utility socket, a drop anywhere except back on it unsockets; a drop back on it
        // does nothing.
        if (draggingFromUtility) {
            if (!overUtility) Network.CHANNEL.sendToServer(UtilitySocketPacket.unsocket());
            return;
        }
        // From an item socket, only a drop off the row unsockets, by category. A drop anywhere on
        // the row does nothing, so gear is never moved between sockets.
        if (draggingFromSocket >= 0) {
            if (!overSockets) {
                Network.CHANNEL.sendToServer(GearSocketPacket.unsocket(GearUtil.categoryOf(draggingGearId)));
            }
            return;
        }
        // Past this point the drag started in the grid.
        if (draggingGearId.isEmpty()) return;
        // The utility socket is tested first; it lies 24 units below the socket row, so the two
        // targets do not overlap.
        if (overUtility) {
            String utilityReason = utilityRejectionReason(held, draggingGearId);
            if (utilityReason != null) {
                showRejected(utilityReason);
                return;
            }
            Network.CHANNEL.sendToServer(UtilitySocketPacket.equip(draggingGearId));
            return;
        }
        // Drops outside both targets are ignored with no message.
        if (!overSockets) return;
        String reason = rejectionReason(held, draggingGearId);
        if (reason != null) {
            showRejected(reason);
            return;
        }
        // Only the gear id is sent, not a socket index.
        Network.CHANNEL.sendToServer(GearSocketPacket.equip(draggingGearId));
    }

    /**
     * Checks run in order and the first failure is returned; null means the drop may be sent. A
     * full item that already holds a gear of the same category reports the unsocket message, not
     * the full one.
     */
    private String rejectionReason(ItemStack held, String gearId) {
        if (held.m_41619_()) return "Hold the item you want to Infuse";
        if (!GearUtil.isEligible(held, gearId)) return "This item can't hold this gear";
        if (GearUtil.findSocketOfCategory(held, GearUtil.categoryOf(gearId)) >= 0) return "Unsocket the existing gear first";
        if (GearUtil.findEmptySocket(held) < 0) return "All 5 sockets are full";
        return null;
    }

    /**
     * The category must be exactly "utility", the hand must be empty, and the utility socket must
     * be vacant.
     */
    private String utilityRejectionReason(ItemStack held, String gearId) {
        if (!"utility".equals(GearUtil.categoryOf(gearId))) return "Only Utility gear goes here";
        if (!held.m_41619_()) return "Requires an empty hand";
        if (!UtilityGearClientState.get().isEmpty()) return "Unsocket the existing Utility gear first";
        return null;
    }

    /**
     * Each rejection replaces the text and restarts a 1600 ms window.
     */
    private void showRejected(String reason) {
        this.rejectMessage = reason;
        this.rejectMessageExpiryMs = System.currentTimeMillis() + 1600;
    }

    /**
     * Half-open bounds: x is inside and x + w is not, so adjacent boxes never both match.
     */
    private boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Drawing runs from back to front: dim overlay, panel, title, the three zones, hint,
        // dragged icon, rejection, and finally the superclass (the Back button).
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0000000);
        ActionMenuBackground.render(graphics, this.panelLeft, this.panelTop, this.panelWidth, this.panelHeight);

        graphics.m_280653_(this.f_96547_, Component.m_237113_("Infuse").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
                this.f_96543_ / 2, this.panelTop + 10, 0xFFFFFFA9);

        ItemStack held = MenuScreen.getHeldItem();
        renderSockets(graphics, held, mouseX, mouseY);
        renderUtilitySocket(graphics, held, mouseX, mouseY);
        renderOwnedGrid(graphics, held, mouseX, mouseY);

        if (held.m_41619_()) {
            graphics.m_280653_(this.f_96547_, Component.m_237113_("Hold the item you want to Infuse.").m_130940_(ChatFormatting.GRAY),
                    this.f_96543_ / 2, this.socketsY - 16, 0xFFFFFFFF);
        }

        // The dragged icon is raised by 200 on z so it covers socket and grid icons. The -8
        // offsets centre the 16-pixel item on the cursor.
        if (!draggingGearId.isEmpty()) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
            graphics.m_280480_(new ItemStack(GearUtil.gearItem(draggingGearId)), mouseX - 8, mouseY - 8);
            graphics.m_280168_().m_85849_();
        }

        // Expiry is checked every frame; the text stays in the field and is only hidden.
        if (!rejectMessage.isEmpty() && System.currentTimeMillis() < rejectMessageExpiryMs) {
            graphics.m_280653_(this.f_96547_, Component.m_237113_("Rejected: " + rejectMessage).m_130944_(ChatFormatting.RED, ChatFormatting.BOLD),
                    this.f_96543_ / 2, this.panelTop + panelHeight - 46, 0xFFFF0000);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }

    private void renderSockets(GuiGraphics graphics, ItemStack held, int mouseX, int mouseY) {
        // The socket being dragged counts as empty, so the "Sockets: n / 5" label already reflects
        // its pending removal.
        int filled = 0;
        for (int i = 0; i < 5; i++) {
            int x = socketX(i);
            boolean beingDragged = (draggingFromSocket == i);
            String gear = beingDragged ? "" : GearUtil.getSocket(held, i);
            if (!gear.isEmpty()) filled++;
            graphics.m_280509_(x, socketsY, x + SOCKET_SIZE, socketsY + SOCKET_SIZE, 0xFF474747);
            drawBorder(graphics, x, socketsY, SOCKET_SIZE, SOCKET_SIZE);
            if (!gear.isEmpty()) {
                ItemStack icon = new ItemStack(GearUtil.gearItem(gear));
                graphics.m_280480_(icon, x + SOCKET_SIZE / 2 - 8, socketsY + SOCKET_SIZE / 2 - 8);
                if (isInside(mouseX, mouseY, x, socketsY, SOCKET_SIZE, SOCKET_SIZE)) {
                    renderGearTooltip(graphics, gear, mouseX, mouseY);
                }
            }
        }
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Sockets: " + filled + " / 5"),
                this.f_96543_ / 2, this.socketsY + SOCKET_SIZE + 8, 0xFFFFFFFF);
    }

    private void renderUtilitySocket(GuiGraphics graphics, ItemStack held, int mouseX, int mouseY) {
        // The socket is highlighted only with an empty hand, matching the empty-hand check in
        // utilityRejectionReason.
        boolean bareHanded = held.m_41619_();
        String gear = draggingFromUtility ? "" : UtilityGearClientState.get();
        graphics.m_280509_(utilitySocketX, utilitySocketY, utilitySocketX + SOCKET_SIZE, utilitySocketY + SOCKET_SIZE,
                bareHanded ? 0xFF474747 : 0xFF1E1E1E);
        drawBorder(graphics, utilitySocketX, utilitySocketY, SOCKET_SIZE, SOCKET_SIZE, bareHanded ? 0xFFFFAA00 : 0xFF808080);

        if (!gear.isEmpty()) {
            ItemStack icon = new ItemStack(GearUtil.gearItem(gear));
            // The 0.5 colour is set just for this icon and reset to 1 afterwards, so later draws
            // are not dimmed.
            if (!bareHanded) {
                graphics.m_280246_(0.5f, 0.5f, 0.5f, 1.0f);
            }
            graphics.m_280480_(icon, utilitySocketX + SOCKET_SIZE / 2 - 8, utilitySocketY + SOCKET_SIZE / 2 - 8);
            if (!bareHanded) {
                graphics.m_280246_(1, 1, 1, 1);
            }
            if (isInside(mouseX, mouseY, utilitySocketX, utilitySocketY, SOCKET_SIZE, SOCKET_SIZE)) {
                renderGearTooltip(graphics, gear, mouseX, mouseY);
            }
        }
        graphics.m_280653_(this.f_96547_, Component.m_237113_("Utility Socket (bare hand)").m_130940_(bareHanded ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY),
                this.f_96543_ / 2, utilitySocketY + SOCKET_SIZE + 4, 0xFFFFFFFF);
    }

    private void renderOwnedGrid(GuiGraphics graphics, ItemStack held, int mouseX, int mouseY) {
        List<String> owned = ownedGearIds();
        graphics.m_280614_(this.f_96547_, Component.m_237113_("Your Gears (drag onto a socket)").m_130940_(ChatFormatting.GRAY),
                gridLeft, gridTop - 12, 0xFFFFFFFF, false);
        for (int i = 0; i < owned.size(); i++) {
            String gearId = owned.get(i);
            int col = i % GRID_COLS;
            int row = i / GRID_COLS;
            int x = gridLeft + col * GRID_CELL;
            int y = gridTop + row * GRID_CELL;
            int size = GRID_CELL - 4;
            // With an empty hand no gear is eligible, so every cell is drawn dimmed.
            boolean eligible = !held.m_41619_() && GearUtil.isEligible(held, gearId);
            graphics.m_280509_(x, y, x + size, y + size, eligible ? 0xFF474747 : 0xFF1E1E1E);
            drawBorder(graphics, x, y, size, size);
            // Matching is by id, so dragging a socketed gear also hides the grid icon of the same
            // gear.
            if (!gearId.equals(draggingGearId)) {
                ItemStack icon = new ItemStack(GearUtil.gearItem(gearId));
                int count = Minecraft.m_91087_().f_91074_ == null ? 0 : MaterialCostUtil.countInInventory(Minecraft.m_91087_().f_91074_, GearUtil.gearItem(gearId));
                if (!eligible) graphics.m_280246_(0.5f, 0.5f, 0.5f, 1.0f);
                graphics.m_280480_(icon, x + size / 2 - 8, y + size / 2 - 8);
                // A count label appears only when more than one copy is held.
                graphics.m_280302_(this.f_96547_, icon, x + size / 2 - 8, y + size / 2 - 8, count > 1 ? String.valueOf(count) : "");
                if (!eligible) graphics.m_280246_(1, 1, 1, 1);
                if (isInside(mouseX, mouseY, x, y, size, size)) {
                    renderGearTooltip(graphics, gearId, mouseX, mouseY);
                }
            }
        }
        if (owned.isEmpty()) {
            graphics.m_280614_(this.f_96547_, Component.m_237113_("You don't own any gears yet.").m_130940_(ChatFormatting.DARK_GRAY),
                    gridLeft, gridTop + 4, 0xFFFFFFFF, false);
        }
    }

    /**
     * The first line is the item's name; the description lines follow in gray.
     */
    private void renderGearTooltip(GuiGraphics graphics, String gearId, int mouseX, int mouseY) {
        List<Component> lines = new ArrayList<>();
        lines.add(new ItemStack(GearUtil.gearItem(gearId)).m_41786_());
        for (String line : GearUtil.description(gearId)) {
            lines.add(Component.m_237113_(line).m_130940_(ChatFormatting.GRAY));
        }
        graphics.m_280666_(this.f_96547_, lines, mouseX, mouseY);
    }

    private void drawBorder(GuiGraphics graphics, int x, int y, int w, int h) {
        drawBorder(graphics, x, y, w, h, 0xFFFFAA00);
    }

    /**
     * Four one-unit strips drawn inside the box, top, bottom, left and right, overlapping at the
     * corners.
     */
    private void drawBorder(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.m_280509_(x, y, x + w, y + 1, color);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, color);
        graphics.m_280509_(x, y, x + 1, y + h, color);
        graphics.m_280509_(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
