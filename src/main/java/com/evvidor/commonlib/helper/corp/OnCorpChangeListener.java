package com.evvidor.commonlib.helper.corp;

import com.evvidor.commonlib.base.bean.ResponseCorpInfoBean;

/**
 * <pre>
 *     desc   : corp选择器切换监听器
 * </pre>
 */
public interface OnCorpChangeListener {
    /**
     * Both overloads default to doing nothing, so a listener may override either one or both.
     */
    default void onCorpChange(String corpId, ResponseCorpInfoBean corpInfo) {

    }

    /**
     * 公司切换通知
     * @param shouldUpdate true：由内部逻辑自动选中，false：用户手动选中
     * @param corpId 选中的公司id
     * @param corpInfo 选中公司的信息
     */
    default void onCorpChange(boolean shouldUpdate, String corpId, ResponseCorpInfoBean corpInfo) {

    }
}
