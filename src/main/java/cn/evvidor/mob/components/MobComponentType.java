/*
 * Lists the component kinds of the mobile module as constants of the shared ComponentType
 * contract, one for each kind of screen area such as navigation tabs, channel and column lists,
 * detail-page parts, recommendation pages, web views and image lists.
 */
package cn.evvidor.mob.components;

import cn.evvidor.core.common.components.ComponentType;

public enum MobComponentType implements ComponentType {

    /**
     * 占位符，无意义
     */
    NONE,
    /**
     * 频道导航类型
     */
    TAB_TYPE,
    /**
     * 频道内容列表
     */
    CHANNEL_LIST_TYPE,
    /**
     * 栏目内容列表
     */
    COLUMN_LIST_TYPE,
    /**
     * 流动频道内容列表
     */
    FLOW_CHANNEL_LIST_TYPE,
    /**
     * 流动频道栏目内容列表
     */
    FLOW_COLUMN_LIST_TYPE,
    /**
     * 播放详情播放器
     */
    DETAIL_PLAYER_TYPE,
    /**
     * 播放详情内容
     */
    DETAIL_CONTENT_TYPE,
    /**
     * 推荐页
     */
    REC_PAGE_TYPE,
    /**
     * 新闻webview
     */
    NEWS_WEBVIEW_TYPE,
    /**
     * 通用列表（图文类）
     */
    IMAGE_LIST_TYPE,

    /**
     * The last four constants have no doc comment; like the others, their ordinal is set by their
     * position, so adding a constant in the middle shifts them.
     */
    SHORTVIDEO_DETAIL_TYPE,
    LONGVIDEO_DETAIL_TYPE,
    IXMERIO_DETAIL_TYPE,
    TVLIVE_DETAIL_TYPE;
}
