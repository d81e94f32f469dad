package app.mob.core.support;

import android.view.View;

import cn.evvidor.mob.data.ComponentEvent;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.util.Intents;

import com.alibaba.fastjson.JSON;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

/**
 * Click routing of the portal's Tangram pages: a cell whose "events" carry a click entry and whose
 * "itemData" holds a list item opens that item's page; any other cell opens the page the cell names.
 */
public class SimpleClickSupport2 extends SimpleClickSupport {

    public SimpleClickSupport2() {
        // In optimized mode, clicks are delivered to defaultClick.
        setOptimizedMode(true);
    }

    @Override
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
        super.defaultClick(targetView, cell, eventType);
        if (cell.hasParam("events")) {
            ComponentEvent componentEvent = JSON.parseObject(cell.optStringParam("events"), ComponentEvent.class);
            ListItem listItem = JSON.parseObject(cell.optStringParam("itemData"), ListItem.class);
            if (componentEvent != null && componentEvent.getClick() != null && listItem != null) {
                Intents.toPage(targetView.getContext(), componentEvent.getClick(), listItem);
                return;
            }
        }
        Intents.toPage(targetView.getContext(), cell);
    }
}
