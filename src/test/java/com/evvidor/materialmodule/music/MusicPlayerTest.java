/*
 * Tests MusicActivity and MusicService together. setUp starts the service and binds its
 * MusicServiceBinder to the app, so the activity's bindService gets the same binder the test
 * holds. It also registers media info for five song URLs so ShadowMediaPlayer can prepare each one
 * as a 20-minute track. Some tests work the screen's buttons and the sleep-timer dialog; others
 * call the binder directly for completion, previous, random and removal. Time moves only when the
 * main looper is idled, which is how the timer and song completion are reached without real
 * waiting.
 */
package com.evvidor.materialmodule.music;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.commonlib.util.SPUtil;
import com.evvidor.materialmodule.R;
import com.evvidor.materialmodule.music.activity.MusicActivity;
import com.evvidor.materialmodule.music.bean.Music;
import com.evvidor.materialmodule.music.service.MusicService;
import com.evvidor.materialmodule.music.time.QuitTimer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The music player: the screen over MusicService, its play modes, queue and sleep timer. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    /**
     * 20 minutes, longer than the 10-minute sleep timer, so in that test the timer stops playback
     * before any song completes.
     */
    private static final long SONG_MS = 20 * 60 * 1000;

    private Application app;
    private MusicService.MusicServiceBinder binder;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        if (BaseApplication.AppContext == null) {
            BaseApplication.AppContext = app;
        }
        // The mode is persisted in SPUtil, so it is reset to list loop before each test; the
        // mode-switch test writes SINGLE_LOOP, which would otherwise carry over.
        SPUtil.getInstance().setMusicPlayMode(MusicService.MODE_LIST_LOOP);
        MusicService service = Robolectric.setupService(MusicService.class);
        binder = (MusicService.MusicServiceBinder) service.onBind(new Intent(app, MusicService.class));
        // Makes any bindService for MusicService in this app return this binder, so the activity
        // and the test drive one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
        for (Music m : songs(5)) {
            // The shadow player can only prepare URLs that have media info; songs(5) covers every
            // list the tests build, since songs(n) yields the first n of these same URLs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getSongUrl()), new ShadowMediaPlayer.MediaInfo((int) SONG_MS, 0));
        }
    }

    private static ArrayList<Music> songs(int n) {
        ArrayList<Music> list = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // Title songK sits at index K-1, which every position assertion relies on.
            list.add(new Music("http://cloud.example/v1/oss/view?fid=song" + i, "song" + i, "artist" + i, null, true));
        }
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MusicActivity open(ArrayList<Music> list, int position, boolean firstIn) {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Goes through the static starter so the intent carries the extras the app would send; the
        // started intent is captured and used to build the activity.
        MusicActivity.startMusicActivity(caller, list, position, firstIn);
        Intent started = shadowOf(caller).getNextStartedActivity();
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, started).setup().get();
        // Runs the main-looper work that is already due before the caller asserts.
        idle();
        return activity;
    }

    @Test
    public void opensTheListAtTheTappedSongAndPlaysNextPausesAndSwitchesMode() {
        // Index 1 of three songs is song2.
        MusicActivity activity = open(songs(3), 1, true);

        assertEquals("song2", binder.getCurrentMusic().getTitle());
        assertTrue(binder.isPlaying());
        assertEquals(3, ((ListView) activity.findViewById(R.id.music_list)).getAdapter().getCount());

        activity.findViewById(R.id.play_next).performClick();
        idle();
        assertEquals("song3", binder.getCurrentMusic().getTitle());
        activity.findViewById(R.id.play_or_pause).performClick();
        assertFalse(binder.isPlaying());

        // From list loop one tap moves to single loop, which is both applied on the binder and
        // saved in SPUtil, and a toast names it.
        activity.findViewById(R.id.play_mode).performClick();
        assertEquals(MusicService.MODE_SINGLE_LOOP, binder.getPlayMode());
        assertEquals(MusicService.MODE_SINGLE_LOOP, SPUtil.getInstance().getMusicPlayMode());
        assertEquals("单曲循环", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopenedFromTheFloatWithNothingPlayingDisablesSeeking() {
        // firstIn false with an empty list leaves nothing current, and the seek bar must then be
        // disabled.
        MusicActivity activity = open(new ArrayList<>(), 0, false);

        assertNull(binder.getCurrentMusic());
        assertFalse(activity.findViewById(R.id.seekbar).isEnabled());
    }

    @Test
    public void sleepTimerChosenOnTheScreenStopsPlaying() {
        MusicActivity activity = open(songs(2), 0, true);
        assertTrue(binder.isPlaying());

        activity.findViewById(R.id.playing_time).performClick();
        // Picks the 10-minute option in the timer dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.music_time_10).performClick();
        // At the halfway mark playback continues and the remaining-time text is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(binder.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playing_time_tv).getVisibility());

        // Two extra seconds past the 10 minutes cover the timer's last tick; playback has then
        // stopped and the icon replaces the countdown text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(2));
        assertFalse(binder.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playing_time_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.playing_time_tv).getVisibility());
    }

    @Test
    public void timerOfZeroMinutesIsOffAndQuitsNothing() {
        binder.addPlayList(songs(2), 0);
        idle();
        // Zero minutes means off: a minute later the remaining time is still 0 and the song still
        // plays.
        QuitTimer.get().start(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(0, QuitTimer.get().getRemain());
        assertTrue(binder.isPlaying());
    }

    @Test
    public void completionFollowsThePlayMode() {
        // Starts on the last of three songs; one song length plus a second completes it, and list
        // loop wraps to index 0.
        binder.addPlayList(songs(3), 2);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 1000));
        assertEquals("list loop wraps to the first song", "song1", binder.getCurrentMusic().getTitle());

        binder.setPlayMode(MusicService.MODE_SINGLE_LOOP);
        // Single loop replays song1 after it completes, and playback continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 1000));
        assertEquals("single loop plays the same song again", "song1", binder.getCurrentMusic().getTitle());
        assertTrue(binder.isPlaying());
    }

    @Test
    public void previousFromTheFirstSongWrapsAndRandomNeverRepeatsTheCurrentOne() {
        binder.addPlayList(songs(5), 0);
        idle();
        // Previous from index 0 wraps to the last song, song5.
        binder.playPre();
        assertEquals("song5", binder.getCurrentMusic().getTitle());

        binder.setPlayMode(MusicService.MODE_RANDOM);
        Set<String> seen = new HashSet<>();
        // Thirty random steps: each must land on a song other than the current one, and more than
        // one title must appear overall, so random does not keep picking one song.
        for (int i = 0; i < 30; i++) {
            String before = binder.getCurrentMusic().getTitle();
            binder.playNext();
            assertNotEquals(before, binder.getCurrentMusic().getTitle());
            seen.add(binder.getCurrentMusic().getTitle());
        }
        assertTrue(seen.size() > 1);
    }

    @Test
    public void removingSongsKeepsTheQueueOnTheRightSong() {
        binder.addPlayList(songs(4), 2);
        idle();

        // Removing a song before the current one moves the position from 2 to 1 while song3 stays
        // current.
        binder.removeMusic(0);
        assertEquals("song3", binder.getCurrentMusic().getTitle());
        assertEquals(1, binder.getCurrentPosition());

        // Removing the current song, song3 at index 1, plays the song that moves into its place,
        // song4; song2 and song4 are left.
        binder.removeMusic(1);
        idle();
        assertEquals("the song after the removed one plays", "song4", binder.getCurrentMusic().getTitle());
        List<String> left = new ArrayList<>();
        for (Music m : binder.getPlayingList()) {
            left.add(m.getTitle());
        }
        assertEquals(Arrays.asList("song2", "song4"), left);
    }
}
