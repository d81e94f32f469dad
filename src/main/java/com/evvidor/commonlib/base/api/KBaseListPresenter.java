/*
 * Base for list presenters: subclasses load rows into the shared listsData through addData, and
 * getItem reads them back by index. getItem returns null when the list is null or the index is
 * past its end, e.g. with size 3, position 3 gives null.
 */
package com.evvidor.commonlib.base.api;

import com.evvidor.commonlib.bean.homelive.DetailMediaidBas;
import com.evvidor.commonlib.interfaces.HomeListRequest;

public abstract class KBaseListPresenter {

    protected DetailMediaidBas listsData = new DetailMediaidBas<>();

    protected abstract void addData(HomeListRequest request, int followstatus, int linkGoods);

    public Object getItem(int position) {
        if (listsData.getDataList() != null && listsData.getDataList().size() > position) {
            return listsData.getDataList().get(position);
        }
        return null;
    }
}
