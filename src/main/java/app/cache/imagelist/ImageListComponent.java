/*
 * Component that, when given ImageListData, builds a share link from the page parameters and
 * fetches the item's detail, whose response DetailCallback turns into a view update. Placeholder
 * maps passed to ReplacUtil carry the page, package, media and series ids. The static
 * getViewBuilder lets DetailCallback reach the inherited view builder. Style updates are accepted
 * but ignored.
 */
package app.cache.imagelist;

import cn.evvidor.mob.components.images.ImageListViewBuilder;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.IViewBuilder;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.components.images.ImageListData;
import cn.evvidor.mob.util.ReplacUtil;

import java.util.HashMap;

public class ImageListComponent extends BaseComponent<ImageListViewBuilder, StyleData, ImageListData> {

    public ImageListComponent(Context context) {
        super(context);
    }

    public ImageListComponent(Fragment fragment) {
        super(fragment);
    }

    public static IViewBuilder getViewBuilder(ImageListComponent component) {
        return component.mViewBuilder;
    }

    @Override
    public void updateStyle(StyleData styleData) {

    }

    @Override
    public void updateData(ImageListData data) {
        // Without a media id or a detail URL template there is nothing to fetch, so neither the
        // share URL nor the request is made.
        if (paramData.getMediaid() == null || data.getDetailIntUrl() == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String> ();
        // Null ids become empty strings, so every map value is non-null.
        String pageid = paramData.getPageId() != null ? paramData.getPageId() : "";
        String packageid = AppConfig.packageId;
        String mediaid = paramData.getMediaid() != null ? paramData.getMediaid() : "";
        String seriesid = paramData.getSeriesId() != null ? paramData.getSeriesId() : "";
        map.put("{pageid}", pageid);
        map.put("{packageid}", packageid);
        map.put("{mediaid}", mediaid);
        map.put("{seriesid}", seriesid);
        String urlFormat = "http://epg.preview.example/epgedit/#/mobilepreview?pageid={pageid}&cardid=&packageid={packageid}&seriesid={mediaid}&programid={seriesid}";
        String shareUrl = ReplacUtil.replacUrl(urlFormat, map);
        data.setShareUrl(shareUrl);
        String url =  data.getDetailIntUrl();
        // The map is rebuilt with only the package and media ids before it fills the detail URL
        // template.
        map.clear();
        map.put("{packageid}", packageid);
        map.put("{mediaid}", mediaid);
        url = ReplacUtil.replacUrl(url, map);
        Log.d("54007", "1--mediaid ---:" + url);
        Http.get().get(url, 120, new DetailCallback(ImageListComponent.this, data));
        map.clear();
    }


}
