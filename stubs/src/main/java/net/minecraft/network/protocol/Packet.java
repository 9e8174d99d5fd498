// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Packet (here a plain record of what was sent).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
