/*
 * Returns true from loadComponentFromLocal and names "Local-ImageList-Component" as the local
 * component. parseExtension yields exactly one image-list model with null content. parse returns
 * localImageComponent(), which is null.
 */
package cn.evvidor.mob.ui.images;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.components.ComponentType;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.ui.BaseMobComponentActivity;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.json.JSONObject;

public class ImageListActivity extends BaseMobComponentActivity {

    @Override
    public ComponentDataModel parse(MobComponentType type, JSONObject contentJson, JSONObject eventJson) {
        MobComponentType componentType = type;

        return localImageComponent();
    }

    @Override
    public List<ComponentDataModel> parseExtension(String extendDataJson) {
        return ImmutableList.of(new ComponentDataModel(MobComponentType.IMAGE_LIST_TYPE, null));
    }

    public ComponentDataModel localImageComponent() {
        return null;
    }

    @Override
    public int rootLayoutId() {
        return super.rootLayoutId();
    }

    @Override
    public boolean loadComponentFromLocal() {
        return true;
    }

    @Override
    public String provideLocalComponent() {
        return "Local-ImageList-Component";
    }
}
