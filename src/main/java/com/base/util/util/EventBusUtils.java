/*
 * Wraps the default EventBus so that repeated register or unregister calls for the same subscriber
 * are skipped instead of being passed on.
 */
package com.base.util.util;

import org.greenrobot.eventbus.EventBus;

public final class EventBusUtils {
    private EventBusUtils() {
    }

    /**
     * Registers only when the subscriber is not registered yet.
     */
    public static void register(Object subscriber) {
        // EventBus throws when the same object registers twice, so the check comes first.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
