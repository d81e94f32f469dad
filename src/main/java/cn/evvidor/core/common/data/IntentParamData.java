/*
 * A plain serializable bean. The seven-argument constructor sets the ids a page passes on, the
 * two-argument one sets only the free pair, and setters fill the rest. Any field not set stays
 * null, and nothing checks the values.
 */
package cn.evvidor.core.common.data;

import java.io.Serializable;

/**
 * What one portal page hands the next: the page to load and the media, series, package, company,
 * channel and column that it opens. It travels as a Serializable under
 * "cloud_epg_bundle_intent_param_key".
 */
public class IntentParamData implements Serializable {
    /**
     * Fixed, so a serialized instance, such as one kept in a saved activity state, still
     * deserializes after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private String pageId;
    private String mediaid;
    private String seriesId;
    private String packageId;
    private String corpId;
    private String channelid;
    private String columnid;
    private String channelname;
    private String columnname;
    private String mediatype;
    /** A free key/value pair (Data.of). */
    private String key;
    /**
     * Paired with key; both have getters but no setters and are set only through the two-argument
     * constructor.
     */
    private String value;

    public IntentParamData() {
    }

    /**
     * Leaves every id null, so BaseComponentActivity finds no page id here and falls back to
     * configPageId().
     */
    public IntentParamData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Leaves channelname, columnname, mediatype and the key/value pair null.
     */
    public IntentParamData(String pageId, String mediaid, String seriesId, String packageId,
                           String corpId, String channelid, String columnid) {
        this.pageId = pageId;
        this.mediaid = mediaid;
        this.seriesId = seriesId;
        this.packageId = packageId;
        this.corpId = corpId;
        this.channelid = channelid;
        this.columnid = columnid;
    }

    public String getPageId() { return pageId; }
    public void setPageId(String pageId) { this.pageId = pageId; }
    public String getMediaid() { return mediaid; }
    public void setMediaid(String mediaid) { this.mediaid = mediaid; }
    public String getSeriesId() { return seriesId; }
    public void setSeriesId(String seriesId) { this.seriesId = seriesId; }
    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public String getCorpId() { return corpId; }
    public void setCorpId(String corpId) { this.corpId = corpId; }
    public String getChannelid() { return channelid; }
    public void setChannelid(String channelid) { this.channelid = channelid; }
    public String getColumnid() { return columnid; }
    public void setColumnid(String columnid) { this.columnid = columnid; }
    public String getChannelname() { return channelname; }
    public void setChannelname(String channelname) { this.channelname = channelname; }
    public String getColumnname() { return columnname; }
    public void setColumnname(String columnname) { this.columnname = columnname; }
    public String getMediatype() { return mediatype; }
    public void setMediatype(String mediatype) { this.mediatype = mediatype; }
    public String getKey() { return key; }
    public String getValue() { return value; }

    @Override
    public String toString() {
        // Leaves out channelname, columnname, key and value, so two instances that differ only in
        // those print alike.
        return "IntentParamData{pageId=" + pageId + ", mediaid=" + mediaid + ", seriesId=" + seriesId
                + ", packageId=" + packageId + ", corpId=" + corpId + ", channelid=" + channelid
                + ", columnid=" + columnid + ", mediatype=" + mediatype + "}";
    }
}
