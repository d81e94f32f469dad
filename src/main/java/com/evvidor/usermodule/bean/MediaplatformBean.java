/*
 * Serializable model of one media item, holding ids, names, publish flag and timestamps as strings
 * plus two image sources. addData converts the thumb, when present, into an Imagemedia of poster
 * items. getImgUrl reads only imagemedia, preferring the horizontal image, then the vertical one,
 * then an empty string. An item that carries only a thumb therefore needs addData before getImgUrl
 * can yield a URL.
 */
package com.evvidor.usermodule.bean;

import cn.evvidor.mob.data.ImageDataItem;
import cn.evvidor.mob.data.Imagemedia;
import cn.evvidor.mob.data.NewsThumbBean;

import java.io.Serializable;

public class MediaplatformBean implements Serializable {

    private String mediaid;
    private String name;
    private String catid;
    //分类名称
    private String catname;
    private String hasseries;
    private String ispublish;
    private String subid;
    private String ctime;
    private String mtime;


    protected NewsThumbBean thumb;
    protected Imagemedia imagemedia;

    /**
     * Public field set only by the five-argument constructor in this class, with no accessor.
     */
    public int falg;

    public MediaplatformBean() {
    }


    /**
     * Fills only falg, name, catname, mediaid and mtime; catid, ispublish, thumb, imagemedia and
     * the rest stay null.
     */
    public MediaplatformBean(int falg, String name, String catname, String mediaid, String mtime) {
        super();
        this.falg = falg;
        this.name = name;
        this.catname = catname;
        this.mediaid = mediaid;
        this.mtime = mtime;
    }

    /**
     * Returns "" rather than null when no usable URL exists, for example when imagemedia is null.
     * A horizontal item whose viewurl is null falls through to the vertical one.
     */
    public String getImgUrl() {
        if (imagemedia != null) {
            if (imagemedia.getHorizontal() != null && imagemedia.getHorizontal().getViewurl() != null) {
                return imagemedia.getHorizontal().getViewurl();
            } else if (imagemedia.getVertical() != null && imagemedia.getVertical().getViewurl() != null) {
                return imagemedia.getVertical().getViewurl();
            }
        }
        return "";
    }

    /**
     * 把thumb中的图片提出来，创建一个Imagemedia
     */
    public void addData() {
        // When thumb is null, imagemedia is left untouched; otherwise any existing imagemedia is
        // replaced by a fresh one.
        if (thumb != null) {
            imagemedia = new Imagemedia();
            // Each side is set only if the thumb has that URL, so a thumb with only a vertical URL
            // sets no horizontal item here.
            if (thumb.getHorizontalImgUrl() != null) {
                ImageDataItem mImageDataItem = new ImageDataItem();
                // Both generated items carry the type "poster".
                mImageDataItem.setType("poster");
                mImageDataItem.setViewurl(thumb.getHorizontalImgUrl());
                imagemedia.setHorizontal(mImageDataItem);
            }
            if (thumb.getVerticalImgUrl() != null) {
                ImageDataItem mImageDataItem = new ImageDataItem();
                mImageDataItem.setType("poster");
                mImageDataItem.setViewurl(thumb.getVerticalImgUrl());
                imagemedia.setVertical(mImageDataItem);
            }
        }
    }

    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getHasseries() {
        return hasseries;
    }

    public void setHasseries(String hasseries) {
        this.hasseries = hasseries;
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

    public NewsThumbBean getThumb() {
        return thumb;
    }

    public void setThumb(NewsThumbBean thumb) {
        this.thumb = thumb;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getIspublish() {
        return ispublish;
    }

    public void setIspublish(String ispublish) {
        this.ispublish = ispublish;
    }

    public Imagemedia getImagemedia() {
        return imagemedia;
    }

    public void setImagemedia(Imagemedia imagemedia) {
        this.imagemedia = imagemedia;
    }
}
