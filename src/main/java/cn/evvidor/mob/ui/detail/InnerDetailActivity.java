/*
 * Swipe-back detail screen that turns component JSON into typed models. Before super.onCreate it
 * forces landscape full screen when the media type extra is channellive, and afterwards it reads a
 * NewsExtendsBean from the intent. parse converts each model object with fastjson into the
 * matching data class. When conversion throws or yields null, it returns an empty model of the
 * same type. parseExtension adds one PlayerData model wrapping the bean when one was passed.
 */
package cn.evvidor.mob.ui.detail;

import app.detail.player.PlayerData;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.components.images.ImageListData;
import cn.evvidor.mob.components.longvideo.LongVideoDetailData;
import cn.evvidor.mob.components.news.NewsWebviewData;
import cn.evvidor.mob.components.shortvideo.ShortVideoDetailData;
import cn.evvidor.mob.data.NewsExtendsBean;
import cn.evvidor.mob.util.swipeback.SwipeBackActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InnerDetailActivity extends SwipeBackActivity {
    /**
     * Null when the intent carried no such extra; parseExtension then returns an empty list.
     */
    public NewsExtendsBean newsExtends;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation and window flags are requested before super.onCreate, so they already apply
        // while the superclass sets itself up.
        String isLivePlay = getIntent().getStringExtra("page_extra_mediatype");
                if (isLivePlay != null && isLivePlay.equals("channellive")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
        super.onCreate(savedInstanceState);
        if(getIntent()!=null)
            newsExtends=(NewsExtendsBean)getIntent().getSerializableExtra("page_extra_extendsnew");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ComponentDataModel parse(MobComponentType type, JSONObject component, JSONObject model) {
        String componentstr = component.toString();
        String modelstr = model.toString();
        Log.d("54007", type + "--type--" + componentstr + "--------54007-------" + modelstr);
        switch (type) {
            case NEWS_WEBVIEW_TYPE:
                try {
                    // A parse failure is caught and printed, then the empty fallback below is
                    // returned, so the component still appears.
                    NewsWebviewData newsdata = JSON.parseObject(modelstr, NewsWebviewData.class);
                    if (newsdata != null) {
                        ComponentDataModel<Object, NewsWebviewData> result = new ComponentDataModel<>(MobComponentType.NEWS_WEBVIEW_TYPE, null, newsdata);
                        return result;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // The type-only constructor gives a model with no data.
                ComponentDataModel<Object, NewsWebviewData> result = new ComponentDataModel<>(MobComponentType.NEWS_WEBVIEW_TYPE);
                return result;
            case IMAGE_LIST_TYPE:
                try {
                    ImageListData imageListData = JSON.parseObject(modelstr, ImageListData.class);
                    if (imageListData != null) {
                        ComponentDataModel<Object, ImageListData> pageresult = new ComponentDataModel<>(MobComponentType.IMAGE_LIST_TYPE, null, imageListData);
                        return pageresult;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ComponentDataModel<Object, ImageListData> imageresult = new ComponentDataModel<>(MobComponentType.IMAGE_LIST_TYPE);
                return imageresult;
            case SHORTVIDEO_DETAIL_TYPE:
                try {
                    ShortVideoDetailData shortVideoDetailData = JSON.parseObject(modelstr, ShortVideoDetailData.class);
                    if (shortVideoDetailData != null) {
                        ComponentDataModel<Object, ShortVideoDetailData> pageresult = new ComponentDataModel<>(MobComponentType.SHORTVIDEO_DETAIL_TYPE, null, shortVideoDetailData);
                        return pageresult;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ComponentDataModel<Object, ShortVideoDetailData> pageresult = new ComponentDataModel<>(MobComponentType.SHORTVIDEO_DETAIL_TYPE);
                return pageresult;
            case TVLIVE_DETAIL_TYPE:
                try {
                    // TV live models reuse ShortVideoDetailData but keep their own type.
                    ShortVideoDetailData shortVideoDetailData = JSON.parseObject(modelstr, ShortVideoDetailData.class);
                    if (shortVideoDetailData != null) {
                        ComponentDataModel<Object, ShortVideoDetailData> liveresult = new ComponentDataModel<>(MobComponentType.TVLIVE_DETAIL_TYPE, null, shortVideoDetailData);
                        return liveresult;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Reassigns the pageresult declared in the short-video case, since all cases of a
                // switch share one scope.
                pageresult = new ComponentDataModel<>(MobComponentType.TVLIVE_DETAIL_TYPE);
                return pageresult;
            case LONGVIDEO_DETAIL_TYPE:
                try {
                    LongVideoDetailData longVideoDetailData = JSON.parseObject(modelstr, LongVideoDetailData.class);
                    if (longVideoDetailData != null) {
                        ComponentDataModel<Object, LongVideoDetailData> longresult = new ComponentDataModel<>(MobComponentType.LONGVIDEO_DETAIL_TYPE, null, longVideoDetailData);
                        return longresult;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                ComponentDataModel<Object, LongVideoDetailData> pageresult2 = new ComponentDataModel<>(MobComponentType.LONGVIDEO_DETAIL_TYPE);
                return pageresult2;
            case IXMERIO_DETAIL_TYPE:
                // This type never reads the model JSON; its data comes only from parseExtension.
                ComponentDataModel<Object, ShortVideoDetailData> shopresult = new ComponentDataModel<>(MobComponentType.IXMERIO_DETAIL_TYPE);
                return shopresult;
        }
        // Unlisted types return null.
        return null;
    }

    @Override
    public int configComponentApiCacheTime() {
        return 60 * 2;
    }

    @Override
    public List<ComponentDataModel> parseExtension(String res) {
        // Without a bean the list stays empty and no extra component is added.
        List<ComponentDataModel> result = new ArrayList<>();
        if(newsExtends!=null){
            // The type is fixed, so the switch always takes its single case.
            MobComponentType type = MobComponentType.IXMERIO_DETAIL_TYPE;
            Log.d("54007", type + "--type--");
            ComponentDataModel<Object, PlayerData> result2 = null;
            switch (type) {
                case IXMERIO_DETAIL_TYPE:
                    try {
                        PlayerData playerData = new PlayerData();
                        playerData.newsExtendsBean=newsExtends;
                        // Wraps the intent bean in a new PlayerData. If building it throws, the
                        // catch falls back to an empty model of the same type.
                        result2 = new ComponentDataModel<Object, PlayerData>(MobComponentType.IXMERIO_DETAIL_TYPE, null, playerData);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        result2 = new ComponentDataModel<Object, PlayerData>(MobComponentType.IXMERIO_DETAIL_TYPE);
                    }
                    break;
            }
            result.add(result2);
        }
        return result;
    }
}
