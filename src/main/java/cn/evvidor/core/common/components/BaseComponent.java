/*
 * Base for a component that owns one view builder and relays events through its host. The
 * constructor casts the host activity or fragment to EventListener, then creates the view builder
 * reflectively from the first type argument and links it back. recycle marks the component
 * destroyed, recycles the builder and drops its event registrations.
 */
package cn.evvidor.core.common.components;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.data.IntentParamData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseComponent<V extends IViewBuilder, Style, Data>
        implements IComponent<Style,Data>, IComponent.EventCallback{

    private boolean destroy = false;
    private EventListener eventListener;

    protected V mViewBuilder;

    protected IntentParamData paramData;

    /**
     * The activity must implement EventListener; a failed cast becomes a RuntimeException.
     */
    public BaseComponent(Context context) {
        try {
            this.eventListener = (EventListener) context;
        } catch (Exception e) {
            throw new RuntimeException("Activity must implements IComponent.EventListener !!!");
        }
        init(context);
    }

    public BaseComponent(Fragment fragment){
        try {
            this.eventListener = (EventListener) fragment;
        } catch (Exception e) {
            throw new RuntimeException("Fragment must implements IComponent.EventListener !!!");
        }
        // fragment.getContext() is null when the fragment is not attached, and the view builder
        // then receives a null Context.
        init(fragment.getContext());
    }

    private void init(Context context){
        try {
            // 通过泛型的第一个参数反射创建ViewBuilder
            Type genType = this.getClass().getGenericSuperclass();
            // Reads the first type argument of the direct superclass. For class X extends
            // BaseApiComponent<MyBuilder, S, D> this is MyBuilder. A subclass of X has a
            // non-parameterized superclass, so the cast fails and init throws.
            Type type =((ParameterizedType) genType).getActualTypeArguments()[0];
            Class<V> viewBuilderClass = (Class<V>) type;
            if (viewBuilderClass != null) {
                // The builder class must declare a constructor that takes only a Context; any
                // failure is printed and then reported by the null check below.
                this.mViewBuilder = viewBuilderClass.getDeclaredConstructor(Context.class).newInstance(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (this.mViewBuilder == null) {
            throw new RuntimeException("ViewBuilder create failed !!!");
        }
        // Runs inside the superclass constructor, before any subclass constructor body.
        this.mViewBuilder.setComponent(this);
    }

    @Override
    public View build() {
        return mViewBuilder.build();
    }

    /**
     * 组件销毁包括：
     * 1、事件清除
     * 2、网络请求清除
     * 3、生命周期监听清除
     * 4、View销毁
     */
    @Override
    public void recycle(){
        // The flag is set before anything else so that async callbacks see the component as
        // destroyed.
        this.destroy = true;
        mViewBuilder.recycle();
        if (eventListener != null){
            eventListener.unregisterAllEvent(this);
        }
    }

    public final boolean isDestroyed(){
        return destroy;
    }

    @Override
    public final void registerEvent(String eventName){
        if (eventListener != null){
            eventListener.registerEvent(eventName,this);
        }
    };

    @Override
    public final void unregisterEvent(String eventName){
        if (eventListener != null){
            eventListener.unregisterEvent(eventName,this);
        }
    };

    @Override
    public final void sendEvent(String eventName, Object value){
        if (eventListener != null){
            eventListener.dispatchEvent(eventName, value);
        }
    }

    @Override
    public void onEvent(String eventName, Object eventData) {
        //Do nothing, subclass will implements
    }

    @Override
    public void setInputParamData(IntentParamData data) {
        this.paramData = data;
    }

    @Override
    public String componentName() {
        return "BaseComponent";
    }
}
