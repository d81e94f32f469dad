/*
 * Serializable description of one column in a channel: corp, channel, package and column ids, a
 * display name and three further strings. ChannelListViewBuilder uses name as the tab label and
 * gives each item to its page's fragment. ColumnListViewBuilder passes packageid, channelid and
 * columnid to its view model's load.
 */
package cn.evvidor.mob.components.list;

import java.io.Serializable;

public class ColumnItemData implements Serializable {

    public String corpid;
    public String channelid;
    public String columnid;
    public String name;
    public String packageid;
    public String mediatype;
    public String catid;
    public String pretty;

    /**
     * Leaves every field null, so the setters must fill them afterwards.
     */
    public ColumnItemData() {
    }

    /**
     * The parameter order differs from the field order: packageid comes first and corpid last.
     * mediatype, catid and pretty stay null.
     */
    public ColumnItemData(String packageid, String channelid, String columnid, String name, String corpid) {
        this.packageid = packageid;
        this.channelid = channelid;
        this.columnid = columnid;
        this.name = name;
        this.corpid = corpid;
    }


    public String getCorpid() {
        return corpid;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getName() {
        return name;
    }

    public String getPackageid() {
        return packageid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public String getPretty() {
        return pretty;
    }

    public String getCatid() {
        return catid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setPretty(String pretty) {
        this.pretty = pretty;
    }
}
