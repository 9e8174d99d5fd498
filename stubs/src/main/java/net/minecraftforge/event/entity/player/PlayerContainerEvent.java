// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): PlayerContainerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerContainerEvent extends PlayerEvent {
    /**
     * Unlike Forge, no menu is taken or held, so there is no getContainer.
     */
    public PlayerContainerEvent(Player player) { super(player); }

    public static class Open extends PlayerContainerEvent {
        public Open(Player player) { super(player); }
    }

    public static class Close extends PlayerContainerEvent {
        public Close(Player player) { super(player); }
    }
}
