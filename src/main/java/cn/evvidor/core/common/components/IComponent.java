/*
 * Contract for a component: it builds a view, takes style and data, registers for named events and
 * is recycled when removed. The nested interfaces connect it to a host that dispatches events.
 */
package cn.evvidor.core.common.components;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import cn.evvidor.core.common.data.IntentParamData;

/**
 * description：IComponent 组件的抽象，一个Component必须继承这个接口，
 *    包含事件回调接口
 */
public interface IComponent<Style, Data> {

    View build();
    void updateStyle(Style style);
    void updateData(Data data);

    void recycle();
    String componentName();

    /**
     * Returns false by default, meaning the component did not consume the back press.
     */
    default boolean onBackPressed() {
        return false;
    }

    default void onConfigurationChanged(Activity context, Configuration configuration){}

    default void setInputParamData(IntentParamData data){}

    void registerEvent(String eventName);
    void unregisterEvent(String eventName);

    interface EventCallback {
        void onEvent(String eventName, Object eventData);
        void sendEvent(String eventName, Object eventData);
    }

    /**
     * Implemented by the host activity or fragment; BaseComponent casts its host to this type.
     */
    interface EventListener {
        void registerEvent(String eventName, EventCallback eventCallback);
        void unregisterEvent(String eventName, EventCallback eventCallback);

        void unregisterAllEvent(EventCallback eventCallback);

        void dispatchEvent(String eventName, Object eventData);
    }
}
