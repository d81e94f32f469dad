/*
 * Lets a view builder request APIs through the component that owns it, which must be a
 * BaseApiComponent.
 */
package cn.evvidor.core.common.components;

import android.content.Context;

import androidx.core.util.Consumer;

/**
 * description：BaseApiViewBuilder 通过所属的BaseApiComponent请求接口
 */
public abstract class BaseApiViewBuilder<S, D> extends BaseViewBuilder<S, D> {

    public BaseApiViewBuilder(Context mContext){
        super(mContext);
    }

    public final <T> void requestApi(String apiName, int invalidateTime, Consumer<T> apiCallback, String... extra) {
        getApiComponent().requestApi(apiName, invalidateTime, apiCallback, extra);
    }

    /**
     * The overload without invalidateTime takes the uncached path.
     */
    public final <T> void requestApi(String apiName, Consumer<T> apiCallback, String... extra) {
        getApiComponent().requestApiWithoutCache(apiName, apiCallback, extra);
    }

    /**
     * BaseComponent sets component during construction; a null component, or one that is not an
     * API component, throws.
     */
    private IApiProvider getApiComponent() {
        if (!(component instanceof BaseApiComponent)) {
            throw new RuntimeException("BaseApiViewBuilder must be used with BaseApiComponent!!!");
        }
        return (IApiProvider) component;
    }
}
