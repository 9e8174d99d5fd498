// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): NamedGuiOverlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {}
