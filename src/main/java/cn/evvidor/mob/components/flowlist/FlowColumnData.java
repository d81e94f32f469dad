/*
 * Serializable holder for a flow column list's settings: a default column given by index or id, a
 * click event, the list of column items, and several identifiers plus a list URL. Every field is
 * public, and each accessor only assigns or returns the field without checks, so callers may use
 * either the fields or the methods. The setter stores the caller's own list reference.
 */
package cn.evvidor.mob.components.flowlist;

import cn.evvidor.mob.components.list.ColumnItemData;
import cn.evvidor.mob.data.ComponentEvent;

import java.io.Serializable;
import java.util.List;

public class FlowColumnData implements Serializable {

    /**
     * Stays 0 when no index is set, because an int field cannot be null.
     */
    public int defaultColumnIndex;
    public String defaultColumnId;

    /**
     * Serializing this object succeeds only if the event and every item in columnlist are
     * serializable too.
     */
    public ComponentEvent event;
    /**
     * Null until setColumnlist is called; the getter returns this same reference.
     */
    public List<ColumnItemData> columnlist;

    public String name;
    public String corpid;
    public String channelid;
    public String packageid;
    public String listUrl;

    public void setDefaultColumnIndex(int defaultColumnIndex) {
        this.defaultColumnIndex = defaultColumnIndex;
    }

    public void setDefaultColumnId(String defaultColumnId) {
        this.defaultColumnId = defaultColumnId;
    }

    public void setEvent(ComponentEvent event) {
        this.event = event;
    }


    public void setColumnlist(List<ColumnItemData> columnlist) {
        this.columnlist = columnlist;
    }


    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }


    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }

    public String getDefaultColumnId() {
        return defaultColumnId;
    }

    public int getDefaultColumnIndex() {
        return defaultColumnIndex;
    }

    public List<ColumnItemData> getColumnlist() {
        return columnlist;
    }

    public ComponentEvent getEvent() {
        return event;
    }

    public String getListUrl() {
        return listUrl;
    }

    public String getCorpid() {
        return corpid;
    }

    public String getPackageid() {
        return packageid;
    }

    public String getName() {
        return name;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public void setName(String name) {
        this.name = name;
    }
}
