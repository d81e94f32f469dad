/*
 * Carries the nested extends object of a ListItem, which is read into its extendsNew field. It
 * holds article details such as author, hits and a web view address, an optional list of
 * NewsThumbItem entries, episode counts, and the live fields named by the comments below. It has
 * no behaviour beyond plain accessors and a toString, and it overrides neither equals nor
 * hashCode, so ListItem compares it by identity.
 */
package cn.evvidor.mob.data;

import java.io.Serializable;
import java.util.List;

/**
 * Every getter and setter passes its value straight through with no checks, so null and empty
 * strings are stored as given.
 */
public class NewsExtendsBean implements Serializable {
    public String author;
    public String copyfrom;
    public String copyurl;
    public String hits;
    public String isallowcomment;
    public String webviewurl;
    /**
     * Same entry type as the thumbnail lists in NewsThumbBean; getItem returns this list itself,
     * so changes made through it show up here.
     */
    public List<NewsThumbItem> item;
    /**
     * Primitive ints that read 0 when never set; they are separate from ListItem's own totalnum
     * and updatenum.
     */
    public int totalnum;
    public int updatenum;
    //直播状态
    public String livestate;
    //直播地址
    public String liveurl;
    //回放地址
    public String reviewurl;
    //直播名称
    public String name;
    //直播图片
    public String liveimgurl;


    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public String getCopyurl() {
        return copyurl;
    }

    public void setCopyurl(String copyurl) {
        this.copyurl = copyurl;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getIsallowcomment() {
        return isallowcomment;
    }

    public void setIsallowcomment(String isallowcomment) {
        this.isallowcomment = isallowcomment;
    }

    public String getWebviewurl() {
        return webviewurl;
    }

    public void setWebviewurl(String webviewurl) {
        this.webviewurl = webviewurl;
    }

    public List<NewsThumbItem> getItem() {
        return item;
    }

    public void setItem(List<NewsThumbItem> item) {
        this.item = item;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public int getUpdatenum() {
        return updatenum;
    }

    public void setUpdatenum(int updatenum) {
        this.updatenum = updatenum;
    }

    public String getLivestate() {
        return livestate;
    }

    public void setLivestate(String livestate) {
        this.livestate = livestate;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getReviewurl() {
        return reviewurl;
    }

    public void setReviewurl(String reviewurl) {
        this.reviewurl = reviewurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLiveimgurl() {
        return liveimgurl;
    }

    public void setLiveimgurl(String liveimgurl) {
        this.liveimgurl = liveimgurl;
    }

    /**
     * Prints every field, including the live ones; item prints each entry through
     * NewsThumbItem.toString.
     */
    @Override
    public String toString() {
        return "NewsExtendsBean{" +
                "author='" + author + '\'' +
                ", copyfrom='" + copyfrom + '\'' +
                ", copyurl='" + copyurl + '\'' +
                ", hits='" + hits + '\'' +
                ", isallowcomment='" + isallowcomment + '\'' +
                ", webviewurl='" + webviewurl + '\'' +
                ", item=" + item +
                ", totalnum=" + totalnum +
                ", updatenum=" + updatenum +
                ", livestate='" + livestate + '\'' +
                ", liveurl='" + liveurl + '\'' +
                ", reviewurl='" + reviewurl + '\'' +
                ", name='" + name + '\'' +
                ", liveimgurl='" + liveimgurl + '\'' +
                '}';
    }
}
