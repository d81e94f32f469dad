/*
 * Carries a list item and its playback URL list for the short video detail screen. updateUrl works
 * as a one-shot flag: setShortVideoUrlList raises it and isUpdateUrl consumes it.
 */
package cn.evvidor.mob.components.shortvideo;

import app.news.webview.NewsUrlData;

import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.news.ShortVideoUrlList;

import java.io.Serializable;

public class ShortVideoDetailData extends NewsUrlData implements Serializable {

    public ListDataItem listDataItem;
    public ShortVideoUrlList shortVideoUrlList;
    public boolean updateUrl;

    public ListDataItem getListDataItem() {
        return listDataItem;
    }

    public ShortVideoUrlList getShortVideoUrlList() {
        return shortVideoUrlList;
    }

    public boolean isUpdateUrl() {
        // Read-and-clear: the first call after setShortVideoUrlList returns true, and later calls
        // return false until the list is set again or setUpdateUrl(true) is called.
        boolean res = updateUrl;
        updateUrl = false;
        return res;
    }

    public void setListDataItem(ListDataItem listDataItem) {
        this.listDataItem = listDataItem;
    }

    public void setShortVideoUrlList(ShortVideoUrlList shortVideoUrlList) {
        this.shortVideoUrlList = shortVideoUrlList;
        updateUrl = true;
    }

    public void setUpdateUrl(boolean updateUrl) {
        this.updateUrl = updateUrl;
    }
}
