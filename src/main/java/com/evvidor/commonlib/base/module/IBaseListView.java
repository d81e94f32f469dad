/*
 * List-screen view contract adding adapter setup and an end-of-data signal.
 */
package com.evvidor.commonlib.base.module;

import java.util.List;

public interface IBaseListView<T> extends IBaseView<T> {
    /**
     * 设置适配器
     */
    void onSetAdapter(List<?> list);

    /**
     * 显示无更多数据
     */
    void onShowNoMore();
}
