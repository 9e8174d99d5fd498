// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): NetworkDirection.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
