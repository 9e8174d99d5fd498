// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): AbstractContainerScreen (no slot drawing or slot clicks).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends net.minecraft.client.gui.screens.Screen {
    /** menu */
    protected final T f_97732_;
    /** imageWidth, imageHeight */
    protected int f_97726_ = 176, f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_ = 8;
    /** inventoryLabelY */
    protected int f_97731_ = f_97727_ - 94;
    /** leftPos, topPos */
    protected int f_97735_, f_97736_;
    private final Component playerInventoryTitle = Component.m_237115_("container.inventory");

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    public T getMenu() { return f_97732_; }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    /** renderLabels: title and inventory title, relative to leftPos/topPos */
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, 6, 0x404040, false);
        g.m_280614_(f_96547_, playerInventoryTitle, 8, f_97731_, 0x404040, false);
    }

    /** renderTooltip (the hovered slot's item: no slots are drawn here) */
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {}

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_7286_(g, partialTick, mouseX, mouseY);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0F);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().m_85849_();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        m_181908_();
    }

    /** containerTick */
    protected void m_181908_() {}

    /** onClose: the player's open container is closed too (one process: the server's menu). */
    @Override
    public void m_7379_() {
        if (f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.m_7379_();
    }
}
