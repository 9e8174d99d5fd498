// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object: its public non-static @SubscribeEvent methods; a Class: its public static ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    /** Runs the listeners of the event's type and supertypes; true if the event ended cancelled. */
    boolean post(Event event);
}
