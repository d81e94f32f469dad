package com.evvidor.materialmodule.activity.jiaozi.CustomMedia;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.evvidor.materialmodule.activity.jiaozi.utils.AGVideo;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The jiaozi player's media interface on ijkplayer (which plays the live and HLS streams that the
 * system player can't). The player works on its own handler thread; its events go back to the
 * Jzvd on the main thread. The speed kept in the data source (see AGVideo) is taken up on each prepare.
 */
public class JZMediaIjk extends JZMediaInterface {

    private IjkMediaPlayer ijkMediaPlayer;
    private float speed = 1f;

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        release();
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler();
        speed = AGVideo.speedOf(jzvd.jzDataSource);
        ijkMediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer player = ijkMediaPlayer;
        mMediaHandler.post(() -> {
            IjkMediaPlayer ijkMediaPlayer = player;
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
            ijkMediaPlayer.setSpeed(speed);
            ijkMediaPlayer.setOnPreparedListener(mp -> handler.post(() -> jzvd.onPrepared()));
            ijkMediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) ->
                    handler.post(() -> jzvd.onVideoSizeChanged(width, height)));
            ijkMediaPlayer.setOnCompletionListener(mp -> handler.post(() -> jzvd.onCompletion()));
            ijkMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                handler.post(() -> jzvd.onError(what, extra));
                return true;
            });
            ijkMediaPlayer.setOnInfoListener((mp, what, extra) -> {
                handler.post(() -> jzvd.onInfo(what, extra));
                return false;
            });
            ijkMediaPlayer.setOnBufferingUpdateListener((mp, percent) ->
                    handler.post(() -> jzvd.setBufferProgress(percent)));
            ijkMediaPlayer.setOnSeekCompleteListener(mp -> handler.post(() -> jzvd.onSeekComplete()));
            try {
                ijkMediaPlayer.setDataSource(jzvd.getContext(), Uri.parse(jzvd.jzDataSource.getCurrentUrl().toString()),
                        jzvd.jzDataSource.headerMap);
                ijkMediaPlayer.setScreenOnWhilePlaying(true);
                ijkMediaPlayer.prepareAsync();
                if (SAVED_SURFACE != null) {
                    ijkMediaPlayer.setSurface(new Surface(SAVED_SURFACE));
                }
            } catch (Exception e) {
                handler.post(() -> jzvd.onError(1, 0));
            }
        });
    }

    @Override
    public void start() {
        if (ijkMediaPlayer != null) {
            IjkMediaPlayer player = ijkMediaPlayer;
            mMediaHandler.post(() -> player.start());
        }
    }

    @Override
    public void pause() {
        if (ijkMediaPlayer != null) {
            IjkMediaPlayer player = ijkMediaPlayer;
            mMediaHandler.post(() -> player.pause());
        }
    }

    @Override
    public boolean isPlaying() {
        return ijkMediaPlayer != null && ijkMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (ijkMediaPlayer != null) {
            IjkMediaPlayer player = ijkMediaPlayer;
            mMediaHandler.post(() -> player.seekTo(time));
        }
    }

    @Override
    public void release() {
        if (mMediaHandler != null && mMediaHandlerThread != null && ijkMediaPlayer != null) {
            HandlerThread thread = mMediaHandlerThread;
            IjkMediaPlayer player = ijkMediaPlayer;
            SAVED_SURFACE = null;
            mMediaHandler.post(() -> {
                player.setSurface(null);
                player.release();
                thread.quit();
            });
            ijkMediaPlayer = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return ijkMediaPlayer != null ? ijkMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return ijkMediaPlayer != null ? ijkMediaPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (ijkMediaPlayer != null) {
            IjkMediaPlayer player = ijkMediaPlayer;
            mMediaHandler.post(() -> player.setVolume(leftVolume, rightVolume));
        }
    }

    /** The speed chosen on the player; kept for the next prepare too, since the data source carries it. */
    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (ijkMediaPlayer != null) {
            IjkMediaPlayer player = ijkMediaPlayer;
            mMediaHandler.post(() -> player.setSpeed(speed));
        }
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public void setSurface(Surface surface) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
