// Stand-in for the game client's API: calls each registered @Subscribe method whose parameter takes the posted event.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.inject.Singleton;

import gg.squire.client.util.Log;

@Singleton
public class EventBus {
    private record Subscriber(Object target, Method method, float priority) {
    }

    private final List<Subscriber> subscribers = new ArrayList<>();

    public synchronized void register(Object target) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && method.getParameterCount() == 1) {
                    method.setAccessible(true);
                    subscribers.add(new Subscriber(target, method, subscribe.priority()));
                }
            }
        }
        subscribers.sort(Comparator.comparingDouble((Subscriber s) -> s.priority).reversed());
    }

    public synchronized void unregister(Object target) {
        subscribers.removeIf(s -> s.target == target);
    }

    public void post(Object event) {
        List<Subscriber> current;
        synchronized (this) {
            current = new ArrayList<>(subscribers);
        }
        for (Subscriber s : current) {
            if (s.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    s.method.invoke(s.target, event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    Log.error(s.target.getClass().getSimpleName() + "." + s.method.getName() + ": " + cause);
                }
            }
        }
    }
}
