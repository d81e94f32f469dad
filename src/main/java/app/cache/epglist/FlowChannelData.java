package app.cache.epglist;

import app.list.paging.ChannelData;

/**
 * Input of the flow channel list component: the same config as a channel list.
 */
public class FlowChannelData extends ChannelData {

    public FlowChannelData(String packageId) {
        super(packageId);
    }
}
