/*
 * Base view builder bound to a FragmentActivity's lifecycle. The constructor registers it as a
 * lifecycle observer and marks it attached. The lifecycle methods only log, except onDestroy,
 * which clears the attached flag. recycle unregisters the observer and runs onDestroy itself if
 * the activity has not already done so.
 */
package cn.evvidor.core.common.components;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import cn.evvidor.core.common.ui.base.BaseActivity;
import cn.evvidor.core.common.utils.LogUtil;

/**
 * description：BaseViewBuilder 包含了ViewBuilder的最基本的实现
 */
public abstract class BaseViewBuilder<Style, Data> implements IViewBuilder<Style,Data>, LifecycleObserver {
    protected Context mContext;
    protected FragmentActivity mActivity;
    protected IComponent<Style, Data> component;
    private boolean attach = false;

    /**
     * The Context must be a FragmentActivity; any other context fails this cast. A new observer is
     * brought up to the lifecycle's current state, so earlier lifecycle methods may run during
     * this call.
     */
    public BaseViewBuilder(Context context){
        this.mContext = context;
        this.mActivity =(FragmentActivity) mContext;
        mActivity.getLifecycle().addObserver(this);
        attach = true;
    }

    @Override
    public void recycle(){
        // Removing the observer first keeps the activity's own ON_DESTROY from reaching onDestroy
        // a second time.
        removeLifecycleObserver();
        //FragmentActivity没有销毁，但自己作为组件被移除了
        if (attach){
            onDestroy();
        }
    }

    protected final void removeLifecycleObserver(){
        mActivity.getLifecycle().removeObserver(this);
    }

    @Override
    public final Context getContext() {
        return mContext;
    }

    @Override
    public final void setComponent(IComponent component){
        this.component = component;
    }

    /**
     * Requires the component to be a BaseComponent and setComponent to have been called.
     */
    @Override
    public final void sendEvent(String eventName, Object value){
        ((BaseComponent)component).sendEvent(eventName,value);
    }

    /**
     * Requires the activity to be a BaseActivity.
     */
    @Override
    public void setApiProvider(IApiProvider provider) {
        ((BaseActivity)mActivity).setApiProvider(provider);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreated() {
        LogUtil.d("ViewBuilder","onCreated");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        LogUtil.d("ViewBuilder","onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogUtil.d("ViewBuilder","onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        LogUtil.d("ViewBuilder","onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        LogUtil.d("ViewBuilder","onStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtil.d("ViewBuilder","onDestroy");
        attach = false;
    }

    public final boolean isDestroyed(){
        return !attach;
    }
}
