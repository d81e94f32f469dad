/*
 * Fills a detail view for a player item: updateData puts a share link, built from the page's media
 * id, onto the incoming PlayerData and hands the data to the view builder. A back press clears the
 * builder's video callback.
 */
package app.ixmerio;

import app.detail.player.PlayerData;
import app.detail.player.Placeholder;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.mob.components.ixmerio.IxmerioDetailBuilder;
import cn.evvidor.mob.util.ReplacUtil;

import java.util.HashMap;

public class IxmerioComponent extends BaseComponent<IxmerioDetailBuilder, Object, Object> {

    public IxmerioComponent(Context context) { super(context); }
    public IxmerioComponent(Fragment context) { super(context);}

    @Override
    public void updateStyle(Object o) {
        Placeholder style = (Placeholder) o;
    }

    @Override
    public boolean onBackPressed() {
        mViewBuilder.clearVideoCallback();
        return false;
    }

    @Override
    public void updateData(Object o) {
        PlayerData data = (PlayerData) o;
        HashMap<String, String> map = new HashMap<>();
        // The media id comes from the inherited paramData. When it is null the placeholder is
        // replaced with an empty string, so the link ends in "mediaid=" with no value.
        map.put("{mediaid}", paramData.getMediaid() != null ? paramData.getMediaid() : "");

        data.shareUrl = ReplacUtil.replacUrl("https://miniapi.share.example/sharevideo?mediaid={mediaid}", map);
        mViewBuilder.updateView(data);
    }
}
