/*
 * Robolectric tests that open InnerDetailActivity with an IntentParamData bundle, run against the
 * StandInBackend started by PortalTestSupport.start. Each test polls the view tree with waitFor
 * and find until the player reaches the expected state. The long-video tests check the NVideoView
 * data source, the seek position and episode switching through ListSelectView. Two of them add an
 * l9 series to the backend's live media map and remove it in finally, so later tests in the same
 * JVM never see it. The short-video tests check ShortVideoPlayer2 state changes, and the recorded
 * playurl calls show which media id the app requested.
 */
package cn.evvidor.mob;

import static cn.evvidor.mob.PortalTestSupport.find;
import static cn.evvidor.mob.PortalTestSupport.texts;
import static cn.evvidor.mob.PortalTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.components.shortvideo.ShortVideoPlayer2;
import cn.evvidor.mob.lib.ijk.NVideoView;
import cn.evvidor.mob.ui.detail.InnerDetailActivity;
import cn.evvidor.mob.util.Intents;
import cn.evvidor.mob.widgets.ListSelectView;
import standin.backend.PortalRoutes;
import standin.backend.StandInBackend;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The detail players: a long video with its episodes and seek bar, and a short video. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Puts the media type both in the "page_extra_mediatype" extra and in the bundled param.
     * setup() takes the activity through create, start and resume, so loading begins at once. The
     * third constructor argument stays null here; the test that opens the series at an episode
     * passes that episode's id in this position.
     */
    static Activity openDetail(String page, String mediaid, String mediatype) {
        IntentParamData param = new IntentParamData(page, mediaid, null, "1", null, null, null);
        param.setMediaid(mediaid);
        param.setMediatype(mediatype);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InnerDetailActivity.class);
        intent.putExtra("page_extra_mediatype", mediatype);
        Intents.putBundle(intent, param);
        return Robolectric.buildActivity(InnerDetailActivity.class, intent).setup().get();
    }

    /**
     * Returns the data source only while the player exists and isPlaying is true, so a waitFor
     * condition built on it holds only once playback has really started. Otherwise it returns
     * null, which the literal-first equals calls accept.
     */
    static String playing(NVideoView video) {
        return video.mediaPlayer != null && video.mediaPlayer.isPlaying() ? video.mediaPlayer.getDataSource() : null;
    }

    @Test
    public void longVideoPlaysFirstEpisodeSeeksAndSwitchesEpisode() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity detail = openDetail(PortalRoutes.LONG_VIDEO_DETAIL_PAGE, "l1", "longvideo");
        View root = detail.getWindow().getDecorView();

        // The view is looked up again on every poll because NVideoView may only appear after the
        // detail response arrives; l1-1 is the first episode.
        assertTrue(waitFor(() -> find(root, NVideoView.class) != null
                && "http://media.portal.example/vod/l1-1.mp4".equals(playing(find(root, NVideoView.class)))));
        NVideoView video = find(root, NVideoView.class);

        // Dragging the seek bar to the middle seeks to half the duration (the bar spans 0..1000).
        SeekBar seek = root.findViewById(R.id.video_seek);
        seek.setProgress(500);
        // setProgress alone reports fromUser as false and fires no tracking callbacks, so the drag
        // is replayed through the listener as well.
        shadowSeek(seek, 500);
        // Allows 2 s of tolerance around 30 000 ms, which is 500/1000 of a 60 000 ms duration.
        assertTrue(waitFor(() -> Math.abs(video.mediaPlayer.getCurrentPosition() - 30_000) < 2_000));

        // Picking the second episode in the series list plays it.
        assertTrue(waitFor(() -> find(root, ListSelectView.class) != null && find(root, ListSelectView.class).getChildCount() > 1));
        find(root, ListSelectView.class).getChildAt(1).performClick();
        assertTrue(waitFor(() -> "http://media.portal.example/vod/l1-2.mp4".equals(playing(find(root, NVideoView.class)))));
        // Checks that the switch went through a playurl request for l1-2, not only that the view
        // changed its source.
        assertTrue(b.callsTo("/int/media/playurl").stream().anyMatch(c -> "l1-2".equals(c.query.get("mediaid"))));
        assertTrue(texts(detail).contains("山河纪行"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void longVideoEpisodePickedAfterAnEpisodeWithoutSequencePlaysThatEpisode() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        // Changes the backend's shared media map; the finally block below removes every key
        // starting with "l9".
        java.util.Map<String, com.google.gson.JsonObject> media = seriesWithUnsequencedFirstEpisode(b);
        try {
            Activity detail = openDetail(PortalRoutes.LONG_VIDEO_DETAIL_PAGE, "l9", "longvideo");
            View root = detail.getWindow().getDecorView();
            // Exactly two children, because the unsequenced first episode is left out, so child 1
            // is l9-3 and not l9-2. The test shows that the list position maps to the shown
            // episode and not to its index in the full series.
            assertTrue(waitFor(() -> find(root, ListSelectView.class) != null && find(root, ListSelectView.class).getChildCount() == 2));
            find(root, ListSelectView.class).getChildAt(1).performClick();
            // Waits first for the request for l9-3 and then for its playback, so a failure shows
            // which of the two steps went wrong.
            assertTrue(waitFor(() -> b.callsTo("/int/media/playurl").stream().anyMatch(c -> "l9-3".equals(c.query.get("mediaid")))));
            assertTrue(waitFor(() -> "http://media.portal.example/vod/l9-3.mp4".equals(playing(find(root, NVideoView.class)))));
        } finally {
            media.keySet().removeIf(k -> k.startsWith("l9"));
        }
    }

    @Test
    public void longVideoOpenedAtAnEpisodeAfterOneWithoutSequencePlaysThatEpisode() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        java.util.Map<String, com.google.gson.JsonObject> media = seriesWithUnsequencedFirstEpisode(b);
        try {
            // Here the third argument carries "l9-2", so the series opens at that episode and not
            // at its first one.
            IntentParamData param = new IntentParamData(PortalRoutes.LONG_VIDEO_DETAIL_PAGE, "l9", "l9-2", "1", null, null, null);
            param.setMediatype("longvideo");
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), InnerDetailActivity.class);
            intent.putExtra("page_extra_mediatype", "longvideo");
            Intents.putBundle(intent, param);
            View root = Robolectric.buildActivity(InnerDetailActivity.class, intent).setup().get().getWindow().getDecorView();
            assertTrue(waitFor(() -> find(root, NVideoView.class) != null
                    && "http://media.portal.example/vod/l9-2.mp4".equals(playing(find(root, NVideoView.class)))));
        } finally {
            media.keySet().removeIf(k -> k.startsWith("l9"));
        }
    }

    /**
     * A series of its own (responses are cached per address), l9, whose first episode has no
     * sequence: the list leaves it out and shows "2" and "3".
     */
    static java.util.Map<String, com.google.gson.JsonObject> seriesWithUnsequencedFirstEpisode(StandInBackend b) {
        // This is the backend's live state, so each put changes what the backend serves from then
        // on.
        java.util.Map<String, com.google.gson.JsonObject> media = (java.util.Map<String, com.google.gson.JsonObject>) b.state.get("portal.media");
        // deepCopy keeps the l1 entries unchanged while the copy is edited.
        com.google.gson.JsonObject series = media.get("l1").deepCopy();
        for (String key : new String[]{"mediaid", "seriesid", "id"}) {
            series.addProperty(key, "l9");
        }
        media.put("l9", series);
        for (int e = 1; e <= 3; e++) {
            com.google.gson.JsonObject ep = media.get("l1-" + e).deepCopy();
            for (String key : new String[]{"mediaid", "seriesid", "id"}) {
                ep.addProperty(key, "l9-" + e);
            }
            ep.addProperty("parentid", "l9");
            // Only e == 1 gets an empty sequence; e = 2 gives "2" and e = 3 gives "3".
            ep.addProperty("sequence", e == 1 ? "" : String.valueOf(e));
            media.put("l9-" + e, ep);
        }
        return media;
    }

    /**
     * Calls the SeekBar's registered listener in the order a finger drag produces (start tracking,
     * change with fromUser true, stop tracking).
     */
    static void shadowSeek(SeekBar seek, int progress) {
        SeekBar.OnSeekBarChangeListener l = org.robolectric.Shadows.shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        l.onProgressChanged(seek, progress, true);
        l.onStopTrackingTouch(seek);
    }

    @Test
    public void unknownLongVideoShowsNoData() {
        PortalTestSupport.start("corp-1");
        Activity detail = openDetail(PortalRoutes.LONG_VIDEO_DETAIL_PAGE, "gone", "longvideo");
        // An unknown media id must end with the noDataTextView visible.
        assertTrue(waitFor(() -> detail.getWindow().getDecorView().findViewById(R.id.noDataTextView) != null
                && detail.getWindow().getDecorView().findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE));
    }

    @Test
    public void shortVideoPlaysAndPausesOnTheStartButton() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity detail = openDetail(PortalRoutes.SHORT_VIDEO_DETAIL_PAGE, "s1", "shortvideo");
        View root = detail.getWindow().getDecorView();

        // Waits until the GSY player reports CURRENT_STATE_PLAYING, not just until the view
        // exists.
        assertTrue(waitFor(() -> find(root, ShortVideoPlayer2.class) != null
                && find(root, ShortVideoPlayer2.class).getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING));
        ShortVideoPlayer2 player = find(root, ShortVideoPlayer2.class);
        assertEquals("http://media.portal.example/vod/s1.mp4", player.getUrl());
        assertTrue(waitFor(() -> texts(detail).contains("一分钟看天下")));

        root.findViewById(R.id.start).performClick();
        // Runs the work posted by the click before the state is read.
        ShadowLooper.idleMainLooper();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // get(0) is safe because start cleared the recorded calls, so the first playurl call
        // belongs to this test.
        assertEquals("s1", b.callsTo("/int/media/playurl").get(0).query.get("mediaid"));
    }

    @Test
    public void shortVideoPausedOnTheBottomButtonShowsThePlayIcon() {
        PortalTestSupport.start("corp-1");
        Activity detail = openDetail(PortalRoutes.SHORT_VIDEO_DETAIL_PAGE, "s1", "shortvideo");
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(root, ShortVideoPlayer2.class) != null
                && find(root, ShortVideoPlayer2.class).getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING));
        ShortVideoPlayer2 player = find(root, ShortVideoPlayer2.class);

        View button = player.findViewById(R.id.playerButton);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // The Robolectric drawable shadow tells which resource the button's background was made
        // from, which shows the play icon is back after the pause.
        assertEquals(R.drawable.ag_btn_movie_play_bottom2, org.robolectric.Shadows.shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void unknownShortVideoIsNotPlayed() {
        StandInBackend b = PortalTestSupport.start("corp-1");
        Activity detail = openDetail(PortalRoutes.SHORT_VIDEO_DETAIL_PAGE, "gone", "shortvideo");
        // Waits only until the playurl request has been made and the player exists. Nothing marks
        // a failure, so settle then lets the response be handled before the negative checks.
        assertTrue(waitFor(() -> !b.callsTo("/int/media/playurl").isEmpty()
                && find(detail.getWindow().getDecorView(), ShortVideoPlayer2.class) != null));
        PortalTestSupport.settle();
        ShortVideoPlayer2 player = find(detail.getWindow().getDecorView(), ShortVideoPlayer2.class);
        assertTrue(player.getUrl() == null || player.getUrl().isEmpty());
        assertTrue(player.getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
    }
}
