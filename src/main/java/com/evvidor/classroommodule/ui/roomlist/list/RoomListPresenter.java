/*
 * Drives the room list screen's host view. On setup it reads a JSON "params" extra, collects its
 * distinct non-empty corpid values and hands them to the view's spinner alert. When a corp id is
 * chosen, it pushes the id into the CorpIdViewModel that the list fragments observe, then updates
 * the tabs.
 */
package com.evvidor.classroommodule.ui.roomlist.list;

import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.lifecycle.ViewModelProvider;

import com.evvidor.commonlib.base.module.BasePresenter;
import com.evvidor.commonlib.util.LogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomListPresenter extends BasePresenter<RoomListView> {
    private static final String TAG = "LiveListPresenter";
    /**
     * The same two tab labels are returned for every corp id.
     */
    private final List<String> tabs = Arrays.asList("直播课程", "课程回看");
    private CorpIdViewModel mViewModel;

    public RoomListPresenter(RoomListView iView) {
        super(iView);
        // Resolved from the owner the view supplies, so observers that fetch CorpIdViewModel from
        // that same owner receive corpIdChange updates.
        this.mViewModel = new ViewModelProvider(iView.getViewModelStoreOwner()).get(CorpIdViewModel.class);
    }

    @Override
    public void doRefresh() {
    }

    @Override
    public void doShowNetError() {

    }

    @Override
    public void setupUIFinish(Intent intent) {
        String param = intent.getStringExtra("params");
        mView.updateSpinnerAlertUI(getCorpAlertData(param));
    }

    /**
     * For example, {"list":[{"corpid":"a"},{"corpid":"a"},{"corpid":""}]} yields {"a"}, because
     * empty ids are skipped and the set drops duplicates. Null or empty input, or a missing
     * "list", gives an empty set. A parse error prints and returns whatever ids were collected so
     * far.
     */
    private Set<String> getCorpAlertData(String string) {
        ArraySet<String> data = new ArraySet<>();
        if (!TextUtils.isEmpty(string)) {
            LogUtils.iTag(TAG, "unReadStr : " + string);
            try {
                JSONObject jsonObject = new JSONObject(string);
                JSONArray array = jsonObject.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        String corpid = item.optString("corpid");
                        if (!TextUtils.isEmpty(corpid)) {
                            data.add(corpid);
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return data;
    }

    /**
     * The shared view model is updated before the tabs, so the list fragments begin reloading
     * while the tab labels are refreshed.
     */
    public void updateCorpId(String corpId) {
        mViewModel.corpIdChange(corpId);
        mView.updateTabs(getTabData(corpId));
    }

    private List<String> getTabData(String corpid) {
        return tabs;
    }
}
