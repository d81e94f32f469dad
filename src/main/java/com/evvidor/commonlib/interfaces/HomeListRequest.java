/*
 * Home list source: items, an int next-page value, a data type and added positions.
 */
package com.evvidor.commonlib.interfaces;

import java.util.List;

/**
 *  我的首页列表的数据请求
 * */
public interface HomeListRequest<T> {
    void addPosition(int position);
    List<T> getListCustom();
    int getHasnextpageCustom();
    String getDataType();
}
