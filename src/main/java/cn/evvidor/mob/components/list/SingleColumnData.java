/*
 * Serializable holder for one column's settings: identifying strings, a ColumnItemData, an event
 * and a list of ColumnItemMapping entries. Every field is public and also has a getter and setter,
 * so field writes and setter calls change the same state. No accessor validates or transforms its
 * value, and every field reads null until it is assigned.
 */
package cn.evvidor.mob.components.list;

import cn.evvidor.mob.data.ComponentEvent;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, every object reachable from its fields must also be
 * serializable for the whole object to serialize; otherwise Java throws NotSerializableException.
 * This includes the ColumnItemData, the ComponentEvent and each mapping entry.
 */
public class SingleColumnData implements Serializable {
    public String packageid;
    public String corpid;
    public String name;
    public ColumnItemData columnData;
    public String channelid;
    public String columnname;
    public String listUrl;
    public String mediaListIntUrl;
    public ComponentEvent event;
    /**
     * The list reference is stored and returned as is. A caller that changes the list it passed to
     * setViewMapping, or got from getViewMapping, changes this object's mapping too.
     */
    public List<ColumnItemMapping> viewMapping;

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getName() {
        return name;
    }



    public ColumnItemData getColumnData() {
        return columnData;
    }

    public void setColumnData(ColumnItemData columnData) {
        this.columnData = columnData;
    }



    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }



    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }



    public String getMediaListIntUrl() {
        return mediaListIntUrl;
    }

    public void setMediaListIntUrl(String mediaListIntUrl) {
        this.mediaListIntUrl = mediaListIntUrl;
    }

    public String getListUrl() {
        return listUrl;
    }

    public void setListUrl(String listUrl) {
        this.listUrl = listUrl;
    }
    /**
     * setName sits apart from getName but acts on the same field.
     */
    public void setName(String name) {
        this.name = name;
    }

    public ComponentEvent getEvent() {
        return event;
    }

    public void setEvent(ComponentEvent event) {
        this.event = event;
    }

    public List<ColumnItemMapping> getViewMapping() {
        return viewMapping;
    }

    public void setViewMapping(List<ColumnItemMapping> viewMapping) {
        this.viewMapping = viewMapping;
    }
}
