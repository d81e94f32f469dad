/*
 * Sends GET requests through named ApiHandler objects and hands converted results to callers on
 * the main thread. Handlers are indexed by api name once, during construction. Each request looks
 * up a handler, builds its URL and converter, and answers from a per-URL memory cache when it can;
 * otherwise it calls Http, converts the body, caches non-null results and runs the handler's
 * hooks. In-flight calls are tracked so recycle can cancel them, and responses that arrive after
 * recycle are dropped.
 */
package cn.evvidor.core.common.components;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.AsyncHandler;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.core.common.utils.LogUtil;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

/**
 * description：BaseApiComponent 通过已注册的ApiHandler请求接口，并按url缓存转换后的数据
 */
public abstract class BaseApiComponent<V extends IViewBuilder, Style, Data>  extends BaseComponent<V,Style,Data> implements IApiProvider{
    private static final String TAG = "BaseApiComponent";

    /**
     * Converted results keyed by full URL and shared across all api names; invalidateTime does not
     * expire entries here.
     */
    private final Map<String, Object> dataCache = new ConcurrentHashMap<>();
    private final Set<Call> runningCalls = Collections.synchronizedSet(new HashSet<>());
    /**
     * Runs as a field initializer, after BaseComponent's constructor but before any subclass field
     * is set, so registerApiHandler must not rely on subclass instance fields.
     */
    private final ImmutableMap<String, ApiHandler<?>> registerApiHandlers = initApiHandlers();

    public BaseApiComponent(Context context) {
        super(context);
    }

    public BaseApiComponent(Fragment fragment) {
        super(fragment);
    }

    public abstract ImmutableList<ApiHandler<?>> registerApiHandler();

    @Override
    public final <T> void requestApi(String apiName, int invalidateTime, Consumer<T> apiCallback, String... extra) {
        // An unknown name, or a handler that returns a null URL or converter, throws before the
        // cache or network is touched.
        ApiHandler registerApiHandler = registerApiHandlers.get(apiName);
        if (registerApiHandler == null) {
            throw new RuntimeException("You should register ApiHandler for apiName = " + apiName);
        }

        String url = registerApiHandler.buildUrl(extra);
        IDataConverter<T> dataConverter = registerApiHandler.buildConverter();

        if (url == null || dataConverter == null) {
            throw new RuntimeException("You should implements buildUrl and  buildConverter for apiName = " + apiName);
        }

        // On a cache hit the caller gets the stored value and both success hooks run, with no
        // network call.
        if (dataCache.containsKey(url)) {
            T cacheData = (T) dataCache.get(url);
            if (cacheData != null) {
                consume(apiCallback, cacheData);
                registerApiHandler.onSuccessHandleComplete();
                registerApiHandler.onApiHandleComplete();
                return;
            } else {
                // A null entry is dropped, so the request falls through to the network.
                dataCache.remove(url);
            }
        }

        // invalidateTime goes to Http unchanged; its meaning lies in Http.get.
        Call call = Http.get().get(url, invalidateTime,new StringCallback() {
            @Override
            public void onSuccess(Call callTmp, String resp) {
                // After recycle the response is ignored: the consumer is not called and no hooks
                // run.
                if (isDestroyed()) {
                    LogUtil.d(TAG, " component has been destroyed .");
                    return;
                }
                // step 0:移除回调
                runningCalls.remove(callTmp);

                // step 1: Get data from response and put into cache
                if (TextUtils.isEmpty(resp)) {
                    // An empty body still counts as success: the caller receives null and the
                    // success hooks run.
                    consume(apiCallback, null);
                } else {
                    T data = dataConverter.convert(resp);
                    // Only non-null conversions are cached, so a failed conversion is retried on
                    // the next request.
                    if (data != null) {
                        dataCache.put(url, data);
                    }
                    consume(apiCallback, data);
                }

                // step 2: handle success
                registerApiHandler.onSuccessHandleComplete();
                registerApiHandler.onApiHandleComplete();
            }

            @Override
            public void onError(Call callTmp) {
                if (isDestroyed()) {
                    LogUtil.d(TAG, " component has been destroyed .");
                    return;
                }
                // step 0:移除回调
                runningCalls.remove(callTmp);

                // Errors also reach the caller as null; only the hook that runs is different.
                consume(apiCallback, null);
                registerApiHandler.onErrorHandleComplete();
                registerApiHandler.onApiHandleComplete();
            }
        });
        runningCalls.add(call);
    }

    /**
     * Works like requestApi but always fetches through getByInternet. A non-null result is still
     * stored in dataCache, so a later requestApi for the same URL is served from memory.
     */
    @Override
    public final <T> void requestApiWithoutCache(String apiName, Consumer<T> apiCallback, String... extra) {
        ApiHandler registerApiHandler = registerApiHandlers.get(apiName);
        if (registerApiHandler == null) {
            throw new RuntimeException("You should register ApiHandler for apiName = " + apiName);
        }

        String url = registerApiHandler.buildUrl(extra);
        IDataConverter<T> dataConverter = registerApiHandler.buildConverter();

        if (url == null || dataConverter == null) {
            throw new RuntimeException("You should implements buildUrl and  buildConverter for apiName = " + apiName);
        }

        Call call = Http.get().getByInternet(url, new StringCallback() {
            @Override
            public void onSuccess(Call callTmp, String resp) {
                if (isDestroyed()) {
                    LogUtil.d(TAG, " component has been destroyed .");
                    return;
                }
                // step 0:移除回调
                runningCalls.remove(callTmp);

                // step 1: Get data from response
                if (TextUtils.isEmpty(resp)) {
                    consume(apiCallback, null);
                } else {
                    T data = dataConverter.convert(resp);
                    if (data != null) {
                        dataCache.put(url, data);
                    }
                    consume(apiCallback, data);
                }

                // step 2: handle success
                registerApiHandler.onSuccessHandleComplete();
                registerApiHandler.onApiHandleComplete();
            }

            @Override
            public void onError(Call callTmp) {
                if (isDestroyed()) {
                    LogUtil.d(TAG, " component has been destroyed .");
                    return;
                }
                // step 0:移除回调
                runningCalls.remove(callTmp);

                consume(apiCallback, null);
                registerApiHandler.onErrorHandleComplete();
                registerApiHandler.onApiHandleComplete();
            }
        });
        runningCalls.add(call);
    }

    /**
     * Throws if the subclass registers no handlers; ImmutableMap.Builder.build also throws when
     * two handlers share an api name.
     */
    private ImmutableMap<String, ApiHandler<?>> initApiHandlers() {
        ImmutableList<ApiHandler<?>> handlerList = registerApiHandler();
        if (handlerList == null || handlerList.isEmpty()) {
            throw new RuntimeException("If you use BaseApiComponent , you should register some api handlers !!!");
        }

        ImmutableMap.Builder<String, ApiHandler<?>> builder = ImmutableMap.builder();
        for (ApiHandler<?> apiHandler : handlerList) {
            builder.put(apiHandler.getApiName(), apiHandler);
        }

        return builder.build();
    }

    /**
     * super.recycle sets the destroyed flag first, so callbacks that race with cancellation return
     * early.
     */
    @Override
    public void recycle() {
        super.recycle();
        for (Call call : runningCalls) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        runningCalls.clear();
    }

    /**
     * A null consumer is allowed. Data goes through AsyncHandler's main-thread runner, and
     * anything the consumer throws is printed, not rethrown.
     */
    private <T> void consume(Consumer<T> consumer, T data) {
        AsyncHandler.getIns().runOnMainThread(() -> {
            if (consumer != null) {
                try {
                    consumer.accept(data);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
