// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): InputEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public abstract class InputEvent extends net.minecraftforge.eventbus.api.Event {
    /** An attack or use click in the world (Minecraft.click posts it). */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final KeyMapping keyMapping;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping) {
            this.keyMapping = keyMapping;
        }

        public boolean isAttack() { return keyMapping == Minecraft.m_91087_().f_91066_.keyAttack; }

        public boolean isUseItem() { return keyMapping == Minecraft.m_91087_().f_91066_.keyUse; }
    }
}
