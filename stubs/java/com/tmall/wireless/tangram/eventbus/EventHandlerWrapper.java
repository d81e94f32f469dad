// Stand-in for Tangram's (com.alibaba.android:tangram) EventHandlerWrapper: calls the subscriber's
// method named action (taking an Event) for events of its type (and producer, when given).
package com.tmall.wireless.tangram.eventbus;

import java.lang.reflect.Method;

public class EventHandlerWrapper {
    public final String type;
    public final String producer;
    public final Object subscriber;
    public final String action;
    private Method mMethod;

    public EventHandlerWrapper(String type, String producer, Object subscriber, String action) {
        this.type = type;
        this.producer = producer;
        this.subscriber = subscriber;
        this.action = action;
    }

    public boolean accepts(Event event) {
        return type != null && type.equals(event.type)
                && (producer == null || producer.equals(event.sourceId));
    }

    public void handleEvent(Event event) {
        try {
            if (mMethod == null) {
                mMethod = findMethod(subscriber.getClass(), action);
                mMethod.setAccessible(true);
            }
            mMethod.invoke(subscriber, event);
        } catch (Exception e) {
            throw new IllegalStateException("Can't deliver " + event + " to " + subscriber + "." + action, e);
        }
    }

    private static Method findMethod(Class<?> clz, String name) throws NoSuchMethodException {
        for (Class<?> c = clz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, Event.class);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(clz.getName() + "." + name + "(Event)");
    }
}
