/*
 * Holds a gallery's thumbnail list and the list item it belongs to, on top of NewsUrlData and
 * Serializable. setImgList stores the given list and stamps one mtime onto every image in it.
 */
package cn.evvidor.mob.components.images;

import app.news.webview.NewsUrlData;

import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.data.NewsThumbItem;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 文件描述： 图集数据模型
 */
public class ImageListData extends NewsUrlData implements Serializable {
    public List<NewsThumbItem> imgList;
    public ListDataItem listDataItem;

    public List<NewsThumbItem> getImgList() {
        return imgList;
    }

    public ListDataItem getListDataItem() {
        return listDataItem;
    }

    // 为每张图设置mtime
    public void setImgList(List<NewsThumbItem> imgList, String mtime) {
        this.imgList = imgList;
        // The caller's list is kept, not copied, so setting mtime changes the caller's items. A
        // null list is stored and nothing else is done.
        if (this.imgList != null) {
            for (int i = 0; i < this.imgList.size(); i++) {
                imgList.get(i).setMtime(mtime);
            }
        }
    }

    public void setListDataItem(ListDataItem listDataItem) {
        this.listDataItem = listDataItem;
    }
}
