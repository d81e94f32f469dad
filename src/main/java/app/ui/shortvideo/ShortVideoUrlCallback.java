/*
 * Handles the play-URL response for ShortVideoComponent. fastjson parses the whole body as
 * ShortVideoUrlData. Only the first entry of its data list is stored on the shared
 * ShortVideoDetailData, and the view is refreshed on the main thread. An empty body, an empty list
 * or a failed parse leaves the view unchanged.
 */
package app.ui.shortvideo;

import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.news.ShortVideoUrlData;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailData;
import cn.evvidor.mob.components.tvlive.TvLiveDetailBuilder;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

public class ShortVideoUrlCallback implements StringCallback {

    public final ShortVideoComponent owner;
    public final ShortVideoDetailData detailData;

    public ShortVideoUrlCallback(ShortVideoComponent owner, ShortVideoDetailData detailData) {
        this.owner = owner;
        this.detailData = detailData;
    }

    @Override
    public void onSuccess(Call call, String data) {
        Log.e("ShortVideo", "1--onSuccess :" + data);
        if (data != null && !TextUtils.isEmpty(data)) {
            try {
                ShortVideoUrlData urlData = JSON.parseObject(data, ShortVideoUrlData.class);
                if (urlData != null && urlData.getData() != null && urlData.getData().size() > 0) {
                    // Only index 0 is used; for example, a list of three URL entries keeps just
                    // the first.
                    detailData.setShortVideoUrlList(urlData.getData().get(0));
                    // The view update is posted to the main thread through AsyncHandler.
                    AsyncHandler.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TvLiveDetailBuilder) ShortVideoComponent.getViewBuilder(owner)).updateView(detailData);
                        }
                    });
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call call) {

    }
}
