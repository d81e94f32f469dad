/*
 * Shows a drama's episode list in a ListSelectView that fills this layout, and keeps its selection
 * in step with other detail-page parts over the Tangram event bus. Binding comes in two ways.
 * bind(CellParser) takes the bus from the cell's service manager and requests the list from the
 * API. bindItem(ListDataItem, BusSupport) uses the item's own child list. Both set bound and
 * register eventHandler, and setSeries drops data that arrives while unbound. A tapped episode
 * posts "detail_series_index_select" with its index. An incoming "detail_series_index_change"
 * moves the selection.
 */
package cn.evvidor.mob.view.detail;

import app.cache.epglist.FlowListAdapter;
import app.cell.CellParser;
import app.view.DetailItemView;
import app.view.ItemBindable;
import app.view.holder.SeriesHolderFactory;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.evvidor.core.common.components.IApiProvider;
import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.util.Utils;
import cn.evvidor.mob.widgets.ListSelectView;
import cn.evvidor.mob.widgets.SelectView;

import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.eventbus.EventHandlerWrapper;

import java.util.List;

public class DramaSeriesView extends LinearLayout implements ItemBindable, DetailItemView {

    public ListSelectView seriesSelectView;
    public IApiProvider apiProvider;

    /**
     * Gates setSeries, so an API response that arrives after unbind, or before any bind, leaves
     * the list untouched.
     */
    public boolean bound = false;

    public BusSupport busSupport;
    public EventHandlerWrapper eventHandler;

    public DramaSeriesView(Context context) {
        super(context);
        initView(context);
    }

    public DramaSeriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DramaSeriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // The context must be a BaseActivity; any other context fails this cast with a
        // ClassCastException while the view is being constructed.
        BaseActivity baseActivity = (BaseActivity) context;
        apiProvider = baseActivity.getApiProvider();

        seriesSelectView = new ListSelectView(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(seriesSelectView, layoutParams);

        seriesSelectView.addItemSpacing(0, Utils.px(28.0));
        seriesSelectView.setOnItemClickListener(new SelectView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index, SelectView.DataItem data) {
                // Before the first bind, and after unbind, busSupport is null, so clicks post
                // nothing.
                if (busSupport != null) {
                    Event event = BusSupport.obtainEvent();
                    event.type = "detail_series_index_select";
                    event.appendArg("index", String.valueOf(index));
                    busSupport.post(event);
                }
            }
        });
        // Starts with an empty series type; bind replaces this builder when the cell carries a
        // seriesType param.
        seriesSelectView.setViewHolderBuilder(SeriesHolderFactory.create(""));
        // Built once per view and reused: bind and bindItem register it, and unbind unregisters
        // it, so events reach onBusEvent only between those calls.
        eventHandler = BusSupport.wrapEventHandler("detail_series_index_change", null, this, "onBusEvent");
    }

    @Override
    public void setEventListener(FlowListAdapter.OnItemClickListener listener) {

    }

    @Override
    public void bind(CellParser cell) {
        bound = true;
        // The cell's service manager must supply a BusSupport, because the register call below
        // dereferences it without a null check.
        busSupport = cell.serviceManager.getService(BusSupport.class);
        if (cell.hasParam("seriesType")) {
            String seriesType = cell.optStringParam("seriesType");
            seriesSelectView.setViewHolderBuilder(SeriesHolderFactory.create(seriesType));
        }
        busSupport.register(eventHandler);
        if (apiProvider != null && cell.contentId != null) {
            // Asynchronous request keyed by contentId; the result goes to setSeries, which ignores
            // it if unbind ran in the meantime.
            apiProvider.requestApi("detail_series_list_api", 120, this::setSeries, cell.contentId);
        }
    }

    @Override
    public void unbind(CellParser cell) {
        bound = false;
        // Expects a preceding bind or bindItem to have set busSupport; it is nulled here so later
        // clicks post nothing.
        busSupport.unregister(eventHandler);
        busSupport = null;
    }

    @Override
    public void bindItem(final ListDataItem item, BusSupport busSupport) {
        // With no subset list, this returns before bound is set or the handler is registered, so
        // setSeries and bus events have no effect on this view.
        if (item.getLongVideoSubsetList() == null || item.getLongVideoSubsetList().getList() == null) {
            return;
        }

        bound = true;
        this.busSupport = busSupport;
        busSupport.register(eventHandler);

        if (item.getChildList() != null && item.getChildList().size() > 0) {
            setSeries(item.getChildList());
        }

        // Posted to the view's queue, so the selection is applied after this bind call returns and
        // the data set above is in place.
        seriesSelectView.post(new Runnable() {
            @Override
            public void run() {
                seriesSelectView.setSelection(item.getIndex());
            }
        });
    }

    public final void setSeries(List<SelectView.DataItem<DetailSeriesListItem>> itemList) {
        if (!bound) {
            return;
        }

        // A null list keeps whatever data the selector already shows.
        if (itemList != null) {
            seriesSelectView.setData(itemList);
        }
    }

    // Called by the event bus through the handler wrapped in initView.
    public void onBusEvent(Event event) {
        System.out.println(new StringBuilder("").append(event.toString()).toString());
        if (!TextUtils.isEmpty(event.type)) {
            int index = -1;
            switch (event.type) {
                case "detail_series_index_change":
                    // The "index" arg must be a numeric string; for example, "3" selects item 3,
                    // and a non-numeric value throws NumberFormatException.
                    index = Integer.valueOf(event.args.get("index"));
                    seriesSelectView.setSelection(index);
                    break;
            }
        }
    }
}
