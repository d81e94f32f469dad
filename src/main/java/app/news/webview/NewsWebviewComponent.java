/*
 * Loads a news webview page in two steps. updateData checks the intent media id and the data's
 * detail URL, sets a share link, then fills the detail URL template and requests it.
 * NewsDetailCallback then stores the returned webview URL on the same data and asks this
 * component's view builder to update.
 */
package app.news.webview;

import cn.evvidor.mob.components.news.NewsWebviewBuilder;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.IViewBuilder;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.components.news.NewsWebviewData;
import cn.evvidor.mob.util.ReplacUtil;

import java.util.HashMap;

public class NewsWebviewComponent extends BaseComponent<NewsWebviewBuilder, Object, Object> {

    public NewsWebviewComponent(Context context) {
        super(context);
    }

    public NewsWebviewComponent(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void updateStyle(Object o) {
        NewsStyle s = (NewsStyle) o;
    }

    @Override
    public void updateData(Object data) {
        NewsWebviewData newsData = (NewsWebviewData) data;

        //  这里去检查一下 intenturl当前有没有
        if (paramData.getMediaid() == null || newsData.getDetailIntUrl() == null) {
            return;
        }
        HashMap<String, String> sparseArray = new HashMap<>();
        // Missing page and series ids are mapped to empty strings so every placeholder still gets
        // a value.
        sparseArray.put("{pageid}", paramData.getPageId()!=null?paramData.getPageId():"");
        sparseArray.put("{packageid}", AppConfig.packageId);
        sparseArray.put("{mediaid}", paramData.getMediaid()!=null?paramData.getMediaid():"");
        sparseArray.put("{seriesid}", paramData.getSeriesId()!=null?paramData.getSeriesId():"");

        String replacUrl = ReplacUtil.replacUrl("http://epg.video.example/epgedit/#/mobilepreview?pageid={pageid}&cardid=&packageid={packageid}&seriesid={mediaid}&programid={seriesid}",sparseArray);
        newsData.setShareUrl(replacUrl);

        String detailIntUrl = newsData.getDetailIntUrl();
        // Cleared so that only the package and media ids are supplied for the detail template.
        sparseArray.clear();

        sparseArray.put("{packageid}", AppConfig.packageId);
        sparseArray.put("{mediaid}", paramData.getMediaid());
        String url = ReplacUtil.replacUrl(detailIntUrl, sparseArray);
        Log.d("54007","1--mediaid ---:"+url);
        //  这里先去网络获取 具体视频实体信息, 以得到具体的webviewurl
        Http.get().get(url, 120, new NewsDetailCallback(this,newsData));
        sparseArray.clear();
    }

    /**
     * Lets NewsDetailCallback reach the view builder of the component it holds.
     */
    public static IViewBuilder getViewBuilder(NewsWebviewComponent component){
        return component.mViewBuilder;
    }
}
