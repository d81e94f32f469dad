/*
 * Handles exposure events from the virtual-view framework by printing the component data held in
 * the event view's cache to standard output, and returns true for each event.
 */
package app.rec;

import cn.evvidor.mob.components.rec.RecViewBuilder;

import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.event.IEventProcessor;

public class ExposureEventProcessor implements IEventProcessor {
    public ExposureEventProcessor(RecViewBuilder builder) {
    }

    @Override
    public boolean process(EventData data) {
        System.out.println("Exposure process : " + data.mVB.getViewCache().getComponentData());
        return true;
    }

}
