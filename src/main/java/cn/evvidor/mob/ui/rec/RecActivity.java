/*
 * parseExtension wraps the raw extension string in a single rec-page model. parse returns
 * localRecComponent(), which is null. runComponentProcessor is final and returns false, so
 * subclasses cannot turn it back on.
 */
package cn.evvidor.mob.ui.rec;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.components.ComponentType;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.ui.BaseMobComponentActivity;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONObject;

public class RecActivity extends BaseMobComponentActivity {

    @Override
    public ComponentDataModel parse(MobComponentType type, JSONObject contentJson, JSONObject eventJson) {
        MobComponentType componentType = type;
        return localRecComponent();
    }

    @Override
    public List<ComponentDataModel> parseExtension(String extendDataJson) {
        return ImmutableList.of(new ComponentDataModel(MobComponentType.REC_PAGE_TYPE, extendDataJson));
    }

    public ComponentDataModel localRecComponent() {
        return null;
    }

    @Override
    public final boolean runComponentProcessor() {
        return false;
    }

    @Override
    public int configComponentApiCacheTime() {
        return 120;
    }
}
