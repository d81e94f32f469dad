// Stand-in device for ijkplayer's players: there is no decoder here, so a player models a medium of
// SIMULATED_DURATION_MS milliseconds. prepareAsync reports prepared (and rendering start) on the
// main looper; the position advances with the uptime clock while playing and ends in completion.
// A data source that is empty or not a URL reports an error instead.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class SimulatedMediaPlayer extends AbstractMediaPlayer {

    public static long SIMULATED_DURATION_MS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean looping;
    private long basePosition;
    private long playStartUptime;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            if (getCurrentPosition() >= SIMULATED_DURATION_MS) {
                if (looping) {
                    basePosition = 0;
                    playStartUptime = SystemClock.uptimeMillis();
                    handler.postDelayed(this, SIMULATED_DURATION_MS);
                } else {
                    basePosition = SIMULATED_DURATION_MS;
                    playing = false;
                    notifyOnCompletion();
                }
            } else {
                handler.postDelayed(this, SIMULATED_DURATION_MS - getCurrentPosition());
            }
        }
    };

    /**
     * Both display setters ignore their argument, since no video is drawn here, unlike a real
     * player.
     */
    @Override public void setDisplay(SurfaceHolder sh) { }

    @Override public void setSurface(Surface surface) { }

    @Override public void setDataSource(String path) { dataSource = path; }

    @Override public void setDataSource(Context context, Uri uri) { dataSource = uri == null ? null : uri.toString(); }

    @Override public void setDataSource(Context context, Uri uri, Map<String, String> headers) { setDataSource(context, uri); }

    @Override public String getDataSource() { return dataSource; }

    @Override
    public void prepareAsync() {
        final String source = dataSource;
        handler.post(() -> {
            // Unlike a real player, no media is opened: any non-empty source containing a colon
            // prepares, and anything else reports MEDIA_ERROR_IO.
            if (TextUtils.isEmpty(source) || !source.contains(":")) {
                notifyOnError(MEDIA_ERROR_IO, 0);
                return;
            }
            prepared = true;
            basePosition = 0;
            notifyOnVideoSizeChanged(getVideoWidth(), getVideoHeight(), 1, 1);
            notifyOnPrepared();
            notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            notifyOnBufferingUpdate(100);
        });
    }

    @Override
    public void start() {
        if (!prepared || playing) return;
        if (basePosition >= SIMULATED_DURATION_MS) basePosition = 0;
        playing = true;
        playStartUptime = SystemClock.uptimeMillis();
        handler.postDelayed(completion, SIMULATED_DURATION_MS - basePosition);
    }

    @Override
    public void pause() {
        if (!playing) return;
        basePosition = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
    }

    @Override public void setScreenOnWhilePlaying(boolean screenOn) { }

    /**
     * A fixed 1280x720 once prepared, whatever the source, where a real player reports the
     * medium's own size.
     */
    @Override public int getVideoWidth() { return prepared ? 1280 : 0; }

    @Override public int getVideoHeight() { return prepared ? 720 : 0; }

    @Override public boolean isPlaying() { return playing; }

    @Override
    public void seekTo(long msec) {
        if (!prepared) return;
        basePosition = Math.max(0, Math.min(msec, SIMULATED_DURATION_MS));
        playStartUptime = SystemClock.uptimeMillis();
        if (playing) {
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, SIMULATED_DURATION_MS - basePosition);
        }
        handler.post(this::notifyOnSeekComplete);
    }

    @Override
    public long getCurrentPosition() {
        if (!prepared) return 0;
        if (!playing) return basePosition;
        return Math.min(SIMULATED_DURATION_MS, basePosition + SystemClock.uptimeMillis() - playStartUptime);
    }

    @Override public long getDuration() { return prepared ? SIMULATED_DURATION_MS : 0; }

    @Override
    public void release() {
        reset();
        resetListeners();
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        basePosition = 0;
        dataSource = null;
    }

    /**
     * Ignored, as no audio is played.
     */
    @Override public void setVolume(float leftVolume, float rightVolume) { }

    @Override public int getAudioSessionId() { return 1; }

    @Override public void setAudioStreamType(int streamtype) { }

    @Override public void setLooping(boolean looping) { this.looping = looping; }

    @Override public boolean isLooping() { return looping; }

    /**
     * Always empty here, where a real player lists the medium's streams.
     */
    @Override public ITrackInfo[] getTrackInfo() { return new ITrackInfo[0]; }
}
