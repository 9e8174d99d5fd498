// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Unit.
package net.minecraft.util;

public enum Unit { INSTANCE }
