/*
 * Component for a single column view. updateData fills the incoming SingleColumnData with the
 * channel id, column id and column name from the component's input parameters. It builds a
 * ColumnItemData from those ids plus the data's package id and copies the media list URL into the
 * list URL. It then passes the result to the view builder. paramData must be set first, and the
 * data must be a SingleColumnData.
 */
package app.list.paging;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.mob.components.list.ColumnItemData;
import cn.evvidor.mob.components.list.ColumnListViewBuilder;
import cn.evvidor.mob.components.list.SingleColumnData;

public class SingleColumnComponent extends BaseComponent<ColumnListViewBuilder, Object, Object> {
    public SingleColumnComponent(Context c) {
        super(c);
    }

    public SingleColumnComponent(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void updateData(Object data) {
        SingleColumnData singleColumnData = (SingleColumnData) data;
        singleColumnData.setChannelid(paramData.getChannelid());
        singleColumnData.setListUrl(singleColumnData.getMediaListIntUrl());
        ColumnItemData columnData = new ColumnItemData();
        columnData.setChannelid(paramData.getChannelid());
        columnData.setPackageid(singleColumnData.getPackageid());
        columnData.setColumnid(paramData.getColumnid());
        singleColumnData.setColumnData(columnData);
        singleColumnData.setColumnname(paramData.getColumnname());
        mViewBuilder.updateView(singleColumnData);
    }

    @Override
    public void updateStyle(Object data) {
        StyleData style = (StyleData) data;

    }
}
