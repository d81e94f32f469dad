/*
 * Player screen that calls MusicPlayService directly once bound, and keeps its own play mode as
 * the value pushed to the service. A presenter is created in onCreateView, subscribed in onStart
 * and unsubscribed in onStop. The service reference arrives through onPlaybackServiceBound and is
 * cleared on unbind, so every button checks it for null. The song list and start position travel
 * in the arguments Bundle and are loaded into the service only when it has no current song.
 */
package com.evvidor.musicplay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evvidor.musicplay.R;
import com.evvidor.musicplay.model.Song;
import com.evvidor.musicplay.service.MusicPlayService;
import com.evvidor.musicplay.service.PlayMode;

import java.util.ArrayList;

/** The player of MusicPlayerActivity: the song playing, play/pause, last, next and the play mode. */
public class MusicPlayerFragment extends Fragment implements MusicPlayerContract.View {

    private static final String SONG_LIST = "song_list";
    private static final String PLAY_POSITION = "play_position";

    /**
     * Filled only by setPresenter; onStart calls subscribe on it, so it must be set by then.
     */
    private MusicPlayerContract.Presenter presenter;
    private MusicPlayService service;
    private TextView title;
    private TextView artist;
    private TextView mode;
    private PlayMode playMode = PlayMode.LOOP;

    public static MusicPlayerFragment newInstance() {
        return new MusicPlayerFragment();
    }

    public static MusicPlayerFragment newInstance(ArrayList<Song> songs, int position) {
        MusicPlayerFragment fragment = new MusicPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(SONG_LIST, songs);
        args.putInt(PLAY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_music_player, container, false);
        title = root.findViewById(R.id.music_player_title);
        artist = root.findViewById(R.id.music_player_artist);
        mode = root.findViewById(R.id.music_player_mode);
        root.findViewById(R.id.music_player_play).setOnClickListener(v -> {
            // pause returns false when nothing plays, so the one button both pauses and starts
            // playback.
            if (service != null && !service.pause()) {
                service.play();
            }
        });
        root.findViewById(R.id.music_player_next).setOnClickListener(v -> {
            if (service != null && service.playNext()) {
                onSongUpdated(service.getPlayingSong());
            }
        });
        root.findViewById(R.id.music_player_last).setOnClickListener(v -> {
            if (service != null && service.playLast()) {
                onSongUpdated(service.getPlayingSong());
            }
        });
        mode.setOnClickListener(v -> {
            // updatePlayMode must run first: it stores the new mode in playMode, which is then
            // read for the service; for example LOOP becomes LIST.
            updatePlayMode(PlayMode.switchNextMode(playMode));
            if (service != null) {
                service.setPlayMode(playMode);
            }
        });
        new MusicPlayerPresenter(requireContext(), this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.subscribe();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unsubscribe();
        new MusicPlayerPresenter(requireContext(), this);
    }

    @Override
    public void setPresenter(MusicPlayerContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPlaybackServiceBound(MusicPlayService service) {
        this.service = service;
        // The fragment's mode overrides whatever mode the service held, for example after a
        // rebind.
        service.setPlayMode(playMode);
        Bundle args = getArguments();
        // A service that already has a song keeps playing it, so coming back to the screen does
        // not restart the list.
        if (args != null && args.getParcelableArrayList(SONG_LIST) != null && service.getPlayingSong() == null) {
            ArrayList<Song> songs = args.getParcelableArrayList(SONG_LIST);
            service.setPlayList(songs, args.getInt(PLAY_POSITION, 0));
            service.play();
        }
    }

    @Override
    public void onPlaybackServiceUnbound() {
        service = null;
    }

    @Override
    public void onSongUpdated(Song song) {
        // Before onCreateView the labels do not exist yet, so the call is ignored.
        if (title != null) {
            title.setText(song == null ? "" : song.getTitle());
            artist.setText(song == null ? "" : song.getArtist());
        }
    }

    @Override
    public void updatePlayMode(PlayMode playMode) {
        // The mode is stored even without a view, so a later bind or mode tap uses it.
        this.playMode = playMode;
        if (mode != null) {
            mode.setText(playMode.name());
        }
    }
}
