// Stand-in for VirtualView's (com.alibaba.android:virtualview) IEventProcessor: handles one kind
// of virtual-view event (0 click, 1 exposure...); returns whether it took it.
package com.tmall.wireless.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData data);
}
