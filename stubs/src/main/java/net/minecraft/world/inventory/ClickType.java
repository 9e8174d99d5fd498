// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ClickType.
package net.minecraft.world.inventory;

public enum ClickType { PICKUP, QUICK_MOVE, SWAP }
