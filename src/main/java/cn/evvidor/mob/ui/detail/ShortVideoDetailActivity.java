/*
 * Short video detail activity. loadComponentFromLocal returns true, and provideLocalComponent
 * returns a fixed non-empty string. parseExtension turns any input into a single
 * SHORTVIDEO_DETAIL_TYPE model with no data. parse ignores its arguments and returns
 * buildDefaultModel, which is null unless a subclass overrides it.
 */
package cn.evvidor.mob.ui.detail;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.components.ComponentType;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.ui.BaseMobComponentActivity;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONObject;

public class ShortVideoDetailActivity extends BaseMobComponentActivity {
    @Override
    public ComponentDataModel parse(MobComponentType type, JSONObject component, JSONObject model) {
        MobComponentType mobType = type;
        return buildDefaultModel();
    }

    public ComponentDataModel buildDefaultModel() {
        return null;
    }

    @Override
    public int rootLayoutId() {
        return super.rootLayoutId();
    }

    @Override
    public List<ComponentDataModel> parseExtension(String res) {
        // The response text is ignored, so every call returns the same one-element immutable list.
        return ImmutableList.of(new ComponentDataModel(MobComponentType.SHORTVIDEO_DETAIL_TYPE, null));
    }

    @Override
    public boolean loadComponentFromLocal() {
        return true;
    }

    @Override
    public String provideLocalComponent() {
        return "Local-ShortVideoDetail-Component";
    }
}
