// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EventPriority (listeners run from HIGHEST to LOWEST).
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
