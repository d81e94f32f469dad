/*
 * Handles the play-URL response for DetailPlayerComponent. A non-empty body that fastjson parses
 * into ShortVideoUrlData with at least one entry is stamped with the component's currentIndex,
 * stored on the component and passed to onUrlLoaded. Network errors, empty bodies, empty data and
 * parse failures all make the component play an empty URL at index 0.
 */
package app.detail.player;

import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.news.ShortVideoUrlData;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

public class ShortVideoUrlCallback implements StringCallback {
    public final DetailPlayerComponent playerComponent;

    public ShortVideoUrlCallback(DetailPlayerComponent playerComponent) {
        this.playerComponent = playerComponent;
    }

    @Override
    public void onError(Call call) {
        DetailPlayerComponent.loadAndPlay(playerComponent,"", 0);
    }

    @Override
    public void onSuccess(Call call, String result) {
        Log.e("LongVideo","3--onSuccess :"+result);
        if (result == null || TextUtils.isEmpty(result)) {
            DetailPlayerComponent.loadAndPlay(playerComponent,"", 0);
            return;
        }
        try {
            ShortVideoUrlData baseData = JSON.parseObject(result, ShortVideoUrlData.class);
            if (baseData == null || baseData.getData() == null || baseData.getData().size() <= 0) {
                DetailPlayerComponent.loadAndPlay(playerComponent,"", 0);
            } else {
                // currentIndex is read when the response arrives, not when the request was sent.
                baseData.setPosition(playerComponent.currentIndex);
                playerComponent.shortVideoUrlData = baseData;
                playerComponent.onUrlLoaded(playerComponent.shortVideoUrlData);

            }
        } catch (Throwable e) {
            DetailPlayerComponent.loadAndPlay(playerComponent,"", 0);
        }
    }
}
