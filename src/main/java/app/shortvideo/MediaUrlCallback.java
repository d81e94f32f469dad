/*
 * Handles the media-URL HTTP response for a short video. The whole body is parsed into
 * ShortVideoUrlData, its first URL list is stored on the shared ShortVideoDetailData, and the view
 * builder is refreshed on the main thread.
 */
package app.shortvideo;

import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.news.ShortVideoUrlData;
import cn.evvidor.mob.components.news.ShortVideoUrlList;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailBuilder2;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailData;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

public class MediaUrlCallback implements StringCallback {

    public final ShortVideoComponent component;
    public final ShortVideoDetailData detailData;

    public MediaUrlCallback(ShortVideoComponent component, ShortVideoDetailData detailData) {
        this.component = component;
        this.detailData = detailData;
    }

    @Override
    public void onSuccess(Call call, String response) {
        Log.e("ShortVideo","1--onSuccess :" + response);
        if (response != null && !TextUtils.isEmpty(response)) {
            try {
                ShortVideoUrlData videoUrlData = JSON.parseObject(response, ShortVideoUrlData.class);
                // Only index 0 is used: with two entries, the second is ignored. A missing or
                // empty list leaves detailData unchanged and triggers no refresh.
                if (videoUrlData != null && videoUrlData.getData() != null &&
                        videoUrlData.getData().size() > 0) {
                    detailData.setShortVideoUrlList(videoUrlData.getData().get(0));
                    AsyncHandler.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ShortVideoDetailBuilder2) ShortVideoComponent.getViewBuilder(component)).updateView(detailData);
                        }
                    });
                }
            } catch (Throwable e) {
                // Any parsing failure is printed and swallowed, and onError is not called for it.
                e.printStackTrace();
            }
        }
    }

    /**
     * Network errors are dropped without changing detailData.
     */
    @Override
    public void onError(Call call) {

    }

}
