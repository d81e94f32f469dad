/*
 * Declares the calls between the player screen and its presenter. The view receives the bound or
 * unbound playback service, the current song and the play mode. The presenter offers subscribe and
 * unsubscribe, play-mode restore, and binding and unbinding of the playback service.
 */
package com.evvidor.musicplay.ui;

import com.evvidor.musicplay.model.Song;
import com.evvidor.musicplay.service.MusicPlayService;
import com.evvidor.musicplay.service.PlayMode;

/** The music player screen and its presenter. */
public interface MusicPlayerContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onPlaybackServiceBound(MusicPlayService service);

        void onPlaybackServiceUnbound();

        void onSongUpdated(Song song);

        void updatePlayMode(PlayMode playMode);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void retrieveLastPlayMode();

        void bindPlaybackService();

        void unbindPlaybackService();
    }
}
