/*
 * A SurfaceView that owns one IMediaPlayer, either AndroidMediaPlayer or an IjkMediaPlayer set up
 * for hardware or software decoding, and binds it to its own surface. The surface callback stores
 * the holder when the surface is created and clears it when destroyed, while attachDisplay binds
 * player and holder only once both exist. A caller calls initPlayer, sets listeners, then openUrl
 * or setDataSource to load and prepare asynchronously, and start once prepared. Most methods do
 * nothing, or return 0, false or an empty string, while no player exists.
 */
package cn.evvidor.mob.lib.ijk;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

public class NVideoView extends SurfaceView {
    public String tag = "LOG_PLAYER";
    public SurfaceHolder surfaceHolder = null;
    /**
     * Set to 2 by surfaceCreated and 1 by surfaceDestroyed; it is 0 before either callback has
     * run.
     */
    public int surfaceState;
    public IMediaPlayer mediaPlayer = null;
    /**
     * Last non-empty URL given to setDataSource or openUrl; getDataSource returns an empty string
     * while this is empty.
     */
    public String dataSource = "";
    // 0: Android player, 1: ijk with hardware decoding, 2: ijk with software decoding
    public int playerType = 0;
    /**
     * The six listeners are kept on the view so openUrl can register them again on the current
     * player after reset, and so a listener set before any player exists is not lost.
     */
    public IMediaPlayer.OnPreparedListener onPreparedListener;
    public IMediaPlayer.OnInfoListener onInfoListener;
    public IMediaPlayer.OnCompletionListener onCompletionListener;
    public IMediaPlayer.OnErrorListener onErrorListener;
    public IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    public IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    /**
     * True while the current player has been given surfaceHolder; it stops attachDisplay from
     * binding twice and is cleared by detachDisplay and releasePlayer.
     */
    public boolean displaySet = false;
    public Object lock = new Object();

    /**
     * Each constructor registers the surface callback, so surfaceHolder fills in once the view's
     * surface is created.
     */
    public NVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHolder();
    }

    public NVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupHolder();
    }

    public NVideoView(Context context) {
        super(context);
        setupHolder();
    }

    /**
     * Binds only when player and holder both exist and are not yet bound; initPlayer and
     * surfaceCreated both call it, so whichever runs second does the binding. Example: initPlayer
     * before the surface exists finds surfaceHolder null and skips, then surfaceCreated stores the
     * holder and binds.
     */
    public final void attachDisplay() {
        synchronized (lock) {
            if (mediaPlayer != null && !displaySet && surfaceHolder != null) {
                displaySet = true;
                Log.i(tag, " mediaPlayer setDisplay success .");
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setScreenOnWhilePlaying(true);
            }
        }
    }

    /**
     * Casts to IjkMediaPlayer, so it must only get an Ijk player; openUrl calls it only for
     * playerType 1 or 2. Apart from mediacodec, which follows playerType, it applies the case-1
     * options from createPlayer, not the case-2 ones.
     */
    public void configurePlayer(IMediaPlayer player) {
        IjkMediaPlayer p = (IjkMediaPlayer) player;

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_FATAL);
        if (playerType == 1) {
            p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
        } else {
            p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
        }
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024L);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L);
        p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L);
    }

    /**
     * Stores type in playerType before building, because openUrl and the frame-rate getters branch
     * on it later. Example: createPlayer(3) sets playerType to 3 and returns an
     * AndroidMediaPlayer, and openUrl then matches neither branch, so it sets no display or
     * listeners for it.
     */
    public IMediaPlayer createPlayer(int type) {
        this.playerType = type;
        AbstractMediaPlayer mp = null;
        IjkMediaPlayer p;
        switch (type) {
            case 1:
                p = new IjkMediaPlayer();
                mp = p;
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_FATAL);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L);
                break;
            case 2:
                // Type 2 turns off mediacodec and OpenSL ES output, so video is decoded in
                // software, and with start-on-prepared set it begins playing as soon as it is
                // prepared.
                p = new IjkMediaPlayer();
                mp = p;
                IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_FATAL);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 1L);
                p.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
                break;
            case 0:
            case 3:
            default:
                // 0, 3 and any other value fall back to the platform player wrapper, so mp is
                // never null on return.
                mp = new AndroidMediaPlayer();
                break;
        }
        return mp;
    }

    /**
     * Clears the flag before unbinding so the next attachDisplay, after the surface returns, binds
     * again.
     */
    public final void detachDisplay() {
        synchronized (lock) {
            displaySet = false;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
        }
    }

    /**
     * Releases any current player first, so the view holds at most one. Listeners already stored
     * are not registered here; openUrl registers them, and the setOn methods do when called after
     * this.
     */
    public void initPlayer(int playerType) {
        releasePlayer();
        mediaPlayer = createPlayer(playerType);

        if (null != mediaPlayer) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        Log.i(tag, " initPlayer call attachSurface ");
        attachDisplay();
    }

    public final void setupHolder() {
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        return false;
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void prepareAsync() {
        if (mediaPlayer != null)
            mediaPlayer.prepareAsync();
    }

    /**
     * Unbinds, resets and releases in that order, then drops the reference so later calls see no
     * player until initPlayer runs again.
     */
    public void releasePlayer() {
        displaySet = false;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public int getAudioSessionId() {
        if (mediaPlayer != null)
            return mediaPlayer.getAudioSessionId();
        return 0;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null)
            return (int) mediaPlayer.getCurrentPosition();
        return 0;
    }

    /**
     * Asks the player rather than returning the field; an empty field yields an empty string, as
     * does any exception the player throws.
     */
    public String getDataSource() {
        if (mediaPlayer != null && !TextUtils.isEmpty(dataSource)) {
            try {
                return mediaPlayer.getDataSource();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public int getDuration() {
        if (mediaPlayer != null)
            return (int) mediaPlayer.getDuration();
        return 0;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }


    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    /**
     * Takes the bit-rate string of the last video track whose format is an IjkMediaFormat, drops
     * its last five characters, parses the rest as an integer and divides by 8. Example: "1024
     * kb/s" becomes "1024", then 128.0, returned as "128.0kB/s". With no such track, as with
     * AndroidMediaPlayer formats, it returns an empty string; a string shorter than five
     * characters or a non-integer rest throws.
     */
    public String getVideoByteRate() {
        String videoByterate = "";
        ITrackInfo[] trackInfos = mediaPlayer != null ? mediaPlayer.getTrackInfo() : null;
        if (trackInfos != null) {
            for (ITrackInfo trackInfo : trackInfos) {
                // 更新码率
                // 媒体码率(单位:kb/s)
                int trackType = trackInfo.getTrackType();
                IMediaFormat format = trackInfo.getFormat();
                if (format != null && format instanceof IjkMediaFormat && trackType == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                    videoByterate = format.getString(IjkMediaFormat.KEY_IJK_BIT_RATE_UI);
                }
            }
        }
        if (TextUtils.isEmpty(videoByterate)) {
            return "";
        }
        String jiben = videoByterate.substring(0, (videoByterate.length()) - 5);
        float num = Integer.parseInt(jiben) / 8.0F;
        videoByterate = num + "kB/s";
        return videoByterate;
    }

    /**
     * Returns 0 unless playerType is 1, so a type-2 Ijk player also reports 0.
     */
    public float getVideoDecodeFramesPerSecond() {
        float result = 0;
        if (mediaPlayer != null && playerType == 1) {
            result = ((IjkMediaPlayer) mediaPlayer).getVideoDecodeFramesPerSecond();
        }
        return result;
    }

    public float getVideoOutputFramesPerSecond() {
        float result = 0;
        if (mediaPlayer != null && playerType == 1) {
            result = ((IjkMediaPlayer) mediaPlayer).getVideoOutputFramesPerSecond();
        }
        return result;
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Does nothing unless a player exists and url is non-empty. Unlike openUrl it does not reset
     * the player first, so it suits a fresh player from initPlayer; failures are printed and
     * swallowed, and dataSource keeps the new url even when setting it failed.
     */
    public void setDataSource(String url) {
        if (mediaPlayer != null && !TextUtils.isEmpty(url)) {
            dataSource = url;
            try {
                mediaPlayer.setDataSource(dataSource);
                prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each setOn method stores the listener for later players and applies it at once if a player
     * exists.
     */
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
        if (mediaPlayer != null)
            mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
        if (mediaPlayer != null)
            mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
        if (mediaPlayer != null)
            mediaPlayer.setOnErrorListener(onErrorListener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
        if (mediaPlayer != null)
            mediaPlayer.setOnInfoListener(onInfoListener);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
        if (mediaPlayer != null)
            mediaPlayer.setOnPreparedListener(onPreparedListener);
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
        if (mediaPlayer != null)
            mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    public void seekTo(int pos) {
        if (mediaPlayer != null) mediaPlayer.seekTo(pos);
    }

    /**
     * This field initializer runs before any constructor body, so the callback already exists when
     * setupHolder registers it.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Log.i(tag, " surfaceChanged ." + getMeasuredWidth() + " -- " + getMeasuredHeight());
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(tag, " surfaceCreated .");
            surfaceState = 2;
            surfaceHolder = holder;
            Log.i(tag, " surfaceCreated call attachSurface " + getMeasuredWidth() + " -- " + getMeasuredHeight());
            attachDisplay();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.i(tag, " surfaceDestroyed .");
            // Pauses before the surface goes away, then clears the holder and unbinds so the
            // player no longer points at the destroyed surface.
            pause();

            surfaceState = 1;
            surfaceHolder = null;
            detachDisplay();
        }
    };

    /**
     * Reuses the current player: resets it, reapplies Ijk options for types 1 and 2, binds
     * surfaceHolder (null while no surface exists), registers all six stored listeners, sets the
     * source and starts asynchronous preparation. Without a player or with an empty src it does
     * nothing, and exceptions are printed and swallowed.
     */
    public void openUrl(String src) {
        Log.d("LOG_PLAYER", "url2 = " + src);
        if (mediaPlayer != null && !TextUtils.isEmpty(src)) {
            int oldType = playerType;
            dataSource = src;
            try {
                mediaPlayer.reset();
                if (playerType == 1 || playerType == 2) {
                    configurePlayer(mediaPlayer);
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.setOnPreparedListener(onPreparedListener);
                    mediaPlayer.setOnInfoListener(onInfoListener);
                    mediaPlayer.setOnCompletionListener(onCompletionListener);
                    mediaPlayer.setOnErrorListener(onErrorListener);
                    mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
                    mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
                } else if (playerType == 0) {
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.setOnPreparedListener(onPreparedListener);
                    mediaPlayer.setOnInfoListener(onInfoListener);
                    mediaPlayer.setOnCompletionListener(onCompletionListener);
                    mediaPlayer.setOnErrorListener(onErrorListener);
                    mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
                    mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
                }
                mediaPlayer.setDataSource(src);
                prepareAsync();
                Log.d("LOG_PLAYER", "prepareAsync = ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
