/*
 * Forwards tab data and style to the inherited TabViewBuilder, casting the untyped arguments to a
 * List and a TabStyle.
 */
package app.ui.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.mob.components.tab.TabStyle;
import cn.evvidor.mob.components.tab.TabViewBuilder;

import java.util.List;

/**
 * tab 组件
 */

public class TabComponent extends BaseComponent<TabViewBuilder, Object, Object> {

    public TabComponent(Fragment fragment) {
        super(fragment);
    }

    public TabComponent(Context fragment) {
        super(fragment);
    }

    @Override
    public void updateData(Object data) {
        List dataList = (List) data;
        // A null list is ignored; a value that is not a List throws ClassCastException.
        if (dataList == null) {
            return;
        }
        mViewBuilder.updateView(dataList);
    }

    @Override
    public void updateStyle(Object style) {
        TabStyle tabStyle = (TabStyle) style;
        // Unlike data, a null style is passed on to the builder.
        mViewBuilder.updateStyle(tabStyle);
    }
}
