/*
 * Keeps its own copy of a song list, a current index and at most one MediaPlayer, and moves
 * between songs by PlayMode. play prepares a player for the current song asynchronously and starts
 * it in the prepared callback. The completion callback goes to onComplete, which asks next(true)
 * and then switches or releases. Every song change goes through switchTo.
 */
package com.evvidor.musicplay.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evvidor.musicplay.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Plays the song list of MusicPlayerActivity; bound in the same process through LocalBinder. */
public class MusicPlayService extends Service {

    private static final String TAG = "MusicPlayService";

    public class LocalBinder extends Binder {
        public MusicPlayService getService() {
            return MusicPlayService.this;
        }
    }

    private final LocalBinder binder = new LocalBinder();
    private final List<Song> songs = new ArrayList<>();
    private final Random random = new Random();
    private MediaPlayer player;
    private boolean prepared;
    /**
     * -1 means there is no list; getPlayingSong then returns null and play returns false.
     */
    private int index = -1;
    private PlayMode playMode = PlayMode.LOOP;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    public void setPlayList(List<Song> list, int startIndex) {
        songs.clear();
        if (list != null) {
            songs.addAll(list);
        }
        // Clamps the start into range: with 5 songs, startIndex 9 gives 4 and -2 gives 0. Only the
        // list and index change here; a player that already exists is kept.
        index = songs.isEmpty() ? -1 : Math.max(0, Math.min(startIndex, songs.size() - 1));
    }

    public boolean play() {
        if (index < 0) {
            return false;
        }
        // An existing player is only resumed; if it is still preparing, the prepared callback
        // starts it instead.
        if (player != null) {
            if (prepared) {
                player.start();
            }
            return true;
        }
        Song song = songs.get(index);
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
        });
        player.setOnCompletionListener(mp -> onComplete());
        try {
            player.setDataSource(song.getPath());
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + song.getPath(), e);
            // The player is dropped but index stays, so the same song remains selected after the
            // false result.
            release();
            return false;
        }
    }

    public boolean pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            return true;
        }
        return false;
    }

    public boolean playNext() {
        Integer next = next(false);
        if (next == null) {
            return false;
        }
        switchTo(next);
        return true;
    }

    public boolean playLast() {
        if (songs.isEmpty()) {
            return false;
        }
        // Goes back regardless of play mode, wrapping from the first song to the last.
        switchTo(index <= 0 ? songs.size() - 1 : index - 1);
        return true;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public Song getPlayingSong() {
        return index >= 0 ? songs.get(index) : null;
    }

    public void setPlayMode(PlayMode mode) {
        playMode = mode;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    /** The song after the current one by the play mode; null when the list ends (LIST mode). */
    Integer next(boolean completed) {
        if (songs.isEmpty()) {
            return null;
        }
        // Manual skips (completed false) and song ends differ. SINGLE repeats only at completion.
        // LIST returns null after the last song only at completion and otherwise wraps to 0.
        // SHUFFLE may pick the current song again. LOOP wraps, so with 3 songs index 2 gives 0.
        switch (playMode) {
            case SINGLE:
                return completed ? index : (index + 1) % songs.size();
            case SHUFFLE:
                return random.nextInt(songs.size());
            case LIST:
                return index + 1 < songs.size() ? index + 1 : (completed ? null : 0);
            default:
                return (index + 1) % songs.size();
        }
    }

    private void onComplete() {
        Integer next = next(true);
        if (next != null) {
            switchTo(next);
        } else {
            release();
        }
    }

    private void switchTo(int newIndex) {
        // Release must come first: play only resumes a non-null player, so without it the old song
        // would keep playing.
        release();
        index = newIndex;
        play();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }
}
