/*
 * Turns page JSON into component models and attaches the components they describe to a container.
 * parse reads data.views and data.contentdata, converts each view's type through the global
 * ComponentTypeBuilder, and lets a PageComponentParser build each model. attachComponent creates
 * each model's component through the global ComponentFactory, adds its view, and feeds it
 * parameters, style and data, in list order or in reverse.
 */
package cn.evvidor.core.common.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.Globals;
import cn.evvidor.core.common.ui.base.BaseComponentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description：Components  用于实现分页面相关功能
 */
public final class Components {

    // 分页面各类接口类型
    private static final String API_CHANNEL_LIST_TYPE = "com-channelList";
    private static final String API_COLUMN_LIST_TYPE = "com-columnList";

    // 主页用到的各种api
    private static final String API_PAGE_TAB_TYPE = "com-pageNavTab";

    // 详情页用到的各种api
    private static final String API_DETAIL_PLAYER_TYPE = "com-vodPlayer";

    /**
     * For each model, the component's view is added to the container before parameters, style and
     * data are applied. A model with a null type, or one for which the factory returns null, is
     * skipped without any callback.
     */
    public static List<IComponent> attachComponent(BaseComponentActivity activity, ViewGroup container, List<ComponentDataModel> components, boolean order) {
        List<IComponent> cms = new ArrayList<>();
        // A null or empty list returns an empty list without calling onLoadStart or
        // onLoadComplete.
        if (components == null || components.isEmpty()) {
            return cms;
        }
        activity.onLoadStart();
        if (order) {
            for (int index = 0; index < components.size(); index++) {
                ComponentDataModel ncm = components.get(index);
                IComponent component = build(activity, ncm.getType());
                if (component != null) {
                    activity.onComponentLoadStart(component);
                    container.addView(component.build());
                    component.setInputParamData(ncm.getIntentParamData());
                    component.updateStyle(ncm.getStyle());
                    component.updateData(ncm.getData());
                    cms.add(component);
                    activity.onComponentLoadComplete(component);
                }
            }
        } else {
            // Reversed order reverses both the views and the returned list: models [A, B, C] give
            // children C, B, A and the list [C, B, A].
            for (int index = components.size() - 1; index >= 0; index--) {
                ComponentDataModel ncm = components.get(index);
                IComponent component = build(activity, ncm.getType());
                if (component != null) {
                    activity.onComponentLoadStart(component);
                    container.addView(component.build());
                    component.setInputParamData(ncm.getIntentParamData());
                    component.updateStyle(ncm.getStyle());
                    component.updateData(ncm.getData());
                    cms.add(component);
                    activity.onComponentLoadComplete(component);
                }
            }
        }
        activity.onLoadComplete();
        return cms;
    }

    /**
     * Same as the activity version but with no load-listener callbacks. It uses the factory's
     * fragment overload, whose default returns null, so nothing is attached unless that overload
     * is overridden.
     */
    public static List<IComponent> attachComponent(Fragment fragment, ViewGroup container, List<ComponentDataModel> components, boolean order) {
        List<IComponent> cms = new ArrayList<>();
        if (components == null || components.isEmpty()) {
            return cms;
        }
        if (order) {
            for (int index = 0; index < components.size(); index++) {
                ComponentDataModel ncm = components.get(index);
                IComponent component = build(fragment, ncm.getType());
                if (component != null) {
                    container.addView(component.build());
                    component.setInputParamData(ncm.getIntentParamData());
                    component.updateStyle(ncm.getStyle());
                    component.updateData(ncm.getData());
                    cms.add(component);
                }
            }
        } else {
            for (int index = components.size() - 1; index >= 0; index--) {
                ComponentDataModel ncm = components.get(index);
                IComponent component = build(fragment, ncm.getType());
                if (component != null) {
                    container.addView(component.build());
                    component.setInputParamData(ncm.getIntentParamData());
                    component.updateStyle(ncm.getStyle());
                    component.updateData(ncm.getData());
                    cms.add(component);
                }
            }
        }
        return cms;
    }

    private static IComponent build(Fragment fragment, ComponentType type) {
        if (type == null) {
            return null;
        }
        return Globals.getComponentFactory().create(fragment, type);
    }

    private static IComponent build(Context activity, ComponentType type) {
        if (type == null) {
            return null;
        }
        return Globals.getComponentFactory().create(activity, type);
    }

    /**
     * Returns null for empty input, unparsable JSON, a missing data object, views array or
     * contentdata object, or an empty views array; otherwise it returns a list, which may be
     * empty. The processor is checked only after the empty test, so empty input with a null
     * processor still returns null.
     */
    public static List<ComponentDataModel> parse(String resp, PageComponentParser componentProcessor) {
        if (TextUtils.isEmpty(resp)) {
            return null;
        }
        if (componentProcessor == null) {
            throw new RuntimeException("componentProcessor can't be null!!!");
        }

        JSONObject object;
        try {
            object = new JSONObject(resp);
        } catch (Throwable e) {
            e.printStackTrace();
            object = null;
        }
        // Expected shape is
        // {"data":{"views":[{"type":"t","contentKey":"k"}],"contentdata":{"k":{}}}}, where each
        // view's contentKey picks its content object.
        JSONObject dataObject = object != null ? object.optJSONObject("data") : null;
        // isNull is true both for an absent key and for a JSON null.
        if (dataObject == null || dataObject.isNull("views") || dataObject.isNull("contentdata")) {
            return null;
        }

        // 取出 view数组
        JSONArray views = dataObject.optJSONArray("views");
        JSONObject contentMaps = dataObject.optJSONObject("contentdata");
        if (views == null || views.length() == 0 || contentMaps == null) {
            return null;
        }
        List<ComponentDataModel> componentDataModels = new ArrayList<>();

        for (int index = 0; index < views.length(); index++) {
            JSONObject view = views.optJSONObject(index);
            // Views that are not objects, or that lack a type, are skipped.
            if (view == null || view.isNull("type")) {
                continue;
            }

            String contentKey = view.optString("contentKey");
            JSONObject content = null;
            // If there is no contentKey, or the key is absent from contentdata, the parser gets a
            // null content.
            if (!TextUtils.isEmpty(contentKey)) {
                content = contentMaps.optJSONObject(contentKey);
            }
            // The parser receives whatever the type builder returns and may return null to drop
            // the view.
            ComponentDataModel componentDataModel = componentProcessor.parse(transform(view.optString("type")), view, content);
            if (componentDataModel != null) {
                componentDataModels.add(componentDataModel);
            }
        }

        return componentDataModels;
    }

    private static ComponentType transform(String type) {
        return Globals.getComponentTypeBuilder().build(type);
    }
}
