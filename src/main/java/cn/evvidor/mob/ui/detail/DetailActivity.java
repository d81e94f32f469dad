/*
 * Detail page built from components. The status bar is white with dark icons in portrait and black
 * with immersion in landscape. parse maps the player type to a PlayerData model. parseExtension
 * always appends one content model carrying the full response. Components attach with
 * loadComponentByAsc false, and the page query uses a cache time of 120.
 */
package cn.evvidor.mob.ui.detail;

import app.detail.player.PlayerData;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.ui.BaseMobComponentActivity;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONObject;

public class DetailActivity extends BaseMobComponentActivity {

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The LOLLIPOP check is looser than the one inside setStatusBar, which still does nothing
        // below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any other orientation value leaves the status bar as it was.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                setStatusBar(Color.WHITE, false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setStatusBar(Color.BLACK, true);
            }
        }
    }

    @Override
    public int rootLayoutId() {
        return R.layout.cloud_epg_detail_activity_layout;
    }


    @Override
    public ComponentDataModel parse(MobComponentType type, JSONObject component, JSONObject model) {
        String componentstr = component.toString();
        String modelstr = model.toString();
        Log.d("54007", type + "--type--" + componentstr + "--------parseDetailPageComponents-------" + modelstr);
        switch (type) {
            case DETAIL_PLAYER_TYPE:
                PlayerData playerData = new PlayerData();
                // A missing seriesPlayIntUrl key gives an empty title, because optString defaults
                // to an empty string.
                playerData.title = model.optString("seriesPlayIntUrl");
                ComponentDataModel<Object, PlayerData> result = new ComponentDataModel<>(MobComponentType.DETAIL_PLAYER_TYPE, playerData);
                return result;
        }
        // Every other type yields null.
        return null;
    }

    @Override
    public boolean loadComponentByAsc() {
        return false;
    }

    @Override
    public int configComponentApiCacheTime() {
        return 60 * 2;
    }

    @Override
    public final List<ComponentDataModel> parseExtension(String res) {
        // Each response gets one DETAIL_CONTENT_TYPE model holding the raw response string,
        // whether or not standard parsing ran.
        return ImmutableList.of(new ComponentDataModel(MobComponentType.DETAIL_CONTENT_TYPE, null, res));
    }
}
