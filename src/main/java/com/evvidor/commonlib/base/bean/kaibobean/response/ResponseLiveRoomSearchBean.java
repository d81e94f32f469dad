/*
 * Holds one live room search result: string fields, nested ext and series beans, and lists of
 * tags, covers and packages, with getters and setters. The methods ending in New derive display
 * values. Some replace a null field with a placeholder and store it back. getTagStringNew joins
 * the tags into one slash-separated string. getImageUrlNew and getLiveroomNew read into the covers
 * list and the ext bean. Because several of these methods write to fields, calling them changes
 * what the plain getters return afterwards.
 */
package com.evvidor.commonlib.base.bean.kaibobean.response;

import com.evvidor.commonlib.bean.homelive.DetailCoversBean;
import com.evvidor.commonlib.bean.homelive.DetailExtBean;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;
import com.evvidor.commonlib.bean.homelive.PackagesItem;

import java.io.Serializable;
import java.util.List;

public class ResponseLiveRoomSearchBean implements Serializable {

    private String mediaid;
    private String mediatype;
    private String mediatypename;
    private String catid;
    private String catname;
    private String subcatids;
    private String subcatnames;
    private String tplid;
    private String name;
    private String enname;
    private String alias;
    private String abs;
    private String content;
    private String hasseries;
    private String corpid;
    private String subid;
    private String ctime;
    private String mtime;
    private DetailExtBean ext;
    private DetailSeriesItem historySeries;
    private DetailSeriesItem orderSeries;
    /**
     * cts is a primitive long, so it reads 0 rather than null when unset.
     */
    private long cts;
    private List<String> tags;
    private List<DetailCoversBean> covers;
    private List<PackagesItem> packages;
    /**
     * getTagStringNew returns this default when tags is null or empty. The other New getters write
     * the same placeholder into a null name, content or catname.
     */
    private String tagString = "未知";


    public ResponseLiveRoomSearchBean() {
    }

    public String getMediaid() {
        return mediaid;
    }


    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getMediatypename() {
        return mediatypename;
    }

    public void setMediatypename(String mediatypename) {
        this.mediatypename = mediatypename;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getSubcatids() {
        return subcatids;
    }

    public void setSubcatids(String subcatids) {
        this.subcatids = subcatids;
    }

    public String getSubcatnames() {
        return subcatnames;
    }

    public void setSubcatnames(String subcatnames) {
        this.subcatnames = subcatnames;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Returns abs under a different name, giving the same value as getAbs. There is no setter
     * under this name.
     */
    public String getAbstractnew() {
        return abs;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }


    public String getHasseries() {
        return hasseries;
    }

    public void setHasseries(String hasseries) {
        this.hasseries = hasseries;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }


    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public List<DetailCoversBean> getCovers() {
        return covers;
    }

    public void setCovers(List<DetailCoversBean> covers) {
        this.covers = covers;
    }


    public DetailExtBean getExt() {
        return ext;
    }

    public void setExt(DetailExtBean ext) {
        this.ext = ext;
    }

    public String getTagString() {
        return tagString;
    }

    public void setTagString(String tagString) {
        this.tagString = tagString;
    }

    public DetailSeriesItem getHistorySeries() {
        return historySeries;
    }

    public void setHistorySeries(DetailSeriesItem historySeries) {
        this.historySeries = historySeries;
    }

    public DetailSeriesItem getOrderSeries() {
        return orderSeries;
    }

    public void setOrderSeries(DetailSeriesItem orderSeries) {
        this.orderSeries = orderSeries;
    }

    public String getAbs() {
        return abs;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public List<PackagesItem> getPackages() {
        return packages;
    }

    public void setPackages(List<PackagesItem> packages) {
        this.packages = packages;
    }

    /**
     * Replaces a null name with the placeholder and stores it, so getName also returns the
     * placeholder after this call. An empty string is kept as it is.
     */
    public String getNameNew() {
        if (name == null) {
            name = "未知";
        }
        return name;
    }

    /**
     * Uses the same null handling as getNameNew, applied to content.
     */
    public String getContentNew() {
        if (content == null) {
            content = "未知";
        }
        return content;
    }

    /**
     * Uses the same null handling, applied to catname.
     */
    public String getCatnameNew() {
        if (catname == null) {
            catname = "未知";
        }
        return catname;
    }

    /**
     * Joins tags with "/". The first tag is appended whenever it is non-null, even if it is empty.
     * Later tags are skipped when they are null or empty. For tags ["a", null, "", "b"] the result
     * is "a/b". The joined string replaces tagString. With no tags, the stored tagString is
     * returned unchanged.
     */
    public String getTagStringNew() {
        if (tags != null && tags.size() > 0) {
            StringBuffer tagSB = new StringBuffer();
            if (tags.get(0) != null) {
                tagSB.append(tags.get(0));
            }
            for (int i = 1; i < tags.size(); i++) {
                if (tags.get(i) != null && !tags.get(i).equals("")) {
                    tagSB.append("/").append(tags.get(i));
                }
            }
            tagString = tagSB.toString();
        }
        return tagString;
    }

    /**
     * A null mediaid becomes an empty string and is stored back, so this getter never returns
     * null.
     */
    public String getMediaidNew() {
        if (mediaid == null) {
            mediaid = "";
        }
        return mediaid;
    }

    /**
     * Returns the viewurl of the first cover only. With covers null or empty it returns an empty
     * string.
     */
    public String getImageUrlNew() {
        if (covers != null && covers.size() > 0) {
            return covers.get(0).getViewurl();
        }
        return "";
    }

    /**
     * Returns null unless ext, its imchannel and that liveroom string are all present and the
     * liveroom is non-empty. Callers must handle null here, unlike with the placeholder getters.
     */
    public String getLiveroomNew() {
        String liveRoom = null;
        if (ext != null) {
            if (ext.getImchannel() != null) {
                if (ext.getImchannel().getLiveroom() != null && !ext.getImchannel().getLiveroom().equals("")) {
                    liveRoom = ext.getImchannel().getLiveroom();
                }
            }
        }
        return liveRoom;
    }
}
