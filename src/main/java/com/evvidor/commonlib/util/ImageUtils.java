/*
 * Picks one display image URL from a thumbnail JSON string. If that string yields no URL, it falls
 * back to the live-stream image carried in a second JSON string or in a supplied bean, and it
 * returns "" rather than null.
 */
package com.evvidor.commonlib.util;

import cn.evvidor.mob.data.NewsThumbBean;
import cn.evvidor.mob.data.NewsThumbItem;

import com.alibaba.fastjson.JSON;
import com.evvidor.commonlib.bean.ListLiveExtendsBean;

import java.util.List;

/**
 * 图片选择类
 *
 */
public class ImageUtils {

    public static String getImageUrl(String mobs, String rid) {
        return getImageUrl(mobs, rid, null);
    }

    public static String getImageUrl(String mobs, String rid, ListLiveExtendsBean liveBean) {
        String strUrl = null;
        List<NewsThumbItem> mobList = null;
        NewsThumbBean mobBean = null;
        // mobs is first read as an array of items; if fastjson rejects it, the same text is read
        // as a single object with horizontal and vertical lists, and an error there leaves both
        // null.
        if (mobs != null) {
            try {
                mobList = com.alibaba.fastjson.JSON.parseArray(mobs, NewsThumbItem.class);
            } catch (Throwable t) {
                try {
                    mobBean = JSON.parseObject(mobs, NewsThumbBean.class);
                } catch (Throwable e) {
                }
            }
        }
        // A parsed array wins even when it is empty, in which case no URL is found here and the
        // live fallback runs; for example, [{"viewurl":""},{"viewurl":"a.jpg"}] yields a.jpg.
        if (mobList != null) {
            for (int i = 0; i < mobList.size(); i++) {
                if (mobList.get(i).getViewurl() != null && !mobList.get(i).getViewurl().equals("")) {
                    strUrl = mobList.get(i).getViewurl();
                    break;
                }
            }
        } else if (mobBean != null) {
            if (mobBean.getHorizontal() != null && mobBean.getHorizontal().size() > 0) {
                strUrl = mobBean.getHorizontal().get(0).getViewurl();
            }
            if (mobBean.getVertical() != null && mobBean.getVertical().size() > 0
                    && mobBean.getVertical().get(0).getViewurl() != null
                    && !mobBean.getVertical().get(0).getViewurl().equals("")) {
                // Vertical is checked after horizontal, so a non-empty vertical URL overwrites the
                // horizontal URL when both lists are present.
                strUrl = mobBean.getVertical().get(0).getViewurl();
            }
        }
        // An empty URL, such as a horizontal entry whose viewurl is "", also triggers the
        // fallback; rid is parsed only when no bean was passed in.
        if (strUrl == null || strUrl.equals("")) {
            if (liveBean == null && rid != null) {
                try {
                    liveBean = JSON.parseObject(rid, ListLiveExtendsBean.class);
                } catch (Throwable e) {

                }
            }
            if (liveBean != null) {
                strUrl = liveBean.getLiveimgurl();
            }
        }

        return strUrl == null ? "" : strUrl;
    }
}
