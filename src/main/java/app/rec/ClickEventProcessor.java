/*
 * Handles click events from the virtual-view framework by printing the action of the event's view
 * to standard output, and returns true for every event.
 */
package app.rec;

import cn.evvidor.mob.components.rec.RecViewBuilder;

import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;

public class ClickEventProcessor implements IEventProcessor {
    public ClickEventProcessor(RecViewBuilder builder) {
    }

    @Override
    public boolean process(EventData data) {
        System.out.println("Click process : " + data.mVB.getAction());
        return true;
    }

}
