// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Dist.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
