/*
 * Parses a channel's column list from an HTTP response and passes it to the channel view builder.
 * ChannelComponent supplies the column id that should start selected, and ChannelData supplies the
 * list URL and the event copied onto the result. A column named "全部" with an empty column id is
 * inserted at the front before the default index is chosen, so every index counts that entry. Any
 * failure while parsing or updating is caught and only printed, and request errors do nothing.
 */
package app.list.paging;

import android.text.TextUtils;

import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.list.ChannelColumnData;
import cn.evvidor.mob.components.list.ChannelListViewBuilder;
import cn.evvidor.mob.components.list.ColumnItemData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Http response callback for channel level column information, not paged
 */

public class ChannelColumnCallback implements StringCallback {
    public final ChannelComponent channelComponent;
    public final ChannelData channelParams;

    public ChannelColumnCallback(ChannelComponent component, ChannelData params) {
        channelComponent = component;
        channelParams = params;
    }

    @Override
    public void onSuccess(Call call, String string) {
        if (string != null && !TextUtils.isEmpty(string)) {
            try {
                // Only the "data" member of the response body is parsed. optString yields an empty
                // string when that member is missing.
                String jsonString = new JSONObject(string).optString("data");
                ChannelColumnData data = JSON.parseObject(jsonString, ChannelColumnData.class);
                if (data != null) {
                    // A null column list is replaced with an empty one so the insert at index 0
                    // below cannot fail.
                    if (data.getColumnlist() == null) {
                        data.setColumnlist(new ArrayList<ColumnItemData>());
                    }
                    data.setListUrl(channelParams.mediaListIntUrl);
                    data.setEvent(channelParams.event);
                    // 添加默认栏目：加上一个全部栏目，columnId为空
                    List<ColumnItemData> items = data.getColumnlist();
                    ColumnItemData defaultItem = new ColumnItemData(data.getPackageid(), data.getChannelid(), "", "全部", data.getCorpid());
                    items.add(0, defaultItem);
                    data.setDefaultColumnId(channelComponent.columnId);
                    // Example: columns with ids "12" and "34" and a columnId of "34" become [全部,
                    // 12, 34], so the default index is 2. If no column id matches, the default
                    // index is not set here.
                    if (!TextUtils.isEmpty(channelComponent.columnId)) {
                        for (int i = 0; i < data.getColumnlist().size(); i++) {
                            ColumnItemData item = data.getColumnlist().get(i);
                            if (channelComponent.columnId.equalsIgnoreCase(item.getColumnid())) {
                                data.setDefaultColumnIndex(i);
                                break;
                            }
                        }
                    } else {
                        data.setDefaultColumnIndex(0);
                    }
                    ((ChannelListViewBuilder) ChannelComponent.getViewBuilder(channelComponent)).updateView(data);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call call) {

    }
}
