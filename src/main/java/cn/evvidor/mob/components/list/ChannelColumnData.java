/*
 * Serializable description of one channel: its ids, display name, list URL, click event and
 * ordered columns, plus which column opens first. ChannelListViewBuilder reads name, columnlist
 * and defaultColumnIndex when binding. The class itself only stores values and checks nothing.
 */
package cn.evvidor.mob.components.list;

import cn.evvidor.mob.data.ComponentEvent;

import java.io.Serializable;
import java.util.List;

public class ChannelColumnData implements Serializable {

    public String corpid;
    public String channelid;
    public String name;
    public String listUrl;
    public ComponentEvent event;
    public String packageid;
    /**
     * The order of this list sets the tab and page order in ChannelListViewBuilder. If the list is
     * null, the builder stores the channel but skips every view update.
     */
    public List<ColumnItemData> columnlist;
    public String defaultColumnId;
    /**
     * Zero-based index into columnlist that is selected after binding, and 0 when never set. The
     * pager moves only if the index is below the list size, so with 4 columns an index of 4 leaves
     * the pager where it was.
     */
    public int defaultColumnIndex;

    public String getCorpid() {
        return corpid;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getName() {
        return name;
    }

    public ComponentEvent getEvent() {
        return event;
    }

    public String getPackageid() {
        return packageid;
    }

    public List<ColumnItemData> getColumnlist() {
        return columnlist;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEvent(ComponentEvent event) {
        this.event = event;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public void setColumnlist(List<ColumnItemData> columnlist) {
        this.columnlist = columnlist;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public String getDefaultColumnId() {
        return defaultColumnId;
    }

    public void setDefaultColumnId(String defaultColumnId) {
        this.defaultColumnId = defaultColumnId;
    }

    public int getDefaultColumnIndex() {
        return defaultColumnIndex;
    }

    public void setDefaultColumnIndex(int defaultColumnIndex) {
        this.defaultColumnIndex = defaultColumnIndex;
    }
}
