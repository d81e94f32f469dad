/*
 * Component that loads a channel's column list into a FlowListViewBuilder. setInputParamData
 * stores the channel and column ids from the intent parameters. updateData fills the {channelid}
 * and {packageid} placeholders of the FlowChannelData URL and issues a GET. That request's
 * ColumnCallback later pushes the parsed columns back through this component's view builder.
 * setInputParamData must run before updateData; otherwise channelId is empty and the request is
 * skipped.
 */
package app.cache.epglist;

import cn.evvidor.mob.components.flowlist.FlowListViewBuilder;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.IViewBuilder;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.util.ReplacUtil;

import java.util.HashMap;

public class FlowListComponent extends BaseComponent<FlowListViewBuilder, Object, Object> {
    public String channelId;
    public String columnId;

    public FlowListComponent(Context context) {
        super(context);
    }

    public FlowListComponent(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void setInputParamData(IntentParamData paramData) {
        super.setInputParamData(paramData);
        channelId = paramData.getChannelid();
        columnId = paramData.getColumnid();
        if (columnId == null) {
            // ColumnCallback calls methods on columnId, and an empty value there means no
            // preselected column.
            columnId = "";
        }
    }

    @Override
    public void updateStyle(Object obj) {
        ToggleState toggleState = (ToggleState) obj;
    }

    @Override
    public void updateData(Object obj) {
        FlowChannelData params = (FlowChannelData) obj;
        // If any required value is missing, the request is skipped silently; corpId is checked
        // even though it is not put into the URL.
        if (TextUtils.isEmpty(this.channelId) || params == null || TextUtils.isEmpty(params.getPackageId()) || TextUtils.isEmpty(params.getUrl()) || TextUtils.isEmpty(params.getCorpId())) {
            return;
        }
        String url = params.getUrl();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("{channelid}", this.channelId);
        param.put("{packageid}", params.getPackageId());
        //把param实体的内容填充到url中
        url = ReplacUtil.replacUrl(url, param);
        // The callback holds this component and params so it can apply the reply to the right
        // view.
        Http.get().get(url, 120, new ColumnCallback(this, params));
    }

    /**
     * Static accessor that lets ColumnCallback reach the builder held by the component base class.
     */
    public static IViewBuilder getViewBuilder(FlowListComponent flowListComponent) {
        return flowListComponent.mViewBuilder;
    }
}
