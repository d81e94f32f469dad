package cn.evvidor.mob.data;

import android.content.Intent;

/**
 * Posted on the default EventBus by Intents.EpgStartActivity for live media: the host app (the
 * chat home list) starts the live screen that fits the media type from the intent.
 */
public class EpgStartActivityBean {

    public final String mediatype;
    public final Intent intent;

    public EpgStartActivityBean(String mediatype, Intent intent) {
        this.mediatype = mediatype;
        this.intent = intent;
    }
}
