// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): LogicalSide.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
