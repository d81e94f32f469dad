/*
 * Handles the reply to the news detail request. If the data member parses to an item carrying an
 * extendsNew webview URL, the URL and the item are copied onto the shared news data. The view
 * builder is then asked, through BackgroundExecutor, to update from it. Empty replies, items
 * without that URL, parse errors and failed calls change nothing.
 */
package app.news.webview;

import android.text.TextUtils;

import app.executor.BackgroundExecutor;

import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.news.NewsWebviewBuilder;
import cn.evvidor.mob.components.news.NewsWebviewData;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;

import org.json.JSONObject;

public class NewsDetailCallback implements StringCallback {
    /**
     * The component that sent the request; only its view builder is used, reached through
     * getViewBuilder.
     */
    public final NewsWebviewComponent viewBuilder;
    public final NewsWebviewData newsData;

    public NewsDetailCallback(NewsWebviewComponent viewBuilder, NewsWebviewData newsData) {
        this.viewBuilder = viewBuilder;
        this.newsData = newsData;
    }

    @Override
    public void onSuccess(Call call, String response) {
        if (response != null && !TextUtils.isEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                String tempStr = object.optString("data");
                ListDataItem result= JSON.parseObject(tempStr, ListDataItem.class);
                if (result != null && result.getExtendsNew() != null && result.getExtendsNew().getWebviewurl() != null) {
                    // Copied before the update is queued, so updateView sees the URL already set.
                    newsData.setWebviewurl(result.getExtendsNew().getWebviewurl());
                    newsData.setListDataItem(result);
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            NewsWebviewBuilder builder=(NewsWebviewBuilder)NewsWebviewComponent.getViewBuilder(viewBuilder);
                            builder.updateView(newsData);
                        }
                    });
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Call call) {

    }
}
