// Stand-in for Tangram's (com.alibaba.android:tangram) eventbus Event: a named event with string
// arguments, posted through BusSupport.
package com.tmall.wireless.tangram.eventbus;

import androidx.collection.ArrayMap;

public class Event {
    public String type;
    public String sourceId;
    public ArrayMap<String, String> args;

    public void appendArg(String key, String value) {
        if (args == null) {
            args = new ArrayMap<>();
        }
        args.put(key, value);
    }

    @Override
    public String toString() {
        return "Event{type='" + type + "', sourceId='" + sourceId + "', args=" + args + "}";
    }
}
