/*
 * Serializable input for NewsWebviewBuilder.updateView: the NewsUrlData base, the list item that
 * feeds the header and share text, and the URL the web view loads. updateView ignores an instance
 * whose webviewurl is null.
 */
package cn.evvidor.mob.components.news;

import app.news.webview.NewsUrlData;

import cn.evvidor.mob.components.list.ListDataItem;

import java.io.Serializable;

public class NewsWebviewData extends NewsUrlData implements Serializable {
    public ListDataItem listDataItem;
    public String webviewurl;

    public ListDataItem getListDataItem() {
        return listDataItem;
    }

    public void setListDataItem(ListDataItem listDataItem) {
        this.listDataItem = listDataItem;
    }

    public String getWebviewurl() {
        return webviewurl;
    }

    public void setWebviewurl(String webviewurl) {
        this.webviewurl = webviewurl;
    }
}
