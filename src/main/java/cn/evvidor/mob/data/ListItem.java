/*
 * Holds one list entry that may arrive either as a series record (sname, plot, imagemedia and the
 * episode counts) or as a news record (name, content, thumb, tplid, catid, extendsNew), filled by
 * fastjson with two fields bound to JSON keys that are Java keywords. After parsing, addData
 * copies the news fields into the series fields, so a news record ends up with the same display
 * fields a series record has. addViewMapping resolves filterValue from a lookup table keyed by
 * tplid and catid. equals and hashCode cover almost every field, including the ones addData and
 * addViewMapping write, so the item's hash changes when either of them runs.
 */
package cn.evvidor.mob.data;

import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Every field is public and also has a plain getter and setter with no checks, so reading the
 * field and calling the getter give the same value, null included.
 */
public class ListItem implements Serializable {

    /**
     * seriesid through filterValue describe the series form of the item; of these, sname, plot and
     * imagemedia are also written by addData.
     */
    public String seriesid;
    /**
     * Overwritten by addData with name, even when name is null, so a series name parsed from JSON
     * is lost once addData runs.
     */
    public String sname;
    public String seriestype;
    public String releasedate;
    public String releaseyear;
    /**
     * Primitive int, so it reads 0 when never set, whereas the String and List fields read null;
     * equals compares it with == rather than Objects.equals.
     */
    public int totalnum;
    public int updatenum;
    public String isfinish;
    public String duration;
    /**
     * Overwritten by addData with content, null included.
     */
    public String plot;
    /**
     * Replaced by addData with a new Imagemedia only when thumb is non-null; otherwise whatever
     * was parsed or set stays.
     */
    public Imagemedia imagemedia;
    public List<String> area;
    public List<String> language;
    public String category;
    public List<String> subcategory;
    public String score;
    /**
     * toString wraps this list in quotes as if it were a string, e.g. packageid='[a, b]', while
     * area and tag print without quotes.
     */
    public List<String> packageid;
    public String pinyin;
    public String py;
    public String corpid;
    public String enname;
    public String subid;
    public List<String> tag;
    /**
     * Output of addViewMapping. Once it is non-null, addViewMapping returns at once, so the first
     * value found stays; set it back to null to make the next call resolve again.
     */
    public String filterValue;

    /**
     * abstract is a Java keyword and cannot be a field name, so the JSON key abstract is read into
     * this field through alternateNames.
     */
    @JSONField(alternateNames = "abstract")
    public String abstractNew;
    public String alias;
    public String cat;
    /**
     * Second half of the addViewMapping key; null or empty counts as the wildcard *.
     */
    public String catid;
    public String cip;
    /**
     * Copied into plot by addData.
     */
    public String content;
    public String ctime;
    public String cts;
    public String hasseries;
    public String id;
    public String inuse;
    public String mediaid;
    public String mediatype;
    public String mip;
    public String mtime;
    public String mts;
    /**
     * Copied into sname by addData.
     */
    public String name;
    public String sourcefrom;
    public String sourceid;
    public String state;
    public List<String> subcat;
    public List<String> subcatid;
    /**
     * Source of the poster URLs that addData puts into imagemedia; only the first entry of its
     * horizontal and vertical lists is read.
     */
    public NewsThumbBean thumb;
    /**
     * First half of the addViewMapping key; null or empty counts as the wildcard *.
     */
    public String tplid;
    public String uid;
    /**
     * extends is a Java keyword as well, so the JSON key extends is read into this field through
     * alternateNames. toString leaves it out, while equals and hashCode include it.
     */
    @JSONField(alternateNames = "extends")
    public NewsExtendsBean extendsNew;
    /**
     * Left out of equals, hashCode and toString, so two items that differ only here are equal.
     */
    public String sequence;


    public String getSeriesid() {
        return seriesid;
    }

    public String getSname() {
        return sname;
    }

    public String getSeriestype() {
        return seriestype;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getReleaseyear() {
        return releaseyear;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public int getUpdatenum() {
        return updatenum;
    }

    public String getIsfinish() {
        return isfinish;
    }

    public String getDuration() {
        return duration;
    }

    public String getPlot() {
        return plot;
    }

    public Imagemedia getImagemedia() {
        return imagemedia;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this item and in its equals and hashCode.
     */
    public List<String> getArea() {
        return area;
    }

    public List<String> getLanguage() {
        return language;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getSubcategory() {
        return subcategory;
    }

    public String getScore() {
        return score;
    }

    public List<String> getPackageid() {
        return packageid;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPy() {
        return py;
    }

    public String getCorpid() {
        return corpid;
    }

    public String getEnname() {
        return enname;
    }

    public String getSubid() {
        return subid;
    }

    public String getAbstractNew() {
        return abstractNew;
    }

    public String getAlias() {
        return alias;
    }

    public String getCat() {
        return cat;
    }

    public String getCatid() {
        return catid;
    }

    public String getCip() {
        return cip;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getCts() {
        return cts;
    }

    public String getHasseries() {
        return hasseries;
    }

    public String getId() {
        return id;
    }

    public String getInuse() {
        return inuse;
    }

    public String getMediaid() {
        return mediaid;
    }

    public String getMediatype() {
        return mediatype;
    }

    public String getMip() {
        return mip;
    }

    public String getMtime() {
        return mtime;
    }

    public String getMts() {
        return mts;
    }

    public String getName() {
        return name;
    }

    public String getSourcefrom() {
        return sourcefrom;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getState() {
        return state;
    }

    public List<String> getSubcat() {
        return subcat;
    }

    public List<String> getSubcatid() {
        return subcatid;
    }

    public NewsThumbBean getThumb() {
        return thumb;
    }

    public String getTplid() {
        return tplid;
    }

    public String getUid() {
        return uid;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSeriesid(String seriesid) {
        this.seriesid = seriesid;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public void setSeriestype(String seriestype) {
        this.seriestype = seriestype;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public void setReleaseyear(String releaseyear) {
        this.releaseyear = releaseyear;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public void setUpdatenum(int updatenum) {
        this.updatenum = updatenum;
    }

    public void setIsfinish(String isfinish) {
        this.isfinish = isfinish;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setImagemedia(Imagemedia imagemedia) {
        this.imagemedia = imagemedia;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }

    public void setLanguage(List<String> language) {
        this.language = language;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubcategory(List<String> subcategory) {
        this.subcategory = subcategory;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setPackageid(List<String> packageid) {
        this.packageid = packageid;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public void setAbstractNew(String abstractNew) {
        this.abstractNew = abstractNew;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setCts(String cts) {
        this.cts = cts;
    }

    public void setHasseries(String hasseries) {
        this.hasseries = hasseries;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInuse(String inuse) {
        this.inuse = inuse;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public void setMip(String mip) {
        this.mip = mip;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public void setMts(String mts) {
        this.mts = mts;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourcefrom(String sourcefrom) {
        this.sourcefrom = sourcefrom;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubcat(List<String> subcat) {
        this.subcat = subcat;
    }

    public void setSubcatid(List<String> subcatid) {
        this.subcatid = subcatid;
    }

    public void setThumb(NewsThumbBean thumb) {
        this.thumb = thumb;
    }

    public void setTplid(String tplid) {
        this.tplid = tplid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public NewsExtendsBean getExtendsNew() {
        return extendsNew;
    }

    public void setExtendsNew(NewsExtendsBean extendsNew) {
        this.extendsNew = extendsNew;
    }

    /**
     * Prints every field except extendsNew, sequence and position; nested objects and lists print
     * through their own toString.
     */
    @Override
    public String toString() {
        return "ListItem{" +
                "seriesid='" + seriesid + '\'' +
                ", sname='" + sname + '\'' +
                ", seriestype='" + seriestype + '\'' +
                ", releasedate='" + releasedate + '\'' +
                ", releaseyear='" + releaseyear + '\'' +
                ", totalnum=" + totalnum +
                ", updatenum=" + updatenum +
                ", isfinish='" + isfinish + '\'' +
                ", duration='" + duration + '\'' +
                ", plot='" + plot + '\'' +
                ", imagemedia=" + imagemedia +
                ", area=" + area +
                ", language=" + language +
                ", category='" + category + '\'' +
                ", subcategory=" + subcategory +
                ", score='" + score + '\'' +
                ", packageid='" + packageid + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", py='" + py + '\'' +
                ", corpid='" + corpid + '\'' +
                ", enname='" + enname + '\'' +
                ", subid='" + subid + '\'' +
                ", tag=" + tag +
                ", filterValue='" + filterValue + '\'' +
                ", abstractNew='" + abstractNew + '\'' +
                ", alias='" + alias + '\'' +
                ", cat='" + cat + '\'' +
                ", catid='" + catid + '\'' +
                ", cip='" + cip + '\'' +
                ", content='" + content + '\'' +
                ", ctime='" + ctime + '\'' +
                ", cts='" + cts + '\'' +
                ", hasseries='" + hasseries + '\'' +
                ", id='" + id + '\'' +
                ", inuse='" + inuse + '\'' +
                ", mediaid='" + mediaid + '\'' +
                ", mediatype='" + mediatype + '\'' +
                ", mip='" + mip + '\'' +
                ", mtime='" + mtime + '\'' +
                ", mts='" + mts + '\'' +
                ", name='" + name + '\'' +
                ", sourcefrom='" + sourcefrom + '\'' +
                ", sourceid='" + sourceid + '\'' +
                ", state='" + state + '\'' +
                ", subcat=" + subcat +
                ", subcatid=" + subcatid +
                ", thumb=" + thumb +
                ", tplid='" + tplid + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * 添加页面所需字段
     */
    public void addData() {
        // Copies without any check, so calling addData on a series record whose name and content
        // are null clears sname and plot.
        sname = name;
        plot = content;
        // With no thumb, imagemedia keeps its earlier value. With a thumb, a new Imagemedia is
        // made even if both URLs below are null, in which case neither of its setters is called.
        if (thumb != null) {
            imagemedia = new Imagemedia();
            // For example, a thumb whose horizontal list holds one entry with viewurl u and whose
            // vertical list is empty gives an imagemedia with only a horizontal poster item
            // holding u.
            if (thumb.getHorizontalImgUrl() != null) {
                ImageDataItem horimgItem = new ImageDataItem();
                horimgItem.setType("poster");
                horimgItem.setViewurl(thumb.getHorizontalImgUrl());
                imagemedia.setHorizontal(horimgItem);
            }

            // Checked on its own, so a thumb can supply a vertical poster without a horizontal
            // one; both items get type poster.
            if (thumb.getVerticalImgUrl() != null) {
                ImageDataItem verimgItem = new ImageDataItem();
                verimgItem.setType("poster");
                verimgItem.setViewurl(thumb.getVerticalImgUrl());
                imagemedia.setVertical(verimgItem);
            }

        }
    }

    /**
     * Plain int defaulting to 0. It is not in equals, hashCode or toString, so changing it never
     * alters the item's equality.
     */
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 添加映射字段
     *
     * @param viewMapping
     */
    public void addViewMapping(HashMap<String, String> viewMapping) {
        // Returns at once when filterValue is already set, so a value from parsing or from an
        // earlier call is never replaced.
        if (filterValue != null)
            return;
        // The lookup tries three keys in turn, each written as tplid&&catid: the item's own pair,
        // then tplid&&*, then *&&*. It keeps the first one that maps to a non-null value.
        String tid = this.getTplid();
        String cid = this.getCatid();
        // Null or empty ids become *, so an item with no catid already looks up tplid&&* here;
        // e.g. tplid 12 and catid null give key 12&&*.
        tid = (tid != null && !tid.equals("")) ? tid : "*";
        cid = (cid != null && !cid.equals("")) ? cid : "*";
        String key = tid + "&&" + cid;
        String value = null;
        // containsKey skips a missing key, but a key mapped to null still leaves value null, so
        // the fallbacks below still run; viewMapping itself must be non-null.
        if (viewMapping.containsKey(key)) {
            value = viewMapping.get(key);
            this.setFilterValue(value);
        }

        // Uses the raw tplid, so this step is skipped when tplid is null, while an empty tplid
        // still runs it and builds the key &&*. For tplid 12 and catid 7 with no 12&&7 entry, this
        // tries 12&&*.
        if (value == null && this.getTplid() != null) {
            String tplidMapping = this.getTplid() + "&&*";
            if (viewMapping.containsKey(tplidMapping)) {
                value = viewMapping.get(tplidMapping);
                this.setFilterValue(value);
            }
        }

        // Last fallback, shared by all items. If it is absent too, filterValue stays null and a
        // later call will try again.
        if (value == null && viewMapping.containsKey("*&&*")) {
            value = viewMapping.get("*&&*");
            this.setFilterValue(value);
        }
        // Logs the result, null included, under the imageUrl tag on every call that gets past the
        // early return.
        Log.i("imageUrl", "getFilterValue--------->>" + this.getFilterValue());
    }


    /**
     * Compares every field except sequence and position, using Objects.equals so two nulls match.
     * thumb and extendsNew go through their own equals, which their classes do not override, so
     * they match only when both are null or they are the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ListItem.
        if (o == null || getClass() != o.getClass()) return false;
        ListItem listItem = (ListItem) o;
        return totalnum == listItem.totalnum &&
                updatenum == listItem.updatenum &&
                Objects.equals(seriesid, listItem.seriesid) &&
                Objects.equals(sname, listItem.sname) &&
                Objects.equals(seriestype, listItem.seriestype) &&
                Objects.equals(releasedate, listItem.releasedate) &&
                Objects.equals(releaseyear, listItem.releaseyear) &&
                Objects.equals(isfinish, listItem.isfinish) &&
                Objects.equals(duration, listItem.duration) &&
                Objects.equals(plot, listItem.plot) &&
                Objects.equals(imagemedia, listItem.imagemedia) &&
                Objects.equals(area, listItem.area) &&
                Objects.equals(language, listItem.language) &&
                Objects.equals(category, listItem.category) &&
                Objects.equals(subcategory, listItem.subcategory) &&
                Objects.equals(score, listItem.score) &&
                Objects.equals(packageid, listItem.packageid) &&
                Objects.equals(pinyin, listItem.pinyin) &&
                Objects.equals(py, listItem.py) &&
                Objects.equals(corpid, listItem.corpid) &&
                Objects.equals(enname, listItem.enname) &&
                Objects.equals(subid, listItem.subid) &&
                Objects.equals(tag, listItem.tag) &&
                Objects.equals(filterValue, listItem.filterValue) &&
                Objects.equals(abstractNew, listItem.abstractNew) &&
                Objects.equals(alias, listItem.alias) &&
                Objects.equals(cat, listItem.cat) &&
                Objects.equals(catid, listItem.catid) &&
                Objects.equals(cip, listItem.cip) &&
                Objects.equals(content, listItem.content) &&
                Objects.equals(ctime, listItem.ctime) &&
                Objects.equals(cts, listItem.cts) &&
                Objects.equals(hasseries, listItem.hasseries) &&
                Objects.equals(id, listItem.id) &&
                Objects.equals(inuse, listItem.inuse) &&
                Objects.equals(mediaid, listItem.mediaid) &&
                Objects.equals(mediatype, listItem.mediatype) &&
                Objects.equals(mip, listItem.mip) &&
                Objects.equals(mtime, listItem.mtime) &&
                Objects.equals(mts, listItem.mts) &&
                Objects.equals(name, listItem.name) &&
                Objects.equals(sourcefrom, listItem.sourcefrom) &&
                Objects.equals(sourceid, listItem.sourceid) &&
                Objects.equals(state, listItem.state) &&
                Objects.equals(subcat, listItem.subcat) &&
                Objects.equals(subcatid, listItem.subcatid) &&
                Objects.equals(thumb, listItem.thumb) &&
                Objects.equals(tplid, listItem.tplid) &&
                Objects.equals(uid, listItem.uid) &&
                Objects.equals(extendsNew, listItem.extendsNew);
    }

    /**
     * Hashes the same fields that equals compares, so equal items get equal hashes. Since addData
     * and addViewMapping change sname, plot, imagemedia and filterValue, call them before putting
     * the item in a HashMap or HashSet.
     */
    @Override
    public int hashCode() {
        return Objects.hash(seriesid, sname, seriestype, releasedate, releaseyear, totalnum, updatenum,
                isfinish, duration, plot, imagemedia, area, language, category, subcategory, score,
                packageid, pinyin, py, corpid, enname, subid, tag, filterValue, abstractNew, alias,
                cat, catid, cip, content, ctime, cts, hasseries, id, inuse, mediaid, mediatype,
                mip, mtime, mts, name, sourcefrom, sourceid, state, subcat, subcatid, thumb, tplid, uid, extendsNew);
    }
}
