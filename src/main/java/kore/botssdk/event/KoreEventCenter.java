package kore.botssdk.event;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus. Receivers name their handlers onEvent or onEventMainThread after the
 * event they take.
 */
public class KoreEventCenter {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber))
            EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
