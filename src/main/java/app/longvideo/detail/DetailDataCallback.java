/*
 * Handles the reply to the long-video detail request. If the reply's data member parses to an item
 * with a horizontal thumb, the item is stored on the shared detail data. The view is then updated
 * on the main thread with flag 1, and the series-list request is started. Any other non-empty
 * reply, a parse error or a failed call falls back to the component's showDetail. A null or empty
 * reply does nothing.
 */
package app.longvideo.detail;

import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.detail.DetailViewBuilder;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.longvideo.LongVideoDetailData;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

import org.json.JSONObject;

public class DetailDataCallback implements StringCallback {
    /**
     * The component that sent the request; results go back through its loadSeriesList, showDetail
     * and view builder.
     */
    public final LongVideoDetailComponent viewBuilder;
    public final LongVideoDetailData detailData;

    public DetailDataCallback(LongVideoDetailComponent viewBuilder, LongVideoDetailData detailData) {
        this.viewBuilder = viewBuilder;
        this.detailData = detailData;
    }

    @Override
    public void onSuccess(Call call, String response) {
        Log.d("LongVideo","1--onSuccess :"+response);
        if (response != null && !TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                String tempStr = object.optString("data");
                ListDataItem result= JSON.parseObject(tempStr, ListDataItem.class);
                if (result != null && result.getThumb() != null && result.getThumb().getHorizontal() != null) {
                    // Stored here, before loadSeriesList runs, because the series-list reply
                    // writes the chosen episode index onto this same item through getListDataItem.
                    detailData.setListDataItem(result);
                    AsyncHandler.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            detailData.setUpdateflag(1);
                            DetailViewBuilder builder = (DetailViewBuilder) LongVideoDetailComponent.getViewBuilder(viewBuilder);
                            builder.updateView(detailData);
                        }
                    });
                    // Called right after posting, so the series request starts without waiting for
                    // the flag-1 view update to run.
                    viewBuilder.loadSeriesList(detailData);
                } else {
                    viewBuilder.showDetail(detailData);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                viewBuilder.showDetail(detailData);
            }
        }
    }

    @Override
    public void onError(Call call) {
        viewBuilder.showDetail(detailData);
    }
}
