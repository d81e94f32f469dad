/*
 * Detail-screen view contract adding a request that starts from a DetailMediaidBas entity.
 */
package com.evvidor.commonlib.base.module;

import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;

public interface IBaseViewDetail<T> extends IBaseView<T> {
    /**
     * 开启请求
     * @param info 数据实体
     */
    void requestDataList(DetailMediaidBas info);
}
