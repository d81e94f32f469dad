package com.evvidor.immodule.ijk.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Video window of the meeting members and of the live player. It holds the source, the render
 * and aspect settings and the player callbacks. Playback itself is the player library's (a device
 * here): start() on a source reports it prepared, start() with no source reports an error, so the
 * screens go on as they would with a stream.
 */
public class IjkVideoView extends FrameLayout {
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;
    /** The error code reported when start() has no source. */
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    private Uri uri;
    private int render = RENDER_SURFACE_VIEW;
    private int aspectRatio;
    private int displayAspectRatio;
    private boolean forceSoftDecode;
    private boolean playing;
    private boolean inBackground;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRender(int render) {
        this.render = render;
    }

    public int getRender() {
        return render;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setDisplayAspectRatio(int displayAspectRatio) {
        this.displayAspectRatio = displayAspectRatio;
    }

    public void setForceSoftDecodeFlag(boolean force) {
        forceSoftDecode = force;
    }

    public void setVideoPath(String path) {
        setVideoURI(TextUtils.isEmpty(path) ? null : Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        playing = false;
    }

    public Uri getVideoUri() {
        return uri;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void start() {
        if (uri == null) {
            if (onErrorListener != null) {
                post(() -> onErrorListener.onError(null, MEDIA_ERROR_UNKNOWN, 0));
            }
            return;
        }
        if (!playing) {
            playing = true;
            if (onPreparedListener != null) {
                post(() -> onPreparedListener.onPrepared(null));
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        if (playing && onCompletionListener != null) {
            onCompletionListener.onCompletion(null);
        }
        playing = false;
    }

    public void release(boolean clearTargetState) {
        playing = false;
        if (clearTargetState) {
            uri = null;
        }
    }

    public boolean isBackgroundPlayEnabled() {
        return false;
    }

    public void enterBackground() {
        inBackground = true;
    }

    public void stopBackgroundPlay() {
        inBackground = false;
    }
}
