package app.list.paging;

import app.config.AppConfig;

import cn.evvidor.mob.data.ComponentEvent;

/**
 * Input of a channel list component, built by ListActivity from the page's event config: the
 * column list address (with {channelid} and {packageid} placeholders), the media list address that
 * each column's page loads, and the click events of the items. The key is the corp id that the
 * app was configured with (Sdk.configCorpId).
 */
public class ChannelData {

    public final String packageId;
    public final String corpId;
    public String columnListIntUrl;
    public String mediaListIntUrl;
    public ComponentEvent event;

    public ChannelData(String packageId) {
        this.packageId = packageId;
        this.corpId = AppConfig.authToken;
    }

    public String getPackageId() {
        return packageId;
    }

    /** The column list address. */
    public String getUrl() {
        return columnListIntUrl;
    }

    public String getKey() {
        return corpId;
    }

    public String getCorpId() {
        return corpId;
    }
}
