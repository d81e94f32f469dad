/*
 * Serializable detail record for a long video that adds a list item, a media type string,
 * short-video URL data, a subset list, an integer update flag and view mappings to NewsUrlData.
 * Fields are public and have plain matching accessors, so writes through either path reach the
 * same state.
 */
package cn.evvidor.mob.components.longvideo;

import app.news.webview.NewsUrlData;

import cn.evvidor.mob.components.list.ColumnItemMapping;
import cn.evvidor.mob.components.list.ListDataItem;
import cn.evvidor.mob.components.news.LongVideoSubsetList;
import cn.evvidor.mob.components.news.ShortVideoUrlData;

import java.io.Serializable;
import java.util.List;

public class LongVideoDetailData extends NewsUrlData implements Serializable {
    public ListDataItem listDataItem;
    public String mediatype;
    /**
     * The ShortVideoUrlData here carries its own list of ShortVideoUrlList entries plus a
     * position.
     */
    public ShortVideoUrlData shortVideoUrlData;
    public LongVideoSubsetList longVideoSubsetList;

    /**
     * As a primitive int, updateflag reads 0 until it is set, whereas every other field here reads
     * null.
     */
    public int updateflag;
    /**
     * Same element type as SingleColumnData's viewMapping, so one mapping list can be handed
     * between the two; the setter keeps the caller's list reference, not a copy.
     */
    public List<ColumnItemMapping> viewMapping;
    public ListDataItem getListDataItem() {
        return listDataItem;
    }

    public void setListDataItem(ListDataItem listDataItem) {
        this.listDataItem = listDataItem;
    }



    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public ShortVideoUrlData getShortVideoUrlData() {
        return shortVideoUrlData;
    }

    public void setShortVideoUrlData(ShortVideoUrlData shortVideoUrlData) {
        this.shortVideoUrlData = shortVideoUrlData;
    }

    public int getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(int updateflag) {
        this.updateflag = updateflag;
    }

    public LongVideoSubsetList getLongVideoSubsetList() {
        return longVideoSubsetList;
    }

    public void setLongVideoSubsetList(LongVideoSubsetList longVideoSubsetList) {
        this.longVideoSubsetList = longVideoSubsetList;
    }

    public List<ColumnItemMapping> getViewMapping() {
        return viewMapping;
    }

    public void setViewMapping(List<ColumnItemMapping> viewMapping) {
        this.viewMapping = viewMapping;
    }
}
