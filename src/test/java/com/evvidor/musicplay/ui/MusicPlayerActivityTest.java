/*
 * Drives MusicPlayerActivity with a parcelable list of Song objects and a start position, bound to
 * a MusicPlayService started in setUp and registered as the bind target. Each of three URLs gets
 * one minute of media info so ShadowMediaPlayer can prepare it. tap clicks a view and then idles
 * the main looper, so the click and the work it posts finish before the test checks the service
 * and the title and mode texts. One test goes through play, pause, next with wrap-around and a
 * mode change; the other opens an empty list and expects nothing to play.
 */
package com.evvidor.musicplay.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evvidor.commonlib.base.module.BaseApplication;
import com.evvidor.musicplay.R;
import com.evvidor.musicplay.model.Song;
import com.evvidor.musicplay.service.MusicPlayService;
import com.evvidor.musicplay.service.PlayMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen of musicplay over MusicPlayService: play, pause, next and the play mode. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    private MusicPlayService service;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        if (BaseApplication.AppContext == null) {
            BaseApplication.AppContext = app;
        }
        service = Robolectric.setupService(MusicPlayService.class);
        // The binder from onBind(null) is what the activity receives when it binds, so checks on
        // service see the screen's actions.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class), service.onBind(null));
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(i)), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    private static String path(int i) {
        return "http://cloud.example/v1/oss/view?fid=s" + i;
    }

    private static MusicPlayerActivity open(int songs, int position) {
        ArrayList<Song> list = new ArrayList<>();
        for (int i = 1; i <= songs; i++) {
            // Each path matches media info registered in setUp; only the first three songs have
            // any.
            list.add(new Song("song" + i, "artist" + i, path(i), 60_000));
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MusicPlayerActivity.class)
                .putParcelableArrayListExtra("song_list", list).putExtra("play_position", position);
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheChosenSongPausesGoesOnAndSwitchesMode() {
        // Position 2 is the last song, song3.
        MusicPlayerActivity activity = open(3, 2);
        assertEquals("song3", text(activity, R.id.music_player_title));
        assertTrue(service.isPlaying());

        // The play button toggles, so tapping it while playing pauses.
        tap(activity, R.id.music_player_play);
        assertFalse(service.isPlaying());

        // Next from the last song wraps to song1 and playback resumes.
        tap(activity, R.id.music_player_next);
        assertEquals("the list loops", "song1", text(activity, R.id.music_player_title));
        assertTrue(service.isPlaying());

        tap(activity, R.id.music_player_mode);
        // One tap sets the mode to LIST, and the button shows the enum's name.
        assertEquals(PlayMode.LIST, service.getPlayMode());
        assertEquals("LIST", text(activity, R.id.music_player_mode));
    }

    @Test
    public void withNoSongsNothingPlays() {
        MusicPlayerActivity activity = open(0, 0);

        // With an empty list, play and next must not throw, nothing is current, and the title
        // stays empty.
        tap(activity, R.id.music_player_play);
        tap(activity, R.id.music_player_next);
        assertFalse(service.isPlaying());
        assertNull(service.getPlayingSong());
        assertEquals("", text(activity, R.id.music_player_title));
    }
}
