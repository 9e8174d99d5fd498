// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ClientLevel, the client's view of the one shared Level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel {
}
