/*
 * Binds a CibnSpinner to the company list. CorpViewModel, scoped to the given Fragment or
 * Activity, turns CorpManager's list into CorpItem rows; updateData writes them into the adapter's
 * backing list and selects the current company. In SHARE mode the selection follows and writes
 * CorpManager's shared id, and an observer tracks id changes made elsewhere; in SINGLE mode the
 * helper keeps its own currentCorpId. With showCorpAlert, rows come through the alert LiveData so
 * companies in alertCorpSet show an icon, which is cleared when that company is picked. The helper
 * registers on the owner's lifecycle and drops its id observers on destroy.
 */
package com.evvidor.commonlib.helper.corp;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import androidx.appcompat.widget.CibnSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.evvidor.commonlib.R;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;
import com.evvidor.commonlib.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *     desc   : 企业选择器工具类
 * </pre>
 */
public final class CorpSpinnerHelper implements LifecycleObserver {
    private final static String TAG = "CorpSpinnerHelper";
    private final static String FULL_NAME_KEY = "fullName";
    private final static String SHORT_NAME_KEY = "shortName";
    private final static String ALERT_RES = "alertRes";
    private final static int NONE_ALERT_ICON_RES = android.R.color.transparent;
    private final static int DEFAULT_ALERT_ICON_RES = R.drawable.corp_alert_icon_style1;
    /**
     * The same list the SimpleAdapter was built on, so it is cleared and refilled in place rather
     * than replaced.
     */
    private final List<Map<String, Object>> mData;
    private final SimpleAdapter adapter;
    private final boolean showCorpAlert;
    /**
     * Rows actually shown, index-aligned with mData, so a spinner position indexes both.
     */
    private List<CorpItem> corpList;
    private CibnSpinner spinner;
    private CorpViewModel corpViewModel;
    private int alertIconRes = DEFAULT_ALERT_ICON_RES;
    private int noneAlertIconRes = NONE_ALERT_ICON_RES;
    /**
     * Starts at -1, so the first updateData always applies its default position.
     */
    private int selectedPosition = -1;
    private OnCorpChangeListener onCorpChangeListener = null;
    /**
     * 当前工作模式
     */
    private WorkMode workMode = WorkMode.SHARE;
    /**
     * 当前公司ID
     */
    private String currentCorpId;
    /**
     * CorpSpinnerHelper内部逻辑触发onItemSelectedListener时为true，非用户手动操作
     */
    private boolean autoTrigger = false;
    private LifecycleOwner lifecycleOwner;
    private ViewModelStoreOwner viewModelStoreOwner;

    /**
     * spinner 下拉视图事件处理
     */
    private final CibnSpinner.PopupWindowListener popupWindowListener = new CibnSpinner.PopupWindowListener() {
        @Override
        public void show() {
            arrowAnimate(true);
        }

        @Override
        public void dismiss() {
            arrowAnimate(false);
        }
    };

    /**
     * spinner 选中事件处理
     */
    private final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position indexes corpList, which updateData keeps aligned with the adapter rows.
            selectedPosition = position;
            String corpId = corpList.get(position).corpId;
            String subId = corpList.get(position).subId;
            // A picked company loses its alert; posting the reduced set rebuilds the alert rows.
            if (alertCorpSet != null && showCorpAlert) {
                alertCorpSet.remove(corpId);
                corpViewModel.updateAlert(alertCorpSet);
            }
            // Only a user pick in SHARE mode changes the shared id; automatic selections, and
            // every pick in SINGLE mode, just record the id locally.
            if (workMode == WorkMode.SHARE && !autoTrigger) {
                CorpManager.getIns().updateCorpId(corpId, subId);
            } else {
                currentCorpId = corpId;
            }
            // Both listener overloads are called; the second also reports whether the helper
            // itself made the selection.
            if (onCorpChangeListener != null) {
                ResponseCorpInfoBean corpInfo = corpViewModel.getCorpInfoById(corpId);
                onCorpChangeListener.onCorpChange(corpId, corpInfo);
                onCorpChangeListener.onCorpChange(autoTrigger, corpId, corpInfo);
            }
            // Reset so the next selection counts as manual unless updateData flags it again.
            autoTrigger = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 外部调用CorpManager.getIns().updateCorpId的观察者
     */
    private final Observer<String> corpIdChangeObserver = corpId -> {
        // Moves the spinner to the new shared id unless it is already there; the resulting
        // onItemSelected calls updateCorpId with the same id, which it ignores. An unknown id maps
        // to position 0.
        int index = indexOfCorpList(corpList, corpId);
        if (index >= 0 && spinner != null) {
            if (selectedPosition != index) {
                spinner.setSelection(index);
            }
        }
    };

    /**
     * 外部正在办理业务
     */
    private final Set<String> alertCorpSet = new HashSet<>();

    /**
     * 构造函数
     * @param fragment Fragment
     * @param spinner CibnSpinner视图
     * @param list CorpName和CorpShortName数据
     * @param adapter SimpleAdapter
     */
    public CorpSpinnerHelper(Fragment fragment, CibnSpinner spinner, List<Map<String, Object>> list, SimpleAdapter adapter, boolean showCorpAlert) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.mData = list;
        this.lifecycleOwner = fragment;
        this.viewModelStoreOwner = fragment;
        this.showCorpAlert = showCorpAlert;
        // Runs while workMode still has its default SHARE, so every helper starts out following
        // the shared id; setWorkMode can change that afterwards.
        initSpinnerProp();
    }

    /**
     * 构造函数
     * @param activity FragmentActivity
     * @param spinner CibnSpinner视图
     * @param list CorpName和CorpShortName数据
     * @param adapter SimpleAdapter
     */
    public CorpSpinnerHelper(FragmentActivity activity, CibnSpinner spinner, List<Map<String, Object>> list, SimpleAdapter adapter, boolean showCorpAlert) {
        this.spinner = spinner;
        this.adapter = adapter;
        this.mData = list;
        this.lifecycleOwner = activity;
        this.viewModelStoreOwner = activity;
        this.showCorpAlert = showCorpAlert;
        initSpinnerProp();
    }

    public CorpSpinnerHelper(FragmentActivity activity, CibnSpinner spinner) {
        // Delegates with a new empty list, which becomes the backing list of the default adapter.
        this(activity, spinner, new ArrayList<>(), false);
    }

    public CorpSpinnerHelper(FragmentActivity activity, CibnSpinner spinner, boolean showCorpAlert) {
        this(activity, spinner, new ArrayList<>(), showCorpAlert);
    }

    public CorpSpinnerHelper(FragmentActivity activity, CibnSpinner spinner, List<Map<String, Object>> list, boolean showCorpAlert) {
        // The default adapter maps the fullName, shortName and alertRes keys of each row map to
        // the two text views and the alert icon of corp_spinner_item.
        this(activity, spinner, list, new SimpleAdapter(spinner.getContext(),
                list,
                R.layout.corp_spinner_item,
                new String[]{
                        FULL_NAME_KEY,
                        SHORT_NAME_KEY,
                        ALERT_RES
                },
                new int[]{
                        R.id.corpText,
                        R.id.shortCorpText,
                        R.id.alertIcon
                }), showCorpAlert);
    }

    public CorpSpinnerHelper(Fragment fragment, CibnSpinner spinner) {
        this(fragment, spinner, new ArrayList<>(), false);
    }

    public CorpSpinnerHelper(Fragment fragment, CibnSpinner spinner, boolean showCorpAlert) {
        this(fragment, spinner, new ArrayList<>(), showCorpAlert);
    }

    public CorpSpinnerHelper(Fragment fragment, CibnSpinner spinner, List<Map<String, Object>> list, boolean showCorpAlert) {
        this(fragment, spinner, list, new SimpleAdapter(spinner.getContext(),
                list,
                R.layout.corp_spinner_item,
                new String[]{
                        FULL_NAME_KEY,
                        SHORT_NAME_KEY,
                        ALERT_RES
                },
                new int[]{
                        R.id.corpText,
                        R.id.shortCorpText,
                        R.id.alertIcon
                }), showCorpAlert);
    }

    /**
     * 构造完成后的初始化
     */
    private void initSpinnerProp() {
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_layout);
        spinner.setPopupShowListener(popupWindowListener);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
        spinner.setAdapter(adapter);
        // Registering on the lifecycle is what makes onDestroy run.
        lifecycleOwner.getLifecycle().addObserver(this);
        // The ViewModel has to exist before observeData, which reads its LiveData.
        initViewModel(viewModelStoreOwner);
        observeData(lifecycleOwner);
        if (workMode == WorkMode.SHARE) {
            CorpManager.getIns().observeCorpIdChange(lifecycleOwner, corpIdChangeObserver);
        }
    }

    /**
     * 设置正在办理业务公司id集合
     * @param alertData ID集合
     */
    public final void setAlertData(Set<String> alertData) {
        // Copied into the helper's own set, so removals made on selection leave the caller's set
        // unchanged.
        alertCorpSet.clear();
        alertCorpSet.addAll(alertData);
        if (showCorpAlert && corpViewModel != null) {
            corpViewModel.updateAlert(alertData);
        }
    }

    /**
     * 初始化ViewModel，因为ViewModelStoreOwner 可能为Activity，也可以为Fragment
     * @param viewModelStoreOwner ViewModelStoreOwner
     */
    private void initViewModel(ViewModelStoreOwner viewModelStoreOwner) {
        // ViewModelProvider returns the instance already stored for this owner when there is one,
        // so helpers on the same owner share one CorpViewModel.
        corpViewModel = new ViewModelProvider(viewModelStoreOwner).get(CorpViewModel.class);
    }

    /**
     * 监听数据
     * @param owner 生命周期对象
     */
    private void observeData(LifecycleOwner owner) {
        // With alerts on, the spinner is filled only from the alert LiveData; each new company
        // list just re-posts the alert set, which makes getAlertData rebuild the rows from that
        // list.
        if (showCorpAlert) {
            corpViewModel.getAlertCorpItemLiveData().observe(owner, this::updateData);
            corpViewModel.updateAlert(alertCorpSet);
        }
        corpViewModel.getCorpItemLiveData().observe(owner, corpList -> {
            if (showCorpAlert) {
                corpViewModel.updateAlert(alertCorpSet);
            } else {
                updateData(corpList);
            }
        });
    }

    /**
     * 更新Spinner数据
     * @param corpList 公司数据
     */
    private void updateData(List<CorpItem> corpList) {
        // An empty or missing list leaves the current rows and selection untouched.
        if (corpList == null || corpList.isEmpty()) {
            return;
        }
        List<Map<String, Object>> data = new ArrayList<>();
        List<CorpItem> shownList = new ArrayList<>();
        for (int i = 0; i < corpList.size(); i++) {
            CorpItem corpItem = corpList.get(i);
            // Rows lacking a full or short name are left out of both lists, keeping corpList
            // aligned with the adapter.
            if (corpItem != null && !TextUtils.isEmpty(corpItem.getFullName()) && !TextUtils.isEmpty(corpItem.getShortName())) {
                Map<String, Object> item = new ArrayMap<>();
                item.put(FULL_NAME_KEY, corpItem.getFullName());
                item.put(SHORT_NAME_KEY, corpItem.getShortName());
                // The alert column holds a drawable resource id; companies without an alert get a
                // transparent colour.
                item.put(ALERT_RES, corpItem.isShowAlert() ? alertIconRes : noneAlertIconRes);
                data.add(item);
                shownList.add(corpItem);
            }
        }
        this.corpList = shownList;
        mData.clear();
        mData.addAll(data);
        adapter.notifyDataSetChanged();
        // Default position is the shared id in SHARE mode, otherwise this helper's own id, seeded
        // once from the shared id; an id not in the list falls back to 0.
        int defaultSelectPosition;
        if (workMode == WorkMode.SHARE) {
            defaultSelectPosition = indexOfCorpList(this.corpList, CorpManager.getIns().getCurrentCorpId());
        } else {
            if (TextUtils.isEmpty(currentCorpId)) {
                currentCorpId = CorpManager.getIns().getCurrentCorpId();
            }
            defaultSelectPosition = indexOfCorpList(this.corpList, currentCorpId);
        }
        // Deferred with spinner.post; when it runs and the spinner is not already at the default
        // position, autoTrigger marks the resulting onItemSelected as automatic, so it does not
        // write the shared id.
        spinner.post(() -> {
            if (selectedPosition != defaultSelectPosition) {
                autoTrigger = true;
                spinner.setSelection(defaultSelectPosition, false);
                selectedPosition = defaultSelectPosition;
            }
        });
    }


    /**
     * 根据corp id获取select position
     * @param corps 公司数据
     * @param findId 要查找的id
     * @return 对应的position
     */
    private int indexOfCorpList(List<CorpItem> corps, String findId) {
        // Returns 0, not -1, for a null id or list and for an id not found. For ids ["7","9"] and
        // "9" the result is 1.
        if (findId == null || corps == null) {
            return 0;
        }
        for (int i = 0; i < corps.size(); i++) {
            if (corps.get(i).getCorpId().equals(findId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取spinner的arrow图标
     * @return 图标view
     */
    private View getArrowView() {
        // Searches the spinner's own view tree; null when no arrowImage exists, which arrowAnimate
        // handles.
        return spinner.findViewById(R.id.arrowImage);
    }

    /**
     * 箭头旋转动画
     * @param reversal  动画方向正还是反
     */
    private void arrowAnimate(boolean reversal) {
        View arrow_iv = this.getArrowView();
        if (arrow_iv == null) {
            return;
        }
        // Opening turns the arrow to 180 degrees and closing back to 0 over 350 ms; the animation
        // starts from the current angle, so a quick close reverses a running open.
        arrow_iv.animate().rotation(reversal ? 180 : 0.0f)
                .setDuration(350)
                .start();
    }

    /**
     * 设置公司变更的监听接口
     * @param onCorpChangeListener 监听器
     */
    public final void setOnCorpChangeListener(OnCorpChangeListener onCorpChangeListener) {
        this.onCorpChangeListener = onCorpChangeListener;
    }

    /**
     * 设置spinner的工作模式
     * @param workMode 单独模式or共享模式
     */
    public final void setWorkMode(WorkMode workMode) {
        // All of this owner's id observers are removed first, so repeated calls to SHARE register
        // only once and SINGLE stops following the shared id.
        this.workMode = workMode;
        CorpManager.getIns().removeCorpIdChangeObserver(lifecycleOwner);
        if (this.workMode == WorkMode.SHARE) {
            CorpManager.getIns().observeCorpIdChange(lifecycleOwner, corpIdChangeObserver);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtils.dTag(TAG, "onDestroy");
        // The fields are nulled below, so a repeated call skips the removal.
        if (lifecycleOwner != null) {
            CorpManager.getIns().removeCorpIdChangeObserver(lifecycleOwner);
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        lifecycleOwner = null;
        viewModelStoreOwner = null;
    }
}
