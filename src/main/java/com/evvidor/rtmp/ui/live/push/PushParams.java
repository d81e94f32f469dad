/*
 * Plain mutable holder for the settings of one broadcast, returned by the view model's
 * getPushParams and handed to the start callback in PreviewController. Every field is public and
 * starts as null, and all are Strings except mResource. toString wraps each String field in
 * quotes, so a null field prints as 'null'.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.res.Resources;

public class PushParams {

    public String name;           //标题名称
    public String posterimg;      //封面图片
    public String seriestype;     //专辑类型
    public String category;       //直播分类
    public Resources mResource;
    public String defaultPosterPath;
    public String plot;           //专辑简介
    public String isrecord;       //是否录制
    public String mode;           //视频   音频
    public String livestate;      //直播状态
    public String city;

    @Override
    public String toString() {
        return "PushParams{" +
                "name='" + name + '\'' +
                ", posterimg='" + posterimg + '\'' +
                ", seriestype='" + seriestype + '\'' +
                ", category='" + category + '\'' +
                ", mResource=" + mResource +
                ", defaultPosterPath='" + defaultPosterPath + '\'' +
                ", plot='" + plot + '\'' +
                ", isrecord='" + isrecord + '\'' +
                ", mode='" + mode + '\'' +
                ", livestate='" + livestate + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
