/*
 * Serializable entity for one media entry in the newer room list, read from JSON with fastjson
 * annotations. It carries text, time, category, tag and package fields, a thumbnail bean and an
 * extends bean. getImageUrl derives a single image address from the thumbnail. Every other member
 * is a plain getter or setter. List getters return the stored list itself, so changes a caller
 * makes show up in this object.
 */
package com.evvidor.classroommodule.ui.roomlist.entity;

import cn.evvidor.mob.data.NewsThumbBean;
import cn.evvidor.mob.data.NewsThumbItem;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RoomListDataItemNew implements Serializable {

    /**
     * Static constants are never part of serialized state, so transient on them has no effect.
     */
    public static final transient String mediatype_ixmerio = "ixmerio";
    public static final transient String mediatype_edulive = "edulive";
    public static final transient String mediatype_eventlive = "eventlive";
    public static final transient String mediatype_tvlive = "channellive";

    /**
     * The fields are protected, so subclasses can read and write them directly.
     */
    protected String name;
    protected String corpid;
    protected String cip;
    protected String ctime;
    protected String mip;
    protected String mtime;
    protected String id;
    protected String pinyin;
    protected String py;
    protected NewsThumbBean thumb;
    protected String subid;
    protected String alias;
    protected String enname;
    protected String cat;
    protected String catid;
    protected String content;
    protected String hasseries;
    protected String state;
    protected String inuse;
    protected String tplid;
    protected String mediaid;
    protected String mediatype;
    protected String portrait;
    protected String sourceid;
    protected String sourcefrom;
    protected String uid;
    /**
     * abstract is a Java keyword and cannot name a field, so alternateNames lets fastjson fill
     * abstractNew from a JSON key named abstract.
     */
    @JSONField(alternateNames = "abstract")
    protected String abstractNew;

    /**
     * For the same reason, the JSON key extends, also a Java keyword, is read into extendsNew.
     */
    @JSONField(alternateNames = "extends")
    protected ListRoomExtendsBean extendsNew;
    /**
     * List fields stay null until they are set or filled from JSON, so callers can meet null as
     * well as an empty list.
     */
    protected List<String> subcat;
    protected List<String> subcatid;
    protected List<String> tag;
    protected List<String> packageid;

    /**
     * Private, unlike the other fields, so subclasses reach it only through getCDNURL and
     * setCDNURL.
     */
    private String CDNURL;

    /**
     * Same values, 1 and 2, as the constants of the same name in RoomListDataItem.
     */
    public static final transient int live_type = 1;
    public static final transient int lookback_type = 2;

    /**
     * Returns the viewurl of the first horizontal thumbnail if that list is non-empty, otherwise
     * that of the first vertical one. For example, an empty horizontal list and a vertical list
     * with one item give that item's viewurl. A null viewurl on the first horizontal item is
     * returned as it is, with no fallback to the vertical list.
     */
    public String getImageUrl() {
        if (null != thumb) {
            if (null != thumb.getHorizontal() && thumb.getHorizontal().size() > 0) {
                return thumb.getHorizontal().get(0).getViewurl();
            } else if (null != thumb.getVertical() && thumb.getVertical().size() > 0) {
                return thumb.getVertical().get(0).getViewurl();
            }
        }
        // Reached when thumb is null, or when both of its lists are null or empty.
        return null;
    }
    public String getAbstractNew() {
        return abstractNew;
    }

    public void setAbstractNew(String abstractNew) {
        this.abstractNew = abstractNew;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCip() {
        return cip;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * The cts field is declared near the end of the class; Java lets members refer to fields
     * declared later in the class body.
     */
    public String getCts() {
        return cts;
    }

    public void setCts(String cts) {
        this.cts = cts;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public ListRoomExtendsBean getExtendsNew() {
        return extendsNew;
    }

    public void setExtendsNew(ListRoomExtendsBean extendsNew) {
        this.extendsNew = extendsNew;
    }

    public String getHasseries() {
        return hasseries;
    }

    public void setHasseries(String hasseries) {
        this.hasseries = hasseries;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInuse() {
        return inuse;
    }

    public void setInuse(String inuse) {
        this.inuse = inuse;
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

    public String getMip() {
        return mip;
    }

    public void setMip(String mip) {
        this.mip = mip;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getMts() {
        return mts;
    }

    public void setMts(String mts) {
        this.mts = mts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPackageid() {
        return packageid;
    }

    public void setPackageid(List<String> packageid) {
        this.packageid = packageid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getSourcefrom() {
        return sourcefrom;
    }

    public void setSourcefrom(String sourcefrom) {
        this.sourcefrom = sourcefrom;
    }

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<String> getSubcat() {
        return subcat;
    }

    public void setSubcat(List<String> subcat) {
        this.subcat = subcat;
    }

    public List<String> getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(List<String> subcatid) {
        this.subcatid = subcatid;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    /**
     * The thumb bean supplies the horizontal and vertical lists that getImageUrl reads.
     */
    public NewsThumbBean getThumb() {
        return thumb;
    }

    public void setThumb(NewsThumbBean thumb) {
        this.thumb = thumb;
    }

    public String getTplid() {
        return tplid;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    protected String cts;
    protected String mts;

    public String getCDNURL() {
        return CDNURL;
    }

    public void setCDNURL(String CDNURL) {
        this.CDNURL = CDNURL;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
