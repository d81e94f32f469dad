/*
 * Keeps a play list, the index playing and one MediaPlayer, all driven through the binder's
 * methods. play releases the old player, creates a new one and prepares it asynchronously. Only
 * when preparation ends does resume start playback, notify onPlay and begin progress ticks every
 * 500 ms on the main thread. On completion the next index comes from the play mode, errors report
 * onPause, and the quit timer's callback registered in onCreate pauses playback and reports
 * onTimeClose. Listeners are called on a copy of their list, so one may unregister itself inside a
 * callback.
 */
package com.evvidor.materialmodule.music.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.music.bean.Music;
import com.evvidor.materialmodule.music.time.QuitTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the music list in the background for the player screen (MusicActivity) and the floating
 * music control of the main screen, both bound through MusicServiceBinder.
 * Play modes: 4212 list loop, 4313 single loop, 4414 random.
 */
public class MusicService extends Service {

    private static final String TAG = "MusicService";

    public static final int MODE_LIST_LOOP = 4212;
    public static final int MODE_SINGLE_LOOP = 4313;
    public static final int MODE_RANDOM = 4414;

    private static final long PROGRESS_INTERVAL = 500;

    public interface OnStateChangeListenr {
        void onPlayProgressChange(long progress, long duration);

        void onPlay(Music music, int position);

        void onPause();

        void onTimeClose();
    }

    /**
     * The binder's getPlayingList returns this list itself, not a copy.
     */
    private final List<Music> playingList = new ArrayList<>();
    private final List<OnStateChangeListenr> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final MusicServiceBinder binder = new MusicServiceBinder();

    private MediaPlayer player;
    /**
     * -1 while nothing has been chosen; otherwise an index into playingList.
     */
    private int currentPosition = -1;
    private int playMode = MODE_LIST_LOOP;
    /**
     * True only between onPrepared and the next stop or error; seekTo, notifyProgress and
     * playOrPause read it so that a player that is not ready is not used.
     */
    private boolean prepared;

    public class MusicServiceBinder extends Binder {

        /** Replaces the play list and plays the track at position. */
        public void addPlayList(List<Music> list, int position) {
            playingList.clear();
            if (list != null) {
                playingList.addAll(list);
            }
            if (!playingList.isEmpty()) {
                // Clamps the start index into the list: with 5 tracks, 7 plays index 4 and -2
                // plays index 0.
                play(Math.max(0, Math.min(position, playingList.size() - 1)));
            } else {
                stopPlayer();
                currentPosition = -1;
            }
        }

        /** Plays one track: the one in the list if it is there already, else added after the current one. */
        public void addPlayList(Music music) {
            int index = playingList.indexOf(music);
            if (index < 0) {
                // Inserted just after the current track; with nothing chosen yet (-1) it goes to
                // index 0.
                index = currentPosition + 1;
                playingList.add(index, music);
            }
            play(index);
        }

        public void playPosition(int position) {
            if (position >= 0 && position < playingList.size()) {
                play(position);
            }
        }

        public void playNext() {
            if (!playingList.isEmpty()) {
                play(nextPosition());
            }
        }

        public void playPre() {
            if (!playingList.isEmpty()) {
                play(prePosition());
            }
        }

        public void playOrPause() {
            if (player != null && player.isPlaying()) {
                pause();
            } else if (player != null && prepared) {
                resume();
            } else if (currentPosition >= 0 && currentPosition < playingList.size()) {
                play(currentPosition);
            }
        }

        public void seekTo(int position) {
            if (player != null && prepared) {
                player.seekTo(position);
                // Reports the new position at once instead of waiting for the next tick.
                notifyProgress();
            }
        }

        /** Takes a track off the list; removing the one playing goes on with the track after it. */
        public void removeMusic(int position) {
            if (position < 0 || position >= playingList.size()) {
                return;
            }
            playingList.remove(position);
            // Keeps currentPosition on the same track after the entries before it shift down by
            // one.
            if (position < currentPosition) {
                currentPosition--;
            } else if (position == currentPosition) {
                if (playingList.isEmpty()) {
                    stopPlayer();
                    currentPosition = -1;
                    notifyPause();
                } else {
                    // The following track has slid into this index. Removing the last of 3 while
                    // it plays gives 2 % 2 = 0, which wraps to the first track.
                    play(position % playingList.size());
                }
            }
        }

        public Music getCurrentMusic() {
            return currentPosition >= 0 && currentPosition < playingList.size() ? playingList.get(currentPosition) : null;
        }

        public List<Music> getPlayingList() {
            return playingList;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        public int getPlayMode() {
            return playMode;
        }

        /** Sets the play mode and keeps it for the next start. */
        public void setPlayMode(int mode) {
            // Any other value is ignored, leaving both the mode and the saved setting unchanged.
            if (mode == MODE_LIST_LOOP || mode == MODE_SINGLE_LOOP || mode == MODE_RANDOM) {
                playMode = mode;
                SPUtil.getInstance().setMusicPlayMode(mode);
            }
        }

        public void registerOnStateChangeListener(OnStateChangeListenr listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void unregisterOnStateChangeListener(OnStateChangeListenr listener) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Restores the mode saved by setPlayMode.
        playMode = SPUtil.getInstance().getMusicPlayMode();
        QuitTimer.get().init(this::timeClose);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        QuitTimer.get().stop();
        // Clears the timer's callback so it no longer reaches this service after destruction.
        QuitTimer.get().init(null);
        stopPlayer();
        listeners.clear();
        super.onDestroy();
    }

    /**
     * Needs a non-empty list, as size 0 would make the modulo divide by zero. Outside random mode
     * the list wraps: index 4 of 5 gives 0.
     */
    int nextPosition() {
        int size = playingList.size();
        if (playMode == MODE_RANDOM && size > 1) {
            return randomOtherThanCurrent(size);
        }
        return (currentPosition + 1) % size;
    }

    int prePosition() {
        int size = playingList.size();
        if (playMode == MODE_RANDOM && size > 1) {
            return randomOtherThanCurrent(size);
        }
        // Going back from the first track, or from -1, wraps to the last: with 5 tracks, 0 gives
        // 4.
        return currentPosition <= 0 ? size - 1 : currentPosition - 1;
    }

    private int randomOtherThanCurrent(int size) {
        // Draws from size-1 values and shifts those at or above the current index up by one, which
        // skips the current track. With 4 tracks and current 1, draws 0, 1 and 2 give 0, 2 and 3.
        int next = random.nextInt(size - 1);
        return next >= currentPosition ? next + 1 : next;
    }

    private void play(int position) {
        // Releases any previous player first, so only one player exists at a time.
        stopPlayer();
        currentPosition = position;
        Music music = playingList.get(position);
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            resume();
        });
        player.setOnCompletionListener(mp -> {
            if (playMode == MODE_SINGLE_LOOP) {
                // Single loop replays the same index; list loop and random take nextPosition.
                play(currentPosition);
            } else {
                play(nextPosition());
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "play error " + what + "/" + extra + ": " + music.getSongUrl());
            prepared = false;
            notifyPause();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and move on to the next track.
            return true;
        });
        try {
            player.setDataSource(music.getSongUrl());
            // Returns at once; playback starts in the prepared listener above.
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + music.getSongUrl(), e);
            // A bad data source leaves a player that is not prepared, and listeners are told that
            // playback paused.
            notifyPause();
        }
    }

    private void resume() {
        player.start();
        for (OnStateChangeListenr l : new ArrayList<>(listeners)) {
            l.onPlay(playingList.get(currentPosition), currentPosition);
        }
        // Removing before posting keeps a single progress loop running even if resume is called
        // twice.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    private void pause() {
        player.pause();
        handler.removeCallbacks(progressTask);
        notifyPause();
    }

    private void notifyPause() {
        for (OnStateChangeListenr l : new ArrayList<>(listeners)) {
            l.onPause();
        }
    }

    private void notifyProgress() {
        if (player != null && prepared) {
            long progress = player.getCurrentPosition();
            long duration = player.getDuration();
            for (OnStateChangeListenr l : new ArrayList<>(listeners)) {
                l.onPlayProgressChange(progress, duration);
            }
        }
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            notifyProgress();
            // Reposts itself only while playing, so the loop ends once the player stops or is
            // released.
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /** The sleep timer ran out: stop playing and tell the screens. */
    private void timeClose() {
        // Pauses only when playing; listeners get onTimeClose either way.
        if (player != null && player.isPlaying()) {
            pause();
        }
        for (OnStateChangeListenr l : new ArrayList<>(listeners)) {
            l.onTimeClose();
        }
    }

    private void stopPlayer() {
        handler.removeCallbacks(progressTask);
        // Cleared together with the release, so later calls see no ready player.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
