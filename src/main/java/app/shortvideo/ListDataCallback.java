/*
 * Handles the detail-list HTTP response for a short video. The "data" field of the JSON body is
 * parsed into a ListDataItem and stored on the shared ShortVideoDetailData, and the view builder
 * is then refreshed on the main thread. ShortVideoComponent creates this callback alongside
 * MediaUrlCallback, which fills the same data object.
 */
package app.shortvideo;

import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailBuilder2;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailData;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

import org.json.JSONObject;

public class ListDataCallback implements StringCallback {

    public final ShortVideoComponent component;
    public final ShortVideoDetailData detailData;

    public ListDataCallback(ShortVideoComponent component, ShortVideoDetailData detailData) {
        this.component = component;
        this.detailData = detailData;
    }

    @Override
    public void onSuccess(Call call, String response) {
        Log.d("ShortVideo","2--onSuccess :" + response);
        if (response != null && !TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                String data = json.optString("data");
                ListDataItem listDataItem = JSON.parseObject(data, ListDataItem.class);
                // An item is accepted only when it has a thumb with a horizontal image. Otherwise
                // detailData is left as it was and no refresh happens.
                if (listDataItem != null && listDataItem.getThumb() != null && listDataItem.getThumb().getHorizontal() != null) {
                    detailData.setListDataItem(listDataItem);
                    AsyncHandler.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ShortVideoDetailBuilder2) ShortVideoComponent.getDetailViewBuilder(component)).updateView(detailData);
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request is ignored, so the view keeps whatever the other callback has supplied.
     */
    @Override
    public void onError(Call call) {

    }
}
