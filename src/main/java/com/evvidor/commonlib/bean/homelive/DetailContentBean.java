/*
 * Describes one media item (ids, names, category, tags, covers, ext data, series and packages) as
 * Serializable. The "New" getters fill in null fields with placeholders and build display strings.
 * Several of them write their result back into the fields, so calling one changes what the plain
 * getters return afterwards. The live room id is reached through ext, then imchannel, then
 * liveroom, and can be parsed to a long.
 */
package com.evvidor.commonlib.bean.homelive;

import java.io.Serializable;
import java.util.List;

public class DetailContentBean implements Serializable {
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
    private List<String> tags;
    private String hasseries;
    private String corpid;
    private String subid;
    private String ctime;
    private String mtime;
    private List<DetailCoversBean> covers;
    private DetailExtBean ext;
    /**
     * Starts as the placeholder "未知". It is replaced only by setTagString, or by getTagStringNew
     * when tags is non-empty.
     */
    private String tagString="未知";
    private DetailSeriesItem historySeries;
    private DetailSeriesItem orderSeries;
    private long cts ;
    private List<PackagesItem> packages;

    /**
     * A plain int that callers set with setPosition. Nothing here derives it.
     */
    private int position;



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
     * Returns the same abs field as getAbs. No setter pairs with this getter's name.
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the placeholder into name when it is null, so later getName calls also return "未知"
     * instead of null.
     */
    public String getNameNew() {
        if (this.name==null){
            this.name="未知";
        }
            return name;
    }

    /**
     * Same fill-in-and-store rule as getNameNew, applied to content.
     */
    public String getContentNew() {
        if (this.content==null){
            this.content="未知";
        }
        return content;
    }
    /**
     * Same fill-in-and-store rule, applied to catname.
     */
    public String getCatnameNew() {
        if (this.catname==null){
            this.catname="未知";
        }
        return catname;
    }
    /**
     * Joins the tags with "/" and skips null or empty tags after the first, then caches the result
     * in tagString. For example, ["a", null, "b", ""] gives "a/b". With null or empty tags it
     * returns the current tagString, which is the placeholder or the last joined value.
     */
    public String getTagStringNew() {
        if (tags!=null&&tags.size()>0){
            // Only this thread touches the buffer, so StringBuffer's locking adds nothing here.
            StringBuffer mStringBuffer = new StringBuffer();
            if (tags.get(0)!=null){
                mStringBuffer.append(tags.get(0));
            }
            for (int i=1;i<tags.size();i++){
                if (tags.get(i)!=null&&!tags.get(i).equals("")){
                    mStringBuffer.append("/");
                    mStringBuffer.append(tags.get(i));
                }
            }
            this.tagString=mStringBuffer.toString();
        }
        return tagString;
    }
    /**
     * Turns a null mediaid into "" and stores it, so getMediaid also returns "" afterwards.
     */
    public String getMediaidNew() {
        if (this.mediaid==null){
            this.mediaid="";
        }
        return mediaid;
    }

    /**
     * Uses only the first cover's viewurl. It returns "" when covers is null or empty.
     */
    public String getImageUrlNew(){
        if (covers!=null&&covers.size()>0){
            return covers.get(0).getViewurl();
        }
        return "";
    }
    /**
     * Each step is null-checked so that a missing ext, imchannel or liveroom yields null rather
     * than an exception. An empty liveroom string is also returned as null.
     */
    public String getLiveroomNew(){
        if (this.ext!=null&&this.ext.getImchannel()!=null&&this.ext.getImchannel().getLiveroom()!=null&&!this.ext.getImchannel().getLiveroom().equals("")){
            return this.ext.getImchannel().getLiveroom();
        }
        return null;

    }
    /**
     * Parses the live room id from getLiveroomNew, so "1024" gives 1024. A null id or text that
     * Long.valueOf rejects, such as "abc", gives 0. A result of 0 therefore means "no usable
     * room", not a real id.
     */
    public long getLiveroomLong(){
        String mLiveroomNew = getLiveroomNew();
        if (mLiveroomNew!=null){
            try {
                return Long.valueOf(mLiveroomNew);
            } catch (Throwable e) {
            }
        }
        return 0l;

    }
}
