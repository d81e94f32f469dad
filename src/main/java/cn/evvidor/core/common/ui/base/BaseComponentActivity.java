/*
 * Control runs in a fixed order. afterSetContentView wires the views and the LiveData observers,
 * then loadPageId hands resolution to the work pool. The resolved id returns on the main thread
 * through pageIdLiveData, whose observer sends the HTTP request with this activity as callback.
 * onSuccess builds the models and posts them through compLiveData, whose observer attaches them,
 * so the two LiveData move results from worker and HTTP threads to the main thread. Components
 * talk through the event center, and its callbacks always run via runOnUiThread.
 */
package cn.evvidor.core.common.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.components.ComponentType;
import cn.evvidor.core.common.components.Components;
import cn.evvidor.core.common.components.IComponent;
import cn.evvidor.core.common.components.OnComponentLoadListener;
import cn.evvidor.core.common.components.PageComponentParser;
import cn.evvidor.core.common.conf.Server;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.executor.Executors;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.core.common.utils.LogUtil;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;

/**
 * A page made of components: it resolves the page id off the main thread (intent extra
 * "cloud_epg_page_id_param", then the IntentParamData that the intent carries, then
 * configPageId()), loads the page from the EPG server (epgUrl/int/page/query), parses its views
 * into component models (Components.parse through this page's parse, plus parseExtension) and
 * attaches them to the view R.id.root. It routes the components' events between them.
 * The activity form of cn.evvidor.mob.ui.base.BaseFragment.
 */
public abstract class BaseComponentActivity<T extends ComponentType> extends BaseActivity implements
        StringCallback, PageComponentParser<T>, IComponent.EventListener, OnComponentLoadListener {
    public static final String TAG = "BaseComponentActivity";
    public static final String PAGE_ID_PARAM = "cloud_epg_page_id_param";
    public static final String PAGE_BUNDLE_PARAM = "cloud_epg_page_bundle_param";
    public static final String INTENT_PARAM_KEY = "cloud_epg_bundle_intent_param_key";
    public static final String STATE_INTENT_PARAM_KEY = "state_intent_param_data";

    /**
     * Set only by postValue, from the work thread or the HTTP callback; its observer,
     * attachComponent, runs on the main thread.
     */
    public final MutableLiveData<List<ComponentDataModel>> compLiveData = new MutableLiveData<>();
    /**
     * Each post reaches the observer, even an empty or repeated id, so a retry starts a fresh
     * load.
     */
    public final MutableLiveData<String> pageIdLiveData = new MutableLiveData<>();
    /**
     * Every attach appends to it, and only recycleComponents empties it.
     */
    public final List<IComponent> components = new ArrayList<>();
    /**
     * Synchronized because registering and dispatching may come from any thread; compound work on
     * it still needs a lock on the multimap, which unregisterAllEvent and dispatchEvent take.
     */
    public final ListMultimap<String, IComponent.EventCallback> eventCenter =
            Multimaps.synchronizedListMultimap(ArrayListMultimap.<String, IComponent.EventCallback>create());

    public IntentParamData intentParamData;
    public ViewGroup mRoot;
    public View errorRL;
    public View retryBtn;

    @Override
    public int rootLayoutId() {
        return cn.evvidor.mob.R.layout.core_component_activity_layout;
    }

    @Override
    protected void afterSetContentView(Bundle savedInstanceState) {
        initIntentParamData();
        // The intent's data wins; saved state is used only when the intent carried none.
        if (savedInstanceState != null && intentParamData == null
                && savedInstanceState.containsKey(STATE_INTENT_PARAM_KEY)) {
            intentParamData = (IntentParamData) savedInstanceState.getSerializable(STATE_INTENT_PARAM_KEY);
        }
        mRoot = findViewById(cn.evvidor.mob.R.id.root);
        errorRL = findViewById(cn.evvidor.mob.R.id.errorRL);
        retryBtn = findViewById(cn.evvidor.mob.R.id.retryBtn);
        if (retryBtn != null) {
            retryBtn.setOnClickListener(v -> loadPageId());
        }
        compLiveData.observe(this, this::attachComponent);
        pageIdLiveData.observe(this, pageId -> loadComponentData());
        loadPageId();
    }

    private void initIntentParamData() {
        Bundle bundle = getIntent() != null ? getIntent().getBundleExtra(PAGE_BUNDLE_PARAM) : null;
        if (bundle != null && bundle.containsKey(INTENT_PARAM_KEY)) {
            intentParamData = (IntentParamData) bundle.getSerializable(INTENT_PARAM_KEY);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (intentParamData != null) {
            outState.putSerializable(STATE_INTENT_PARAM_KEY, intentParamData);
        }
    }

    /**
     * When this returns false, onSuccess skips Components.parse and keeps only parseExtension's
     * models.
     */
    public boolean runComponentProcessor() {
        return true;
    }

    public boolean loadComponentByAsc() {
        return true;
    }

    /**
     * The max-age of the page request, in Http.get's unit (minutes); 0 by default.
     */
    public int configComponentApiCacheTime() {
        return 0;
    }

    public String configPageId() {
        return null;
    }

    public List<ComponentDataModel> parseExtension(String res) {
        return null;
    }

    /**
     * When this returns true, resolvePageId reads no page id and makes no server call;
     * provideLocalComponent's text goes through parseExtension alone.
     */
    public boolean loadComponentFromLocal() {
        return false;
    }

    public String provideLocalComponent() {
        return null;
    }

    public void onLoadPageIdError() {
    }

    /**
     * Posted with runOnUiThread because onError can arrive on the HTTP callback thread; nothing is
     * shown when the root view is missing.
     */
    public void onLoadComponentError() {
        if (mRoot != null) {
            runOnUiThread(() -> {
                if (errorRL != null) {
                    errorRL.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public final void onSuccess(Call call, String res) {
        // A null or empty body counts as a failed request.
        if (TextUtils.isEmpty(res)) {
            onError(call);
            return;
        }
        List<ComponentDataModel> comps = null;
        if (runComponentProcessor()) {
            comps = Components.parse(res, this);
        }
        // A null parse result becomes an empty list, so extension models are still added.
        if (comps == null) {
            comps = new ArrayList<>();
        }
        List<ComponentDataModel> extra = parseExtension(res);
        if (extra != null) {
            comps.addAll(extra);
        }
        // Every model gets the same IntentParamData reference, which may be null.
        for (ComponentDataModel model : comps) {
            model.setIntentParamData(intentParamData);
        }
        // Uses postValue because this runs off the main thread; when several posts land before the
        // main thread runs, only the last list is attached.
        compLiveData.postValue(comps);
    }

    @Override
    public final void onError(Call call) {
        onLoadComponentError();
    }

    private void attachComponent(List<ComponentDataModel> comps) {
        if (mRoot == null || comps == null) {
            return;
        }
        // Appends, so components from an earlier attach stay until recycleComponents.
        components.addAll(Components.attachComponent(this, mRoot, comps, loadComponentByAsc()));
    }

    private void loadPageId() {
        if (errorRL != null) {
            errorRL.setVisibility(View.GONE);
        }
        Executors.get().getWorkExecutorService().execute(this::resolvePageId);
    }

    private void resolvePageId() {
        if (loadComponentFromLocal()) {
            String localData = provideLocalComponent();
            if (TextUtils.isEmpty(localData)) {
                // Thrown on the work thread, so it goes to that thread's uncaught-exception
                // handler, not to the caller of loadPageId.
                throw new RuntimeException("You must override provideLocalComponent !");
            }
            List<ComponentDataModel> comps = parseExtension(localData);
            if (comps != null) {
                for (ComponentDataModel model : comps) {
                    model.setIntentParamData(intentParamData);
                }
            }
            compLiveData.postValue(comps);
            return;
        }
        // An intent extra "p1" wins over an IntentParamData page id "p2", and "p2" wins over
        // configPageId().
        String pageId = getIntent() != null ? getIntent().getStringExtra(PAGE_ID_PARAM) : null;
        if (TextUtils.isEmpty(pageId)) {
            pageId = intentParamData != null ? intentParamData.getPageId() : null;
            if (TextUtils.isEmpty(pageId)) {
                pageId = configPageId();
            }
        }
        // An empty id is still posted below; loadComponentData ignores it, so only
        // onLoadPageIdError runs.
        if (TextUtils.isEmpty(pageId)) {
            Log.e(TAG, "empty page id: the previous page must pass a page id to this page");
            runOnUiThread(this::onLoadPageIdError);
        }
        pageIdLiveData.postValue(pageId);
    }

    private void loadComponentData() {
        String pageId = pageIdLiveData.getValue();
        if (TextUtils.isEmpty(pageId)) {
            return;
        }
        LogUtil.d(TAG, "pageId = " + pageId);
        // With page id 42 this is epgUrl followed by "/int/page/query?pageid=42&hascard=0".
        String url = String.format("%s/int/page/query?pageid=%s&hascard=0", Server.epgUrl, pageId);
        // This activity is the callback, so the reply comes to onSuccess or onError.
        Http.get().get(url, configComponentApiCacheTime(), this);
    }

    /**
     * Views are removed first, then each component recycles; event callbacks stay registered.
     */
    public void recycleComponents() {
        if (mRoot != null) {
            mRoot.removeAllViews();
        }
        for (IComponent component : components) {
            if (component != null) {
                component.recycle();
            }
        }
        components.clear();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IComponent component : components) {
            component.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        for (IComponent component : components) {
            // |= does not short-circuit, so every component sees the key even after one has
            // handled it; the activity handles it only when none did.
            handled |= component.onBackPressed();
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks are dropped before the components are recycled, so no later dispatch reaches a
        // recycled component.
        eventCenter.clear();
        recycleComponents();
        super.onDestroy();
    }

    @Override
    public final void registerEvent(String event, IComponent.EventCallback callback) {
        if (TextUtils.isEmpty(event) || callback == null) {
            return;
        }
        // ArrayListMultimap keeps duplicates, so a callback registered twice runs twice per
        // dispatch; unregisterEvent removes one copy.
        eventCenter.put(event, callback);
    }

    @Override
    public final void unregisterEvent(String event, IComponent.EventCallback callback) {
        if (TextUtils.isEmpty(event) || callback == null) {
            return;
        }
        eventCenter.remove(event, callback);
    }

    @Override
    public final void unregisterAllEvent(IComponent.EventCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (eventCenter) {
            // Removes the callback by identity under every event.
            eventCenter.values().removeIf(c -> c == callback);
        }
    }

    @Override
    public final void dispatchEvent(final String event, final Object params) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        List<IComponent.EventCallback> callbacks;
        synchronized (eventCenter) {
            // Copying under the lock lets callbacks register or unregister while a dispatch runs.
            callbacks = new ArrayList<>(eventCenter.get(event));
        }
        for (final IComponent.EventCallback callback : callbacks) {
            if (callback != null) {
                // runOnUiThread runs at once on the UI thread and posts from other threads, so
                // callbacks may run after dispatchEvent returns.
                runOnUiThread(() -> callback.onEvent(event, params));
            }
        }
    }
}
