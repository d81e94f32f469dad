/*
 * Base fragment that inflates the subclass's layout, hands the root to the subclass's onCreateView
 * hook, and registers with the default EventBus when addEventBus asks for it, unregistering in
 * onDestroy. Toolbar helpers forward to the host activity, which must be a BaseActivity.
 */
package com.evvidor.commonlib.base.module;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

public abstract class HomeBaseFragment extends Fragment {
    private boolean isAddEventBus = false;
    /**
     * Set in onAttach and not cleared afterwards.
     */
    protected Context mContext;

    /**
     * 初始化toolbar
     */
    protected void initToolBar(Toolbar toolbar, boolean showNav, String title) {
        ((BaseActivity) getActivity()).initToolBar(toolbar, showNav, title);
    }

    /**
     * 初始化toolbar
     */
    protected void initToolBar(Toolbar toolbar, boolean showNav, String title, boolean isShowChoose, final TextView selectTextView) {
        ((BaseActivity) getActivity()).initToolBar(toolbar, showNav, title, isShowChoose, selectTextView);
    }

    /**
     * 附加的布局文件
     */
    protected abstract int attachLayoutId();

    /**
     * 绑定控件和填充数据
     */
    protected abstract void onCreateView(View rootView);

    /**
     * 是否使用eventbus
     */
    protected abstract boolean addEventBus();

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(attachLayoutId(), container, false);
        onCreateView(rootView);
        // The answer is stored so onDestroy unregisters only when this fragment registered.
        isAddEventBus = addEventBus();
        // EventBus rejects registration of a class with no @Subscribe methods, so a subclass
        // returning true needs at least one.
        if (isAddEventBus) EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAddEventBus) EventBus.getDefault().unregister(this);
    }
}
