/*
 * Handles the detail response for ShortVideoComponent. It reads the body's data field as a
 * ListDataItem. When the item has a horizontal thumbnail, it is stored on the shared
 * ShortVideoDetailData and the view is refreshed on the main thread; errors and failed parses are
 * ignored.
 */
package app.ui.shortvideo;

import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailData;
import cn.evvidor.mob.components.tvlive.TvLiveDetailBuilder;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

import org.json.JSONObject;

public class ShortVideoDetailCallback implements StringCallback {

    public final ShortVideoComponent owner;
    public final ShortVideoDetailData detailData;

    public ShortVideoDetailCallback(ShortVideoComponent owner, ShortVideoDetailData detailData) {
        this.owner = owner;
        this.detailData = detailData;
    }

    @Override
    public void onSuccess(Call call, String data1) {
        Log.d("ShortVideo", "2--onSuccess :" + data1);
        if (data1 != null && !TextUtils.isEmpty(data1)) {
            try {
                JSONObject json = new JSONObject(data1);
                // optString yields an empty string when data is missing, and fastjson then returns
                // null, so no update happens.
                String dataAry = json.optString("data");
                ListDataItem listDataItem = JSON.parseObject(dataAry, ListDataItem.class);
                // An item without a horizontal thumbnail is dropped entirely and the view stays as
                // it was.
                if (listDataItem != null && listDataItem.getThumb() != null && listDataItem.getThumb().getHorizontal() != null) {
                    detailData.setListDataItem(listDataItem);
                    AsyncHandler.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TvLiveDetailBuilder) ShortVideoComponent.getSharedViewBuilder(owner)).updateView(detailData);
                        }
                    });
                }
            } catch (Throwable e) {
                // Any parse or cast failure is printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call call) {

    }
}
