/*
 * Handles the detail response requested by ImageListComponent.updateData. It parses the JSON body,
 * stores the item and its image list on the shared ImageListData, then refreshes the component's
 * view builder on the main thread. Network errors do nothing and parse failures are only printed,
 * so in both cases the view keeps its current content.
 */
package app.cache.imagelist;

import android.text.TextUtils;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.images.ImageListData;
import cn.evvidor.mob.components.images.ImageListViewBuilder;
import cn.evvidor.mob.components.list.ListDataItem;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

import org.json.JSONObject;

public class DetailCallback implements StringCallback{
    public final ImageListComponent component;
    public final ImageListData data;

    public DetailCallback(ImageListComponent component, ImageListData data) {
        this.component = component;
        this.data = data;
    }

    @Override
    public void onSuccess(Call call, String text) {
        if (text == null || TextUtils.isEmpty(text)) {
            return;
        }
        try {
            JSONObject jsonData = new JSONObject(text);
            // The "data" field is read as a string and parsed again into ListDataItem with
            // fastjson; a missing field gives an empty string to parse.
            ListDataItem item = JSON.parseObject(jsonData.optString("data"), ListDataItem.class);
            if (item != null && item.getExtendsNew() != null) {
                if (item.getExtendsNew().getItem() != null) {
                    data.setListDataItem(item);
                    data.setImgList(item.getExtendsNew().getItem(), item.getMtime());
                    // The data is filled in before the refresh is posted to the main thread, so
                    // updateView reads the new image list.
                    AsyncHandler.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageListViewBuilder builder = (ImageListViewBuilder) ImageListComponent.getViewBuilder(component);
                            builder.updateView(data);
                        }
                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call) {

    }
}
