package com.evvidor.materialmodule.activity.jiaozi.view;

import android.content.Context;

import com.evvidor.materialmodule.activity.jiaozi.AGEpsodeEntity;

import java.util.List;

/**
 * The episode panel of the live shopping replays (KBVideoActivity): the same rows as
 * VideoEpisodePopup, with the screen's own listener type.
 */
public class KBVideoEpisodePopup extends VideoEpisodePopup {

    public interface EpisodeClickListener {
        void onEpisodeClickListener(AGEpsodeEntity episodeEntity, int position);
    }

    public KBVideoEpisodePopup(Context context, List<AGEpsodeEntity> episodes) {
        super(context, episodes);
    }

    public void setEpisondeClickListener(EpisodeClickListener listener) {
        super.setEpisondeClickListener(listener == null ? null : listener::onEpisodeClickListener);
    }
}
