package app.view;

import app.cache.epglist.FlowListAdapter;

import cn.evvidor.mob.components.list.ListDataItem;

import com.tmall.wireless.tangram.eventbus.BusSupport;

/**
 * A row of the detail list (brief info, header, series). Each view takes the list item through
 * bindItem or bindData and its click listener through setEventListener or setItemClickCallback;
 * bind and setOnItemClickListener call both, so the adapter needs not know which one a view uses.
 */
public interface DetailItemView {

    default void bindItem(ListDataItem item, BusSupport busSupport) {
    }

    default void bindData(ListDataItem item, BusSupport busSupport) {
    }

    default void setEventListener(FlowListAdapter.OnItemClickListener listener) {
    }

    default void setItemClickCallback(FlowListAdapter.OnItemClickListener listener) {
    }

    default void bind(ListDataItem item, BusSupport busSupport) {
        bindItem(item, busSupport);
        bindData(item, busSupport);
    }

    default void setOnItemClickListener(FlowListAdapter.OnItemClickListener listener) {
        setEventListener(listener);
        setItemClickCallback(listener);
    }
}
