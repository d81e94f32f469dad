/*
 * Builds a fragment page out of components described by the server. When an auth token exists,
 * onCreateView calls loadPageId, which resolves a page id on a background executor and posts it to
 * pageIdLiveData. In local mode it posts parsed local data straight to compLiveData instead. The
 * page id observer requests the page JSON, onSuccess parses it into component models and posts
 * them, and the compLiveData observer attaches their views to mRoot. Components exchange events
 * through eventCenter, and recycleComponents and finish tear the attached components down.
 */
package cn.evvidor.mob.ui.base;

import app.executor.ExecutorManager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.components.Components;
import cn.evvidor.core.common.components.IApiProvider;
import cn.evvidor.core.common.components.IComponent;
import cn.evvidor.core.common.components.PageComponentParser;
import cn.evvidor.core.common.conf.Server;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.core.common.http.StringCallback;
import cn.evvidor.mob.R;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.util.LogUtil;

import app.config.AppConfig;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Multiset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;

public abstract class BaseFragment extends Fragment implements
        StringCallback, PageComponentParser<MobComponentType>, IComponent.EventListener {
    public static final String TAG = "BaseActivity";
    /**
     * Parsed component models. postValue may be called from any thread, and the observer runs on
     * the main thread, where the views are attached.
     */
    public MutableLiveData<List<ComponentDataModel>> compLiveData = new MutableLiveData<>();
    public final List<IComponent> components = new ArrayList<>();
    /**
     * Maps event names to callbacks. An ArrayListMultimap keeps duplicate pairs, so the same
     * callback can be listed twice under one name. The synchronized wrapper serializes single
     * calls, but not iteration, which is why dispatchEvent copies the list first.
     */
    public final ListMultimap<String, IComponent.EventCallback> eventCenter = Multimaps.synchronizedListMultimap(ArrayListMultimap.<String, IComponent.EventCallback>create());

    public LinearLayout errorRL;
    public TextView retryBtn;
    public ViewGroup mRoot;
    public RelativeLayout addCompanyRL;
    public ImageView noCompanyImage;
    public TextView noCompanyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(rootLayoutId(), container, false);
        initIntentParamData();
        // Param data from the arguments wins; the saved state is read only when the arguments held
        // none.
        if (savedInstanceState != null && intentParamData == null) {
            initIntentParamData(savedInstanceState);
        }

        errorRL = rootView.findViewById(R.id.errorRL);
        retryBtn = rootView.findViewById(R.id.retryBtn);
        // Retry hides the error layout and resolves the page id again from the start.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPageId();
            }
        });
        mRoot = rootView.findViewById(R.id.root);
        addCompanyRL = rootView. findViewById(R.id.addCompanyRL);
        noCompanyImage = rootView. findViewById(R.id.noCompanyImage);
        noCompanyText = rootView. findViewById(R.id.noCompanyText);

        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are added again on each onCreateView.
        compLiveData.observe(getViewLifecycleOwner(), list -> BaseFragment.this.onComponentListReady(list));

        pageIdLiveData.observe(getViewLifecycleOwner(), pageId -> BaseFragment.this.onPageIdChanged(pageId));
        Log.i(TAG, "Config.epgId--------->>"+ AppConfig.buildId);
        // Without a token nothing loads and the add-company panel stays visible; updateData is the
        // other path that hides the panel and loads.
        if(AppConfig.authToken!=null&&!AppConfig.authToken.equals("")){
            addCompanyRL.setVisibility(View.GONE);
            loadPageId();
        }else {
            addCompanyRL.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Any override must contain errorRL, retryBtn, root and addCompanyRL. onCreateView sets a
     * listener on retryBtn and the visibility of addCompanyRL without null checks.
     */
    public int rootLayoutId() {
        return R.layout.cloud_epg_base_activity_layout;
    }

    /**
     * When false, Components.parse is skipped and only parseExtension supplies models.
     */
    public boolean runComponentProcessor() {
        return true;
    }

    public boolean loadComponentByAsc() {
        return true;
    }

    public void onLoadComponentError() {
        errorLayout();
    }

    @Override
    public final void onSuccess(Call call, String res) {
        if (TextUtils.isEmpty(res)) {
            onError(call);
            return;
        }
        List<ComponentDataModel> components = null;
        //解析标准页面组件
        if (runComponentProcessor()) {
            // This fragment is passed as the PageComponentParser, so the subclass parse method
            // builds each model.
            components = Components.parse(res, this);
        }
        if (components == null) {
            components = new ArrayList<>();
        }
        List<ComponentDataModel> extra = parseExtension(res);
        if (extra != null) {
            components.addAll(extra);
        }


        for(ComponentDataModel componentDataModel:components){
            componentDataModel.setIntentParamData(intentParamData);
        }

        compLiveData.postValue(components);
    }

    @Override
    public final void onError(Call call) {
        onLoadComponentError();
    }

    /**
     * 附加标准组件
     */
    private void attachComponent(List<ComponentDataModel> comps) {
        // New components are appended to the ones already attached. To replace a page, call
        // recycleComponents first, as updateData does.
        components.addAll(Components.attachComponent(this, mRoot, comps, loadComponentByAsc()));
    }

    /**
     * 页面ID错误时的处理
     */
    private void handlePageIdError() {
        onLoadPageIdError();
    }

    /**
     * 显示错误页面
     */
    private void errorLayout() {
        // Posting to mRoot puts the visibility change on the main thread, even when the error
        // arrives from a network callback.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                if (errorRL != null)
                    errorRL.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获取额外的组件列信息
     *
     * @param res 完整的页面返回数据
     */
    public List<ComponentDataModel> parseExtension(String res) {
        // The default adds nothing. The returned list is appended after the standard models, and
        // in local mode it is the only source.
        return null;
    }

    /**
     * 加载组件配置ID错误时候的处理方式
     */
    public void onLoadPageIdError() {

    }

    /**
     * 是否从本地加载组件
     */
    public boolean loadComponentFromLocal() {
        // When true, resolvePageId skips the page id and the network request entirely.
        return false;
    }

    /**
     * 提供本地组件数据，交由parseExtension解析
     */
    public String provideLocalComponent() {
        return null;
    }

    private void onComponentListReady(List<ComponentDataModel> components) {
        attachComponent(components);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (components != null) {
            for (IComponent component : components)
                component.onConfigurationChanged(getActivity(), newConfig);
        }
    }

    /**
     * 移除当前页面的所有组件并回收
     */
    public void recycleComponents() {
        // Views are removed first, then each component is recycled and the list emptied, so a
        // later attach starts from nothing.
        mRoot.removeAllViews();
        for (IComponent component : components) {
            if (component != null)
                component.recycle();
        }
        components.clear();
    }

    /**
     * 设置页面ID
     */
    public String configPageId() {
        return null;
    }

    private void onPageIdChanged(String pageId) {
        loadComponentData();
    }

    /**
     * 配置组件API的缓存时间-秒,默认为0
     */
    public int configComponentApiCacheTime() {
        // Passed straight to Http.get as the cache time for the page query.
        return 0;
    }

    /**
     * 加载组件数据
     */
    private void loadComponentData() {
        // An empty id stops here, so no request is made after resolvePageId reports a page id
        // error.
        String pageId = pageIdLiveData.getValue();
        if (TextUtils.isEmpty(pageId))
            return;
        LogUtil.d(TAG, String.format("pageId = %s", pageIdLiveData.getValue()));
        // Example: with page id 42 the request goes to the epg server at
        // /int/page/query?pageid=42&hascard=0.
        String url = String.format("%s/int/page/query?pageid=%s&hascard=0", Server.epgUrl, pageId);
        Http.get().get(url, configComponentApiCacheTime(), this);
    }

    /**
     * 加载组件数据的页面ID
     */
    public MutableLiveData<String> pageIdLiveData = new MutableLiveData<>();

    /**
     * 处理页面ID
     */
    private void resolvePageId() {
        // Runs on the executor thread. Local mode posts whatever parseExtension returns and never
        // touches pageIdLiveData.
        if (loadComponentFromLocal()) {
            String localData = provideLocalComponent();
            // A local-mode subclass that returns empty data makes this task throw a
            // RuntimeException.
            if (TextUtils.isEmpty(localData))
                throw new RuntimeException("You must override provideLocalComponent !");
            List<ComponentDataModel> comps = parseExtension(localData);
            compLiveData.postValue(comps);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        // The first non-empty id wins, in this order: the activity intent extra, then
        // intentParamData, then configPageId.
        String pageId = activity.getIntent().getStringExtra("cloud_epg_page_id_param");
        if (TextUtils.isEmpty(pageId)) {
            pageId = intentParamData != null ? intentParamData.getPageId() : null;
            if (TextUtils.isEmpty(pageId)) {
                pageId = configPageId();
            }
        }
        // An empty id is still posted after the error handler is queued; loadComponentData then
        // returns without a request.
        if (TextUtils.isEmpty(pageId)) {
            Log.e("!!!ERROR!!!", "This should not happen , previous page can't pass empty pageId to this page!");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handlePageIdError();
                }
            });
        }
        // If several values are posted before the main thread runs, the observer sees only the
        // latest one.
        pageIdLiveData.postValue(pageId);
    }

    private void loadPageId() {
        // Must be called on the main thread, because it touches errorRL before handing off to the
        // executor.
        errorRL.setVisibility(View.GONE);
        ExecutorManager.getInstance().cachedExecutor.execute(() -> resolvePageId());
    }

    public IntentParamData intentParamData;

    private void initIntentParamData() {
        Bundle bundle = getArguments();

        if (bundle == null || !bundle.containsKey("cloud_epg_bundle_intent_param_key"))
            return;
        intentParamData = (IntentParamData) bundle.getSerializable("cloud_epg_bundle_intent_param_key");

    }

    /**
     * Fragment has no such callback, so this runs only when called directly.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            initIntentParamData(savedInstanceState);
        }
    }

    /**
     * Reads the saved-state key, including when updateData passes new arguments.
     */
    private void initIntentParamData(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey("state_intent_param_data"))
            return;
        intentParamData = (IntentParamData) savedInstanceState.getSerializable("state_intent_param_data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The two-argument overload writes intentParamData under the key that
        // initIntentParamData(Bundle) reads back.
        onSaveInstanceState(outState, null);
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if (intentParamData != null)
            outState.putSerializable("state_intent_param_data", intentParamData);
    }

    public void onBackPressed() {
        boolean back = false;
        if (components != null) {
            for (IComponent component : components) {
                // Because |= does not short-circuit, every component receives the back press even
                // after one returns true.
                back |= component.onBackPressed();
            }
        }
    }

    public void finish() {
        // Callbacks are dropped before the components recycle, so events fired during recycling
        // reach no one.
        eventCenter.clear();
        recycleComponents();
    }

    @Override
    public final void registerEvent(String event, IComponent.EventCallback callback) {
        // Empty names and null callbacks are ignored. Registering the same pair twice stores it
        // twice, and it then runs twice per dispatch.
        if (TextUtils.isEmpty(event) || callback == null)
            return;
        eventCenter.put(event, callback);
    }

    @Override
    public final void unregisterEvent(String event, IComponent.EventCallback callback) {
        if (TextUtils.isEmpty(event) || callback == null)
            return;
        // Removes a single matching pair, so a pair registered twice needs two calls.
        eventCenter.remove(event, callback);
    }

    @Override
    public final void unregisterAllEvent(IComponent.EventCallback callback) {
        if (callback == null || eventCenter == null || eventCenter.keys() == null)
            return;
        try {
            // keys() repeats each name once per callback. Copying the keys to an array lets the
            // loop edit the lists without touching the key view, and a repeated name just rescans
            // a list already cleaned.
            Multiset<String> set = eventCenter.keys();
            String[] elements = null;
            if (set != null)
                elements = set.toArray(new String[0]);
            else
                return;
            for (String name : elements) {
                List<IComponent.EventCallback> callbacks = eventCenter.get(name);
                if (callbacks == null) continue;
                // Walking backwards keeps the indexes valid while removing. Matching is by
                // identity, not equals.
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    if (callbacks.get(i) == callback)
                        callbacks.remove(i);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void dispatchEvent(final String event, final Object params) {
        if (TextUtils.isEmpty(event))
            return;
        // Working on a copy means callbacks that register or unregister during dispatch do not
        // disturb this loop.
        Collection<IComponent.EventCallback> callbacks = new ArrayList<>(eventCenter.get(event));
        if (callbacks == null || callbacks.isEmpty())
            return;
        for (final IComponent.EventCallback callback : callbacks) {
            if (callback != null)
                getActivity().runOnUiThread(() -> callback.onEvent(event, params));
        }
    }

    public IApiProvider apiProvider;

    public final IApiProvider getApiProvider() {
        return apiProvider;
    }

    public final void setApiProvider(IApiProvider apiProvider) {
        this.apiProvider = apiProvider;
    }

    /**
     * Reloads in place: reads param data from args under the saved-state key, tears down the
     * current components, then resolves the page id again.
     */
    public void updateData(Bundle args) {
        addCompanyRL.setVisibility(View.GONE);
        initIntentParamData(args);
        recycleComponents();
        loadPageId();
    }
}
