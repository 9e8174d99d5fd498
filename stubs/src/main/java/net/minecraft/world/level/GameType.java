// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): GameType.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, SPECTATOR }
