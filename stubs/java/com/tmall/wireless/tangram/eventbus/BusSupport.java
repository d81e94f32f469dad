// Stand-in for Tangram's (com.alibaba.android:tangram) BusSupport: the page's event bus. post
// queues the event and delivers it on the main thread to each registered handler of its type.
package com.tmall.wireless.tangram.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BusSupport {
    private final List<EventHandlerWrapper> mHandlers = new ArrayList<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private volatile boolean mShutdown;

    /**
     * Each call creates a new Event, unlike Tangram, which takes events from a shared pool and
     * returns them to it after dispatch.
     */
    public static Event obtainEvent() {
        return new Event();
    }

    public static Event obtainEvent(String type, String sourceId) {
        Event event = new Event();
        event.type = type;
        event.sourceId = sourceId;
        return event;
    }

    public static EventHandlerWrapper wrapEventHandler(String type, String producer, Object subscriber, String action) {
        return new EventHandlerWrapper(type, producer, subscriber, action);
    }

    public synchronized void register(EventHandlerWrapper handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public synchronized void unregister(EventHandlerWrapper handler) {
        mHandlers.remove(handler);
    }

    /** Queues the event; false when the bus is shut down. */
    public boolean post(final Event event) {
        if (mShutdown || event == null) {
            return false;
        }
        mMain.post(() -> dispatch(event));
        return true;
    }

    private void dispatch(Event event) {
        if (mShutdown) {
            return;
        }
        List<EventHandlerWrapper> handlers;
        synchronized (this) {
            handlers = new ArrayList<>(mHandlers);
        }
        for (EventHandlerWrapper h : handlers) {
            if (h.accepts(event)) {
                h.handleEvent(event);
            }
        }
    }

    public synchronized void shutdown() {
        mShutdown = true;
        mHandlers.clear();
        mMain.removeCallbacksAndMessages(null);
    }
}
