// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CreativeModeTab (type of the tab keys only).
package net.minecraft.world.item;

public class CreativeModeTab {
}
