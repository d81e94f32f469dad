/*
 * Names the mediatype strings for live content and tells whether a value is a live type.
 */
package cn.evvidor.mob.data;

public class LiveType {
    //活动直播
    public static final String mediatype_eventlive = "eventlive";
    //教育直播
    public static final String mediatype_edulive = "edulive";
    //购物直播
    public static final String mediatype_ixmerio = "ixmerio";
    //电视直播
    public static final String mediatype_tvlive = "channellive";

    /**
     * True only for eventlive, edulive and channellive; a null argument throws
     * NullPointerException.
     */
    public static boolean isLive(String mediatype) {
        return mediatype.equals(mediatype_eventlive)||mediatype.equals(mediatype_edulive)||mediatype.equals(mediatype_tvlive);
    }
}
