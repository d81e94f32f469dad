/*
 * Presenter for a live-list screen. When setup finishes, it reads corp ids from an intent extra
 * and hands them to the view's spinner as alert markers. When the corp id changes, it passes the
 * id to a view model and pushes tab titles back to the view. The view model comes from the view's
 * ViewModelStoreOwner, so presenters built on the same owner share one CorpIdViewModel instance.
 * The view's store owner must already be available when the constructor runs, because the
 * constructor reads it at once.
 */
package com.evvidor.commonlib.base.module;

import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.lifecycle.ViewModelProvider;

import com.evvidor.commonlib.interfaces.LiveListView;
import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.commonlib.viewmodel.CorpIdViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveListPresenter extends BasePresenter<LiveListView> {
    private static final  String TAG = "LiveListPresenter";
    /**
     * Arrays.asList gives a fixed-size list, so a caller that tries to add or remove tabs gets an
     * UnsupportedOperationException.
     */
    private final List<String> tabs = Arrays.asList("正在直播","直播回看");
    private CorpIdViewModel mViewModel;

    public LiveListPresenter(LiveListView mView) {
        super(mView);
        ViewModelProvider viewModelProvider = new ViewModelProvider(mView.getViewModelStoreOwner());
        mViewModel = viewModelProvider.get(CorpIdViewModel.class);
    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void setupUIFinish(Intent intent) {
        // A missing extra yields null, which getCorpAlertData treats as empty, so the view then
        // receives an empty set.
        String unReadStr = intent.getStringExtra("params");
        mView.updateSpinnerAlertUI(getCorpAlertData(unReadStr));
    }

    // Collects the corpids listed under "list" in the given JSON
    private Set<String> getCorpAlertData(String unReadStr) {
        // ArraySet drops duplicates, so {"list":[{"corpid":"a"},{"corpid":"a"},{"corpid":"b"}]}
        // yields the set {a, b}.
        Set<String> mAlertSet = new ArraySet<>();
        if (!TextUtils.isEmpty(unReadStr)) {
            LogUtils.iTag(TAG, "unReadStr : "+ unReadStr);
            try {
                JSONObject mJson  = new JSONObject(unReadStr);
                JSONArray mArray = mJson.optJSONArray("list");
                if (mArray != null) {
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject infoJson = mArray.optJSONObject(i);
                        // A missing corpid key gives an empty string, which the check below skips.
                        String corpid = infoJson.optString("corpid");
                        if (!TextUtils.isEmpty(corpid)) {
                            mAlertSet.add(corpid);
                        }
                    }
                }
            } catch (Throwable e) {
                // Any parse failure ends the loop early, and ids added before it stay in the
                // returned set.
                e.printStackTrace();
            }
        }
        return mAlertSet;
    }

    /**
     * Updates the view model first, then refreshes the view's tabs for that id.
     */
    public void updateCorpId(String corpId) {
        mViewModel.corpIdChange(corpId);
        mView.updateTabs(getTabData(corpId));
    }

    /**
     * The corp id is not consulted, so every id gets the same two tabs.
     */
    private List<String> getTabData(String corpId) {
        return tabs;
    }
}
