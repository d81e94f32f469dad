/*
 * Carries one share request: a target picked by the SHARE_TYPE constants 0 to 2, a link, title,
 * description and thumbnail bytes, all set by the constructor; the array is kept as passed, not
 * copied.
 */
package cn.evvidor.mob.data;

public class ShareLibEvent {
    public static final int SHARE_TYPE_WEIXIN = 0;
    public static final int SHARE_TYPE_QQ = 1;
    public static final int SHARE_TYPE_WEIBO = 2;

    public int type;
    public String url;
    public String title;
    public String description;
    public byte[] thumbData;

    public ShareLibEvent(int type, String url, String title, String description, byte[] thumbData) {
        this.type = type;
        this.url = url;
        this.title = title;
        this.description = description;
        this.thumbData = thumbData;
    }
}
