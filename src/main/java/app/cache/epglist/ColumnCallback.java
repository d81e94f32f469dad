/*
 * Handles the HTTP response for a channel's column list and turns it into data for the flow list
 * view. The JSON body's data member is mapped to FlowColumnData, which is then stamped with the
 * list URL and event from the FlowChannelData the callback was built with. An extra leading column
 * is added, and the default column index is chosen from the owning component's columnId. The
 * result goes to the component's FlowListViewBuilder to redraw; failures and errors leave the view
 * as it was.
 */
package app.cache.epglist;

import android.text.TextUtils;

import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.flowlist.FlowColumnData;
import cn.evvidor.mob.components.flowlist.FlowListViewBuilder;
import cn.evvidor.mob.components.list.ColumnItemData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ColumnCallback implements StringCallback {
    public final FlowChannelData params;
    public final FlowListComponent component;

    public ColumnCallback(FlowListComponent component, FlowChannelData params) {
        this.component = component;
        this.params = params;
    }

    @Override
    public void onSuccess(Call call, String response){
        // An empty or null body returns early, so the view keeps whatever it showed before.
        if (response == null || TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject obj = new JSONObject(response);
            String data = obj.optString("data");
            // The body is parsed twice: org.json extracts the data member as text, then fastjson
            // maps that text onto FlowColumnData.
            FlowColumnData columnListData = JSON.parseObject(data, FlowColumnData.class);

            if (columnListData != null) {
                if (columnListData.getColumnlist() == null) {
                    // A server reply without a column list gets an empty, mutable one, so the
                    // insert at index 0 below never meets null.
                    columnListData.setColumnlist(new ArrayList<>());
                }
                columnListData.setListUrl(params.mediaListIntUrl);
                columnListData.setEvent(params.event);

                List<ColumnItemData> columns = columnListData.getColumnlist();
                // This synthetic first column copies the package, channel and corp ids of the
                // response with an empty column id, and shifts every server column one place
                // right.
                ColumnItemData allItem = new ColumnItemData(
                        columnListData.getPackageid(),
                        columnListData.getChannelid(),
                        "",
                        "全部",
                        columnListData.getCorpid());
                columns.add(0, allItem);

                columnListData.setDefaultColumnId(this.component.columnId);

                // Matching is case-insensitive and takes the first hit; e.g. columnId "ab" against
                // [synthetic, "x", "AB"] gives index 2. If nothing matches, no index is set here.
                if (!TextUtils.isEmpty(this.component.columnId)) {
                    // 选择指定的栏目
                    for (int i = 0; i < columnListData.getColumnlist().size(); i++) {
                        if (this.component.columnId.equalsIgnoreCase(columnListData.getColumnlist()
                                .get(i)
                                .getColumnid())) {
                            columnListData.setDefaultColumnIndex(i);
                            break;
                        }
                    }

                } else {
                    // 选择默认栏目
                    columnListData.setDefaultColumnIndex(0);
                }

                //设置数据，更新view
                ((FlowListViewBuilder) FlowListComponent.getViewBuilder(this.component)).updateView(
                        columnListData);
            }
        } catch (Throwable t) {
            // Any parse or cast failure is printed and dropped.
            t.printStackTrace();
        }
    }

    @Override
    public void onError(Call call) {
    }
}
