/*
 * Serializable bean for one media entry of the newer list, read by fastjson and shown by
 * ListItemViewBinder. Most fields are strings taken straight from the server, with a few string
 * lists and an extends object of type ListLiveExtendsBean. The mediatype string decides how a tap
 * is routed, and getImageUrl derives a cover URL from thumb and the extends data and caches it in
 * liveimgurl. The binder may also write portrait back after a user lookup, so an item can change
 * while it sits in the list.
 */
package com.evvidor.rtmp.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.evvidor.commonlib.bean.ListLiveExtendsBean;
import com.evvidor.commonlib.util.ImageUtils;

import java.io.Serializable;
import java.util.List;

public class LiveListDataItemNew implements Serializable {

    /**
     * Int codes for live and look-back; nothing in these files reads them, and transient has no
     * effect on static fields.
     */
    public transient static final int live_type = 1;
    public transient static final int lookback_type = 2;
    /**
     * Mediatype values that ListItemViewBinder switches on; a switch case needs a compile-time
     * constant, so these must stay static final, and any other value falls to the binder's default
     * route to the plain play screen.
     */
    public transient static final String mediatype_edulive = "edulive";/**云课堂*/
    public transient static final String mediatype_eventlive = "eventlive";/**赛事*/
    public transient static final String mediatype_ixmerio = "ixmerio";/**购物*/
    public transient static final String mediatype_tvlive = "channellive";/**	电视频道*/
    /**
     * abstract and extends are Java keywords and cannot be field names, so alternateNames lets
     * fastjson fill abstractNew and extendsNew from JSON keys named abstract and extends.
     */
    @JSONField(alternateNames = "abstract")
    protected String abstractNew;/**视频简介*/
    protected String alias;/**别名*/
    protected String cat;/**视频分类*/
    protected String catid;/**视频分类id*/
    protected String cip;/** 所属创建者ip*/
    protected String content;/**视频描述*/
    protected String corpid;/**所属客户id*/
    protected String ctime;/**创建时间*/
    protected String cts;/**创建时间戳*/
    protected String enname;/**英文名*/
    /**
     * The binder reads starttime, headimgurl, livestate and reviewurl from this object, and it may
     * be null.
     */
    @JSONField(alternateNames = "extends")
    protected ListLiveExtendsBean extendsNew;/**扩展字段*/
    protected String hasseries;/**是否存在系列视频*/
    protected String id;/**视频id*/
    protected String inuse;/**状态*/
    /**
     * Cache for getImageUrl with no getter or setter of its own; once it is non-null, later
     * changes to thumb or extendsNew no longer change the returned URL.
     */
    protected String liveimgurl;
    protected String mediaid;/**媒资id*/
    /**
     * Null marks an item without routing data: the binder then falls back to CDNURL instead of the
     * mediatype switch.
     */
    protected String mediatype;/**直播类型 edulive 云课堂|ixmerio 购物|eventlive 赛事|channellive 电视频道*/
    protected String mip;/** 所属修改者ip*/
    protected String mtime;/**修改时间*/
    protected String mts;/**修改时间戳*/
    protected String name;/**视频 名称*/
    /**
     * The binder uses only the first entry, as the package id of the VideoBean; an empty or null
     * list gives a null id.
     */
    protected List<String> packageid;/**所属套餐包分类id*/
    protected String pinyin;/**拼音*/
    /**
     * May arrive empty and be filled later by ListItemViewBinder from chat user info looked up by
     * corpid and subid.
     */
    protected String portrait;/**头像*/
    protected String py;/**拼音首字母*/
    protected String sourcefrom;/**视频来源*/
    protected String sourceid;/**点播id*/
    protected String state;/**播放状态*/
    protected List<String> subcat;/**子分类*/
    protected List<String> subcatid;/**子分类id*/
    protected String subid;/**所属子客户id*/
    protected List<String> tag;/**标签*/
    protected String thumb;/**封面图*/
    protected String tplid;/**模板id*/
    protected String uid;/**创建者uid*/
    /**
     * Builds the cover URL on first use by passing thumb and extendsNew to ImageUtils.getImageUrl
     * and stores it in liveimgurl. A null result is not cached, so it is recomputed on every call
     * until one yields non-null. Not synchronized, so concurrent first calls may each compute it.
     */
    public String getImageUrl() {
        if (liveimgurl == null) {
            liveimgurl = ImageUtils.getImageUrl(thumb, null, extendsNew);
        }
        return liveimgurl;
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

    public ListLiveExtendsBean getExtendsNew() {
        return extendsNew;
    }

    public void setExtendsNew(ListLiveExtendsBean extendsNew) {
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

    /**
     * Returns the stored list itself, so changes made through it change this item.
     */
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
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

    public String getCDNURL() {
        return CDNURL;
    }

    public void setCDNURL(String CDNURL) {
        this.CDNURL = CDNURL;
    }

    /**
     * Older-style play URL, used by the binder only when mediatype is null; private unlike the
     * other fields, so subclasses reach it through the accessors.
     */
    private String CDNURL; //直播地址

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

}
