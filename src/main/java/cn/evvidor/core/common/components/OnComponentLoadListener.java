/*
 * Callbacks around attaching components, each defaulting to an info log.
 * Components.attachComponent calls onLoadStart, then the start and complete callbacks for each
 * component, then onLoadComplete.
 */
package cn.evvidor.core.common.components;

import cn.evvidor.core.common.utils.LogUtil;

public interface OnComponentLoadListener {
    public final static String TAG = "OnComponentLoadListener";

    default void onLoadStart(){
        LogUtil.i(TAG, "onLoadStart");
    }

    default void onLoadComplete(){
        LogUtil.i(TAG, "onLoadComplete");
    }

    default void onComponentLoadStart(IComponent component) {
        LogUtil.i(TAG, component.componentName() + " onLoadStart ");
    }
    default void onComponentLoadComplete(IComponent component) {
        LogUtil.i(TAG, component.componentName() + " onLoadComplete ");
    }
}
