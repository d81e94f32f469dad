/*
 * Drives a short-video detail view built by TvLiveDetailBuilder. updateData fills a share link
 * from a preview template and starts two requests, one for play URLs and one for detail data. Both
 * callbacks write into the same ShortVideoDetailData, and each refreshes the view on the main
 * thread when its own response arrives, in whatever order. The static getters give those callbacks
 * access to the inherited view builder.
 */
package app.ui.shortvideo;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.IViewBuilder;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailData;
import cn.evvidor.mob.components.tvlive.TvLiveDetailBuilder;
import cn.evvidor.mob.util.ReplacUtil;

import java.util.HashMap;

/**
 * 短视频 组件
 */
public class ShortVideoComponent extends BaseComponent<TvLiveDetailBuilder, Object, Object> {

    public ShortVideoComponent(Fragment fragment) {
        super(fragment);
    }

    public ShortVideoComponent(Context context) {
        super(context);
    }

    public static IViewBuilder getViewBuilder(ShortVideoComponent owner) {
        return owner.mViewBuilder;
    }

    public static IViewBuilder getSharedViewBuilder(ShortVideoComponent owner) {
        return owner.mViewBuilder;
    }


    @Override
    public boolean onBackPressed() {
        // Drops the builder's video callback before returning false.
        mViewBuilder.clearVideoCallback();
        return false;
    }

    @Override
    public void updateData(Object data) {
        ShortVideoDetailData detailData = (ShortVideoDetailData) data;
        // Nothing is requested unless paramData has a media id and the detail data has a play URL
        // template.
        if (paramData.getMediaid() == null || detailData.getMediaPlayIntUrl() == null) return;
        HashMap<String, String> replacMap = new HashMap<>();

        String shareUrl = "http://epg.preview.example/epgedit/#/mobilepreview?pageid={pageid}&cardid=&packageid={packageid}&seriesid={mediaid}&programid={seriesid}";

        // Null ids become empty strings, so no placeholder is filled with null.
        replacMap.put("{pageid}", paramData.getPageId() != null ? paramData.getPageId() : "");
        replacMap.put("{packageid}", AppConfig.packageId);
        replacMap.put("{mediaid}", paramData.getMediaid() != null ? paramData.getMediaid() : "");
        replacMap.put("{seriesid}", paramData.getSeriesId() != null ? paramData.getSeriesId() : "");

        shareUrl = ReplacUtil.replacUrl(shareUrl, replacMap);
        detailData.setShareUrl(shareUrl);

        shareUrl = detailData.getMediaPlayIntUrl();
        // The map is cleared before each template, so only the placeholders listed for that URL
        // are supplied.
        replacMap.clear();
        replacMap.put("{packageid}", AppConfig.packageId);

        replacMap.put("{mediaid}", paramData.getMediaid());
        replacMap.put("{mediatype}", paramData.getMediatype());
        shareUrl = ReplacUtil.replacUrl(shareUrl, replacMap);
        Log.d("ShortVideo", "1--mediaid ---:" + shareUrl);
        // Both requests pass 120 to Http and share detailData with their callbacks.
        Http.get().get(shareUrl, 120, new ShortVideoUrlCallback(this, detailData));

        shareUrl = detailData.getDetailIntUrl();
        replacMap.clear();
        replacMap.put("{packageid}", AppConfig.packageId);
        replacMap.put("{mediaid}", paramData.getMediaid());
        shareUrl = ReplacUtil.replacUrl(shareUrl, replacMap);
        Log.d("ShortVideo", "2--mediaid ---:" + shareUrl);
        Http.get().get(shareUrl, 120, new ShortVideoDetailCallback(this, detailData));
        replacMap.clear();
    }

    @Override
    public void updateStyle(Object style) {
        // Only casts the style; a value of another type throws ClassCastException, and nothing
        // else is applied.
        ShortVideoStyle urlData = (ShortVideoStyle) style;
    }
}
