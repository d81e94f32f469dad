/*
 * Loads a channel's column list. setInputParamData records the channel and column ids from the
 * intent parameters. updateData then fills the URL template and starts an HTTP GET, and its
 * ChannelColumnCallback fills the view builder. setInputParamData must run first, or channelId is
 * empty and updateData returns without a request.
 */
package app.list.paging;

import cn.evvidor.mob.components.list.ChannelListViewBuilder;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.IViewBuilder;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.util.LogUtil;
import cn.evvidor.mob.util.ReplacUtil;

import java.util.HashMap;

public class ChannelComponent extends BaseComponent<ChannelListViewBuilder, Object, Object> {
    public String channelId;
    public String columnId;
    public ChannelComponent(Context c) {
        super(c);
    }

    public ChannelComponent(Fragment fragment) {
        super(fragment);
    }

    /**
     * Gives ChannelColumnCallback the inherited view builder, which it casts to
     * ChannelListViewBuilder.
     */
    public static IViewBuilder getViewBuilder(ChannelComponent component) {
        return component.mViewBuilder;
    }

    @Override
    public void setInputParamData(IntentParamData data) {
        super.setInputParamData(data);
        this.channelId = data.getChannelid();
        this.columnId = data.getColumnid();
        // A null column id becomes empty so ChannelColumnCallback can test it with
        // TextUtils.isEmpty and then call equalsIgnoreCase on it.
        if (this.columnId == null) {
            this.columnId = "";
        }
    }

    @Override
    public void updateData(Object data) {
        ChannelData params = (ChannelData) data;
        // No request unless the channel id, package id, URL and key are all non-empty.
        if (TextUtils.isEmpty(this.channelId) || params == null || TextUtils.isEmpty(params.getPackageId())
                || TextUtils.isEmpty(params.getUrl()) || TextUtils.isEmpty(params.getKey())) {
            return;
        }
        String url = params.getUrl();
        LogUtil.d("54009", "url-->>" + url);
        HashMap<String, String> maps = new HashMap<>();
        // The {channelid} and {packageid} placeholders in the URL template are replaced through
        // ReplacUtil before the request.
        maps.put("{channelid}", channelId);
        maps.put("{packageid}", params.getPackageId());
        url = ReplacUtil.replacUrl(url, maps);
        maps.clear();
        ChannelColumnCallback callback = new ChannelColumnCallback(this, params);
        Http.get().get(url, 120, callback);
    }

    @Override
    public void updateStyle(Object data) {
        StyleData style = (StyleData) data;

    }
}
