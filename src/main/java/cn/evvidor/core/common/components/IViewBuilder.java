/*
 * Contract for the object that builds and updates a component's view and forwards its events.
 */
package cn.evvidor.core.common.components;

import android.content.Context;
import android.view.View;

public interface IViewBuilder<Style, Data> {

    View build();

    Context getContext();

    void updateStyle(Style styleData);

    void updateView(Data dataObject);

    void recycle();

    void setComponent(IComponent component);

    void sendEvent(String eventName, Object eventData);

    /**
     * The default does nothing; BaseViewBuilder passes the provider to its BaseActivity.
     */
    default void setApiProvider(IApiProvider apiProvider){}
}
