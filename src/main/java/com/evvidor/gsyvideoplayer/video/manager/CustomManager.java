package com.evvidor.gsyvideoplayer.video.manager;

import com.evvidor.gsyvideoplayer.video.MultiSampleVideo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps every multi-window player by its key (play tag and position), so that one screen can
 * play several videos at once and pause, resume or release them together.
 */
public class CustomManager {

    private static final Map<String, MultiSampleVideo> PLAYERS = new LinkedHashMap<>();

    public static synchronized void register(String key, MultiSampleVideo player) {
        PLAYERS.put(key, player);
    }

    public static synchronized MultiSampleVideo getCustomManager(String key) {
        return PLAYERS.get(key);
    }

    public static synchronized Map<String, MultiSampleVideo> instance() {
        return new LinkedHashMap<>(PLAYERS);
    }

    public static void onPauseAll() {
        for (MultiSampleVideo player : players()) {
            player.onVideoPause();
        }
    }

    public static void onResumeAll() {
        for (MultiSampleVideo player : players()) {
            player.onVideoResume();
        }
    }

    /** Releases every player and forgets them. */
    public static void clearAllVideo() {
        ArrayList<MultiSampleVideo> all = players();
        synchronized (CustomManager.class) {
            PLAYERS.clear();
        }
        for (MultiSampleVideo player : all) {
            player.release();
        }
    }

    private static synchronized ArrayList<MultiSampleVideo> players() {
        return new ArrayList<>(PLAYERS.values());
    }
}
