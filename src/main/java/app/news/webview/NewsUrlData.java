/*
 * Plain holder for a title, a share URL and four request URL values. They sit in public fields
 * with matching getters and setters that store whatever they are given, null included, with no
 * checks.
 */
package app.news.webview;

public class NewsUrlData {
    public String title;
    public String detailIntUrl;
    public String shareUrl;

    public String mediaPlayIntUrl;
    // 请求剧集列表的接口
    public String seriesListIntUrl;

    public String seriesPlayIntUrl;

    /**
     * The accessors read and write the public fields directly, so both ways of access see the same
     * value.
     */
    public String getDetailIntUrl() {
        return detailIntUrl;
    }

    public void setDetailIntUrl(String detailIntUrl) {
        this.detailIntUrl = detailIntUrl;
    }

    public String getMediaPlayIntUrl() {
        return mediaPlayIntUrl;
    }

    public void setMediaPlayIntUrl(String mediaPlayIntUrl) {
        this.mediaPlayIntUrl = mediaPlayIntUrl;
    }

    public String getSeriesListIntUrl() {
        return seriesListIntUrl;
    }

    public void setSeriesListIntUrl(String seriesListIntUrl) {
        this.seriesListIntUrl = seriesListIntUrl;
    }

    public String getSeriesPlayIntUrl() {
        return seriesPlayIntUrl;
    }

    public void setSeriesPlayIntUrl(String seriesPlayIntUrl) {
        this.seriesPlayIntUrl = seriesPlayIntUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
