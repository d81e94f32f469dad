/*
 * Loads a short-video detail page. updateData sets a share link on the ShortVideoDetailData, then
 * sends two GET requests built from the data's URL templates: one for the playable media URL,
 * handled by MediaUrlCallback, and one for list details, handled by ListDataCallback. Both
 * callbacks write into the same data object and refresh the same view builder through the static
 * accessors, and their replies may arrive in either order.
 */
package app.shortvideo;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.IViewBuilder;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailBuilder2;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailData;
import cn.evvidor.mob.util.ReplacUtil;

import java.util.HashMap;

public class ShortVideoComponent extends BaseComponent<ShortVideoDetailBuilder2, Object, Object> {

    public ShortVideoComponent(Context context) { super(context); }
    public ShortVideoComponent(Fragment context) { super(context); }

    @Override
    public void updateStyle(Object o) {
        ShortVideoStyle style = (ShortVideoStyle) o;
    }

    @Override
    public boolean onBackPressed() {
        mViewBuilder.clearCallbacks();
        return false;
    }

    @Override
    public void updateData(Object o) {
        ShortVideoDetailData data = (ShortVideoDetailData) o;
        // Nothing is requested unless both the page's media id and the media URL template are
        // present.
        if(paramData.getMediaid()
            == null || data.getMediaPlayIntUrl() == null)
            return;

        HashMap<String, String> map = new HashMap<>();

        map.put("{pageid}", paramData.getPageId() != null ? paramData.getPageId() : "");
        map.put("{packageid}", AppConfig.packageId);
        map.put("{mediaid}", paramData.getMediaid() != null ? paramData.getMediaid() : "");
        map.put("{seriesid}", paramData.getSeriesId() != null ? paramData.getSeriesId() : "");

        data.setShareUrl(ReplacUtil.replacUrl("http://epg.vcloud.example/epgedit/#/mobilepreview?pageid={pageid}&cardid=&packageid={packageid}&seriesid={mediaid}&programid={seriesid}", map));

        String mediaUrl = data.getMediaPlayIntUrl();
        // The map is cleared before each template, so placeholders from the previous one, such as
        // {pageid} or {seriesid}, are not substituted into the next URL.
        map.clear();

        map.put("{packageid}", AppConfig.packageId);
        map.put("{mediaid}", paramData.getMediaid());
        map.put("{mediatype}", paramData.getMediatype());

        mediaUrl = ReplacUtil.replacUrl(mediaUrl, map);
        Log.d("ShortVideo", "1--mediaid ---:" + mediaUrl);

        // The two requests are started one after the other, and neither waits for the other's
        // reply.
        Http.get().get(mediaUrl, 120, new MediaUrlCallback(this, data));

        String listUrl = data.getDetailIntUrl();
        map.clear();

        map.put("{packageid}", AppConfig.packageId);
        map.put("{mediaid}", paramData.getMediaid());

        listUrl = ReplacUtil.replacUrl(listUrl, map);
        Log.d("ShortVideo", "2--mediaid ---:" + listUrl);

        Http.get().get(listUrl, 120, new ListDataCallback(this, data));
        map.clear();
    }

    /**
     * Both accessors return the same inherited builder.
     */
    public static IViewBuilder getViewBuilder(ShortVideoComponent component){
        return component.mViewBuilder;
    }

    public static IViewBuilder getDetailViewBuilder(ShortVideoComponent component){
        return component.mViewBuilder;
    }
}
