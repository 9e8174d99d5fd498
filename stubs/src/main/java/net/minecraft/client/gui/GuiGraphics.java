// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): GuiGraphics; keeps the text and items it was asked to draw.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    /** One drawn string at its screen position (the pose applied). */
    public record Text(String text, int x, int y, int color) {}

    /** One drawn item at its screen position. */
    public record Item(ItemStack stack, int x, int y) {}

    private final PoseStack pose = new PoseStack();
    public final List<Text> drawn = new ArrayList<>();
    /** The strings only, in drawing order. */
    public final List<String> drawnText = new ArrayList<>();
    public final List<Item> drawnItems = new ArrayList<>();

    private void record(String text, int x, int y, int color) {
        Vector3f p = pose.pose().transformPosition(new Vector3f(x, y, 0));
        drawn.add(new Text(text, Math.round(p.x), Math.round(p.y), color));
        drawnText.add(text);
    }

    /** True if some drawn string contains the given text. */
    public boolean contains(String text) { return drawnText.stream().anyMatch(s -> s.contains(text)); }

    /** pose() */
    public PoseStack m_280168_() { return pose; }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {}

    /** setColor */
    public void m_280246_(float r, float g, float b, float a) {}

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        Vector3f p = pose.pose().transformPosition(new Vector3f(x, y, 0));
        drawnItems.add(new Item(stack, Math.round(p.x), Math.round(p.y)));
    }

    /** renderItemDecorations (the count label) */
    public void m_280302_(Font font, ItemStack stack, int x, int y, String text) {
        if (text != null && !text.isEmpty()) record(text, x, y, 0xFFFFFFFF);
    }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        record(text.getString(), x, y, color);
        return x + font.m_92852_(text);
    }

    /** drawCenteredString(Font, Component, x, y, color) */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        record(text.getString(), x - font.m_92852_(text) / 2, y, color);
    }

    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) record(lines.get(i).getString(), x + 12, y - 12 + i * 10, 0xFFFFFFFF);
    }
}
