// Stand-in for VirtualView's (com.alibaba.android:virtualview) EventManager: processors by event
// type; emitEvent hands an event to those of its type until one takes it.
package com.tmall.wireless.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    public static final int TYPE_Click = 0;
    public static final int TYPE_Exposure = 1;

    private final SparseArray<List<IEventProcessor>> mProcessors = new SparseArray<>();

    public void register(int type, IEventProcessor processor) {
        if (processor == null) {
            return;
        }
        List<IEventProcessor> list = mProcessors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            mProcessors.put(type, list);
        }
        list.add(processor);
    }

    public void unregister(int type, IEventProcessor processor) {
        List<IEventProcessor> list = mProcessors.get(type);
        if (list != null) {
            list.remove(processor);
        }
    }

    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> list = mProcessors.get(type);
        if (list == null) {
            return false;
        }
        for (IEventProcessor p : new ArrayList<>(list)) {
            if (p.process(data)) {
                return true;
            }
        }
        return false;
    }

    public void destroy() {
        mProcessors.clear();
    }
}
