package com.ralrobex.spaceplus.eventbus;

/**
 * Receives the events of the type it registered for with AppEventBus.
 */
public interface EventSubscriber<T> {
    void onEvent(T event);
}
