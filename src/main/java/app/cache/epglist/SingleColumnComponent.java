/*
 * Takes column data, copies channel and column identifiers from paramData into it, and expands a
 * media-list URL template with those identifiers. The result goes to the view builder, while style
 * updates are cast to ToggleState and forwarded.
 */
package app.cache.epglist;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.mob.components.flowlist.FlowColumnListViewBuilder2;
import cn.evvidor.mob.components.list.ColumnItemData;
import cn.evvidor.mob.components.list.SingleColumnData;
import cn.evvidor.mob.util.ReplacUtil;

import java.util.HashMap;

public class SingleColumnComponent extends BaseComponent<FlowColumnListViewBuilder2, Object, Object> {

    public SingleColumnComponent(Context context) {
        super(context);
    }
    public SingleColumnComponent(Fragment owner) {
        super(owner);
    }

    @Override
    public void updateData(Object t) {
        // Any non-null argument that is not a SingleColumnData throws ClassCastException; null is
        // replaced by an empty instance.
        SingleColumnData data = (SingleColumnData)t;
        if(data == null) {
            data = new SingleColumnData();
        }

        // When paramData is null the data reaches the view builder untouched and keeps whatever
        // list URL it already had.
        if(paramData != null) {
            data.setChannelid(paramData.getChannelid() != null ? paramData.getChannelid() : "");
            ColumnItemData columnItemData = new ColumnItemData();
            columnItemData.setChannelid(paramData.getChannelid() != null ? paramData.getChannelid() : "");
            // Unlike the other identifiers, the package id is read from the incoming data, not
            // from paramData.
            columnItemData.setPackageid(data.getPackageid() != null ? data.getPackageid() : "");
            columnItemData.setColumnid(paramData.getColumnid() != null ? paramData.getColumnid() : "");
            data.setColumnData(columnItemData);
            data.setColumnname(paramData.getColumnname() != null ? paramData.getColumnname() : "");

            String mediaListUrl = "";
            // Without a template the list URL becomes an empty string. The map keys are the
            // literal tokens including braces, each paired with an identifier that defaults to
            // empty.
            if(data.getMediaListIntUrl() != null) {
                HashMap<String,String> map = new HashMap<>();
                map.put("{channelid}", data.getChannelid());
                map.put("{packageid}", columnItemData.getPackageid());
                map.put("{columnid}", columnItemData.getColumnid());
                mediaListUrl = ReplacUtil.replacUrl(data.getMediaListIntUrl(), map);
                map.clear();
            }
            data.setListUrl(mediaListUrl);

        }
        Log.d("54007", "---singleColumnData--------->>" + data.getListUrl());
        mViewBuilder.updateView(data);
    }

    @Override
    public void updateStyle(Object style) {
        ToggleState state = (ToggleState)style;
        mViewBuilder.updateStyle(state);
    }


}
