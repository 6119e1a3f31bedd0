/*
 * Subscribers are kept per event class. register and unregister are synchronized, while post is
 * not. CopyOnWriteArrayList lets post iterate a list while others change it; a delivery already
 * under way sees the list as it was when iteration began.
 */
package com.ralrobex.spaceplus.eventbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: subscribers register for an event class and receive each posted event of
 * that class, on the posting thread.
 */
public class AppEventBus {
    private static final AppEventBus INSTANCE = new AppEventBus();
    private final Map<Class<?>, List<EventSubscriber<?>>> subscribers = new ConcurrentHashMap<Class<?>, List<EventSubscriber<?>>>();

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> type, EventSubscriber<T> subscriber) {
        List<EventSubscriber<?>> list = subscribers.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<EventSubscriber<?>>();
            subscribers.put(type, list);
        }
        // Registering the same subscriber twice for one class adds it once, so it still gets each
        // event once.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized <T> void unregister(Class<T> type, EventSubscriber<T> subscriber) {
        List<EventSubscriber<?>> list = subscribers.get(type);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        // Lookup uses the event's exact class: subscribers to a superclass or interface get
        // nothing. A null event throws NullPointerException here.
        List<EventSubscriber<?>> list = subscribers.get(event.getClass());
        if (list != null) {
            for (EventSubscriber<?> subscriber : list) {
                ((EventSubscriber<Object>) subscriber).onEvent(event);
            }
        }
    }
}
