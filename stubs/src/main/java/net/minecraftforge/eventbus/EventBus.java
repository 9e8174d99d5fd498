// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): EventBus (the bus behind MinecraftForge.EVENT_BUS and the mod bus).
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.*;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, long order, Consumer<Event> call) {
        /** Within a priority, listeners of a supertype run before those of a subtype (as Forge's listener lists do). */
        int depth() {
            int d = 0;
            for (Class<?> c = type; c != null; c = c.getSuperclass()) d++;
            return d;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Object> registered = new HashSet<>();
    private final Map<Class<?>, List<Listener>> cache = new HashMap<>();
    private long counter;

    /** Registering the same object (or class) again does nothing. */
    @Override
    public void register(Object target) {
        synchronized (this) { if (!registered.add(target)) return; }
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) != isClass) continue;
            SubscribeEvent sub = findAnnotation(cls, m);
            if (sub == null) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires " + params.length
                        + " arguments. Event handler methods must require a single argument of an Event subtype.");
            m.setAccessible(true);
            Object owner = isClass ? null : target;
            add(params[0], sub.priority(), sub.receiveCanceled(), e -> {
                try { m.invoke(owner, e); }
                catch (IllegalAccessException ex) { throw new RuntimeException(ex); }
                catch (InvocationTargetException ex) { throw sneaky(ex.getCause()); }
            });
        }
    }

    /** The annotation may sit on the method as declared in the class or one of its supertypes (as Forge looks it up). */
    private static SubscribeEvent findAnnotation(Class<?> cls, Method m) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                SubscribeEvent s = c.getDeclaredMethod(m.getName(), m.getParameterTypes()).getAnnotation(SubscribeEvent.class);
                if (s != null) return s;
            } catch (NoSuchMethodException ignored) { }
        }
        return null;
    }

    @Override public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, false, consumer); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == null || type == TypeResolver.Unknown.class)
            throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        addListener(priority, receiveCancelled, (Class<T>) type, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(eventType, priority, receiveCancelled, e -> consumer.accept((T) e));
    }

    private synchronized void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
        listeners.add(new Listener(type, priority, receiveCanceled, counter++, call));
        cache.clear();
    }

    private synchronized List<Listener> listenersFor(Class<?> eventClass) {
        return cache.computeIfAbsent(eventClass, c -> {
            List<Listener> l = new ArrayList<>();
            for (Listener x : listeners) if (x.type.isAssignableFrom(c)) l.add(x);
            l.sort(Comparator.comparing(Listener::priority).thenComparingInt(Listener::depth).thenComparingLong(Listener::order));
            return l;
        });
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listenersFor(event.getClass())) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            // A listener's exception leaves post at once; Forge's bus first passes it to its
            // exception handler, which logs it, and then rethrows it.
            l.call.accept(event);
        }
        return event.isCanceled();
    }

    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException sneaky(Throwable t) throws X { throw (X) t; }
}
