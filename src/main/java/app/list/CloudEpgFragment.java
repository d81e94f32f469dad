/*
 * Configures a list page for the base fragment: the page id comes from the arguments, a fixed
 * cache time value is supplied, and flow-column parsing is handed to MobUtils.
 */
package app.list;

import android.os.Bundle;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.components.ComponentType;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.ui.base.BaseFragment;

import app.mob.components.MobUtils;

import org.json.JSONObject;

/**
 * 列表 页面
 */
public final class CloudEpgFragment extends BaseFragment {

    @Override
    public String configPageId() {
        // Requires arguments to be set; a missing key yields an empty page id.
        Bundle arg = getArguments();
        return arg.getString("cloud_epg_page_id_param", "");
    }

    @Override
    public int configComponentApiCacheTime() {
        // Value handed to the base fragment as the component API cache time.
        return 120;
    }

    @Override
    public ComponentDataModel parse(MobComponentType type, JSONObject jsonRaw, JSONObject styleJson) {
        // Only flow-column components are built here; every other type returns null.
        if (type == MobComponentType.FLOW_COLUMN_LIST_TYPE) {
            return MobUtils.buildFlowColumnComponent(jsonRaw, styleJson, false);
        }
        return null;
    }
}
