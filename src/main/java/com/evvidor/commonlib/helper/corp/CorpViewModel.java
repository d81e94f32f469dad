/*
 * Shapes CorpManager's company list for the spinner. companyLiveData mirrors the manager's list,
 * and fetching that list in the constructor starts a server refresh. corpItemLiveData turns each
 * bean into a CorpItem with string ids and a short name cut to 15 byte units plus "...". Each set
 * passed to updateAlert yields, through switchMap, a new LiveData whose rows are the current items
 * with showAlert taken from that set, computed on a worker thread.
 */
package com.evvidor.commonlib.helper.corp;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.evvidor.commonlib.AsyncHandler;
import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 *     desc   : 企业选择器数据
 * </pre>
 */
public final class CorpViewModel extends ViewModel {
    private final String corpSuffixString = "...";
    private final int maxByteLengh = 15;
    private final MutableLiveData<Set<String>> alertParamLiveData = new MutableLiveData<>();
    /**
     * Width of the suffix, 3 units, reserved when a name is shortened.
     */
    private final int suffixByteLength;
    private final LiveData<List<ResponseCorpInfoBean>> companyLiveData;
    private final LiveData<List<CorpItem>> corpItemLiveData;
    private final LiveData<List<CorpItem>> alertCorpItemLiveData;

    public CorpViewModel() {
        this.suffixByteLength = getByteLength(this.corpSuffixString);
        // Identity map giving this ViewModel its own LiveData, which follows the manager's list
        // only while it has active observers.
        this.companyLiveData = Transformations.map(CorpManager.getIns().getCompanyList(), corpList -> corpList);
        this.corpItemLiveData = Transformations.map(companyLiveData, this::transform);
        this.alertCorpItemLiveData = Transformations.switchMap(alertParamLiveData, this::getAlertData);
    }

    public final LiveData<List<ResponseCorpInfoBean>> getCompanyLiveData() {
        return this.companyLiveData;
    }

    public final LiveData<List<CorpItem>> getCorpItemLiveData() {
        return this.corpItemLiveData;
    }

    public final LiveData<List<CorpItem>> getAlertCorpItemLiveData() {
        return this.alertCorpItemLiveData;
    }

    /**
     * 外部通知alert变更
     * @param corpSet id set
     */
    public final void updateAlert(Set<String> corpSet) {
        alertParamLiveData.postValue(corpSet);
    }

    /**
     * Reads the mirrored list, which holds a value only once corpItemLiveData is observed and a
     * list has arrived; returns null otherwise or when no id matches.
     */
    public final ResponseCorpInfoBean getCorpInfoById(String corpId) {
        if (companyLiveData.getValue() != null && !TextUtils.isEmpty(corpId)) {
            for (ResponseCorpInfoBean responseCorpInfoBean : companyLiveData.getValue()) {
                if (responseCorpInfoBean.getCorpid() == Integer.parseInt(corpId)) {
                    return responseCorpInfoBean;
                }
            }
        }
        return null;
    }

    /**
     * 根据变换原则重新对数据进行加工
     * @param companyData 从服务端拿到的数据
     * @return 变换后的数据
     */
    private List<CorpItem> transform(List<ResponseCorpInfoBean> companyData) {
        // Missing data gives null, not an empty list; the spinner ignores null.
        if (companyData == null || companyData.isEmpty()) {
            return null;
        }
        List<CorpItem> corpList = new ArrayList<>();
        for (int i = 0; i < companyData.size(); i++) {
            CorpItem corpItem = new CorpItem();
            ResponseCorpInfoBean corpInfoBean = companyData.get(i);
            corpItem.setCorpId(String.valueOf(corpInfoBean.getCorpid()));
            corpItem.subId = String.valueOf(corpInfoBean.getSubid());
            // A bean without a name keeps null names and is dropped by the next check.
            if (corpInfoBean.getCorpname() != null && !TextUtils.isEmpty(corpInfoBean.getCorpname())) {
                corpItem.setFullName(corpInfoBean.getCorpname());
            }
            if (!TextUtils.isEmpty(corpItem.getFullName()) || !TextUtils.isEmpty(corpItem.getShortName())) {
                // Example: a 20-character ASCII name is 20 units, over 15, so characters are
                // removed from the end until at most 12 units remain, giving 12 characters plus
                // "...". A name of 8 two-unit characters (16 units) is cut to 6 characters (12
                // units) plus the suffix.
                if (getByteLength(corpItem.getFullName()) <= maxByteLengh) {
                    corpItem.setShortName(corpItem.getFullName());
                } else {
                    int byteLength = maxByteLengh - this.suffixByteLength;
                    int length = corpItem.getFullName().length();
                    String corpName = corpItem.getFullName();
                    while (getByteLength(corpName) > byteLength) {
                        corpName = corpItem.getFullName().substring(0, --length);
                    }
                    corpItem.setShortName(corpName + corpSuffixString);
                }
                corpList.add(corpItem);
            }
        }
        return corpList;
    }

    /**
     * Counts each char index as 1 unit when its code point is 0 to 255, else 2; a surrogate pair
     * therefore counts 4, 2 for the full code point at the first index and 2 for the low surrogate
     * at the second.
     */
    public static int getByteLength(String corpName) {
        if (corpName == null) {
            return 0;
        }
        int valueLength = 0;
        for (int i = 0; i < corpName.length(); i++) {
            int tmp = Character.codePointAt(corpName, i);
            if (tmp >= 0 && tmp <= 255) {
                valueLength++;
            } else {
                valueLength += 2;
            }
        }
        return valueLength;
    }

    /**
     * Returns a new LiveData per alert set, and switchMap drops the previous one. The items are
     * changed in place, so rows already handed out by corpItemLiveData get the new showAlert flag
     * too. Posts null when no items exist yet.
     */
    private LiveData<List<CorpItem>> getAlertData(Set<String> alertParams) {
        MutableLiveData<List<CorpItem>> alertLiveData = new MutableLiveData<>();
        AsyncHandler.getIns().runOnThread(() -> {
            List<CorpItem> list = new ArrayList<>();
            final List<CorpItem> corpItems = corpItemLiveData.getValue();
            if (corpItems == null || corpItems.isEmpty()) {
                alertLiveData.postValue(null);
                return;
            }
            for (int i = 0; i < corpItems.size(); i++) {
                corpItems.get(i).setShowAlert(alertParams != null && alertParams.contains(corpItems.get(i).getCorpId()));
                list.add(corpItems.get(i));
            }
            alertLiveData.postValue(list);
        });
        return alertLiveData;
    }
}
