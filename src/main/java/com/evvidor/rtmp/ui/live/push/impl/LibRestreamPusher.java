/*
 * Runs a RESClient live streamer behind IPusher. It supplies a texture view whose surface
 * callbacks start, resize and stop the camera preview, and it keeps one RESConfig for frame rate,
 * size, bitrate and camera direction modes. initPusherConfig fills that config and prepares the
 * client; if prepare fails it returns early, and the listeners, volume filter and view aspect
 * ratio are left unset. Later calls push resolution, orientation and volume changes to the client
 * and keep the stored config in step. The liveStarted flag makes stopLive and destroy call
 * stopStreaming only after startLive, and client callbacks restart streaming on one write error
 * code and reshape the view when the video size changes.
 */
package com.evvidor.rtmp.ui.live.push.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.evvidor.commonlib.util.LogUtils;
import com.evvidor.rtmp.ui.live.push.IPusher;

import me.lake.librestreaming.client.RESClient;
import me.lake.librestreaming.core.listener.RESConnectionListener;
import me.lake.librestreaming.core.listener.RESVideoChangeListener;
import me.lake.librestreaming.filter.softaudiofilter.BaseSoftAudioFilter;
import me.lake.librestreaming.model.RESConfig;
import me.lake.librestreaming.model.Size;
import me.lake.librestreaming.sample.audiofilter.SetVolumeAudioFilter;
import me.lake.librestreaming.sample.ui.AspectTextureView;

public final class LibRestreamPusher implements IPusher, TextureView.SurfaceTextureListener, RESConnectionListener, RESVideoChangeListener {
    private static final String TAG = "LibRestreamPusher";
    /**
     * The client, view and config are created once in the constructor and shared by every method,
     * so this pusher serves a single stream for its lifetime.
     */
    private final RESClient resClient;
    private final AspectTextureView aspectTextureView;
    private final RESConfig resConfig;
    /**
     * These fields keep the last surface and size reported by the texture callbacks;
     * onSurfaceTextureDestroyed clears the texture.
     */
    private SurfaceTexture mSurfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * startLive sets this flag, and stopLive or destroy clears it, so stopStreaming runs once for
     * each start.
     */
    private boolean liveStarted = false;
    /**
     * The surface callbacks set and clear this flag along with starting and stopping the preview.
     */
    private boolean previewStarted = false;


    private final Context context;

    public LibRestreamPusher(Context context) {
        this.context = context;
        resClient = new RESClient();
        aspectTextureView = new AspectTextureView(context);
        resConfig = RESConfig.obtain();
    }

    @Override
    public View getSurfaceUI() {
        // Registering this object as the surface listener links the preview's lifetime to the
        // view's surface. Every call returns the same view instance.
        aspectTextureView.setKeepScreenOn(true);
        aspectTextureView.setSurfaceTextureListener(this);
        return aspectTextureView;
    }


    @Override
    public void initPusherConfig() {
        // Defaults before any resolution switch: 25 fps, front camera first, 1280x720 target at
        // 4,000,000 bps.
        resConfig.setVideoFPS(25);
        resConfig.setVideoGOP(1);
        resConfig.setRenderingMode(2);
        resConfig.setDefaultCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
        resConfig.setFilterMode(1);
        resConfig.setTargetVideoSize(new Size(1280, 720));
        resConfig.setBitRate(4000000);

        // One CameraInfo object is reused for both cameras, so each orientation is read right
        // after its query, before the next call overwrites it.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
        int frontDirection = cameraInfo.orientation;
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        int backDirection = cameraInfo.orientation;
        // The mode depends on the screen orientation and on whether each sensor reports 90. Front
        // modes also OR in 1. Example: portrait with a front sensor at 270 gives (32) | 1 = 33,
        // and a back sensor at 90 gives 32.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(TAG, "mason orientation = Configuration.ORIENTATION_PORTRAIT");
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? 128 : 32) | 1);
            resConfig.setBackCameraDirectionMode((backDirection == 90 ? 32 : 128));
        } else {
            Log.e(TAG, "mason orientation = Configuration.ORIENTATION_LANDSCAPE");
            resConfig.setBackCameraDirectionMode((backDirection == 90 ? 16 : 64));
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? 64 : 16) | 1);
        }

        // If prepare fails, a toast is shown and the method stops, so none of the setup below
        // takes place.
        if (!resClient.prepare(resConfig, false)) {
            Log.e(TAG, "prepare,failed!!");
            Toast.makeText(context, "RESClient prepare failed", Toast.LENGTH_LONG).show();
            return;
        }
        resClient.setConnectionListener(this);
        resClient.setVideoChangeListener(this);
        resClient.setSoftAudioFilter(new SetVolumeAudioFilter());//support volume setting;
        // The aspect ratio comes from the size the client actually chose, not from the requested
        // target. The double cast keeps the fraction: 1280/720 gives 1.777… rather than the
        // integer 1.
        Size s = resClient.getVideoSize();
        aspectTextureView.setAspectRatio(2, ((double) s.getWidth()) / s.getHeight());
        Log.e(TAG, "mason ((double) s.getWidth()) / s.getHeight()) = " + ((double) s.getWidth()) / s.getHeight());
    }

    @Override
    public void switchCamera() {
        resClient.swapCamera();
    }

    @Override
    public void switchVoice(boolean isVoiceOn) {
        // The filter is acquired and released as a pair, and release runs even when the filter is
        // not a volume filter. The instanceof test also excludes null.
        BaseSoftAudioFilter baseSoftAudioFilter = resClient.acquireSoftAudioFilter();
        if (baseSoftAudioFilter != null && baseSoftAudioFilter instanceof SetVolumeAudioFilter) {
            SetVolumeAudioFilter volumeAudioFilter = (SetVolumeAudioFilter) baseSoftAudioFilter;
            if (isVoiceOn) {
                // A scale of 1 restores full volume and 0 silences the audio.
                volumeAudioFilter.setVolumeScale(1f);
            } else {
                volumeAudioFilter.setVolumeScale(0f);//mute
            }
        }
        resClient.releaseSoftAudioFilter();
    }

    @Override
    public void switchResolution(int resolutionType) {
        // Each case updates the stored config and then the running client, setting bitrate before
        // size. 0 is 1920x1080 at 4 Mbps, 1 is 1280x720 at 2 Mbps and 2 is 854x480 at 1 Mbps. Any
        // other value falls back to the case 1 settings.
        switch (resolutionType) {
            case 0:
                resConfig.setTargetVideoSize(new Size(1920, 1080));
                resConfig.setBitRate(4000000);
                resClient.reSetVideoBitrate(4000000);
                resClient.reSetVideoSize(new Size(1920, 1080));
                break;
            case 1:
                resConfig.setTargetVideoSize(new Size(1280, 720));
                resConfig.setBitRate(2000000);
                resClient.reSetVideoBitrate(2000000);
                resClient.reSetVideoSize(new Size(1280, 720));
                break;
            case 2:
                resConfig.setTargetVideoSize(new Size(854, 480));
                resConfig.setBitRate(1000000);
                resClient.reSetVideoBitrate(1000000);
                resClient.reSetVideoSize(new Size(854, 480));
                break;
            default:
                resConfig.setTargetVideoSize(new Size(1280, 720));
                resConfig.setBitRate(2000000);
                resClient.reSetVideoBitrate(2000000);
                resClient.reSetVideoSize(new Size(1280, 720));
        }
    }

    @Override
    public void switchOrientation(boolean isPortrait) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, cameraInfo);
        int frontDirection = cameraInfo.orientation;
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        int backDirection = cameraInfo.orientation;
        // Uses the same mode table as initPusherConfig, but takes the orientation from the
        // argument instead of the current configuration. reSetDirection then applies the updated
        // config to the running client.
        if (isPortrait) {
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? 128 : 32) | 1);
            resConfig.setBackCameraDirectionMode((backDirection == 90 ? 32 : 128));
        } else {
            resConfig.setBackCameraDirectionMode((backDirection == 90 ? 16 : 64));
            resConfig.setFrontCameraDirectionMode((frontDirection == 90 ? 64 : 16) | 1);
        }
        resClient.reSetDirection(resConfig);
    }

    @Override
    public void startPreview() {

    }

    @Override
    public void startLive(String pushUrl) {
        // The address is stored in both the config and the client before streaming starts.
        resConfig.setRtmpAddr(pushUrl);
        resClient.updateRtmpAddr(pushUrl);
        resClient.startStreaming();
        liveStarted = true;
    }

    @Override
    public void stopLive() {
        // The flag is cleared before stopping, so an exception from stopStreaming is printed and
        // swallowed, and no later call retries the stop.
        if (liveStarted) {
            liveStarted = false;
            try {
                resClient.stopStreaming();
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

    public void setCanPush() {
        resClient.setCanPush111();
    }

    @Override
    public void destroy() {
        // Does the same guarded stop as stopLive, then destroys the client whether or not a stream
        // was running.
        if (liveStarted) {
            liveStarted = false;
            try {
                resClient.stopStreaming();
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
        resClient.destroy();
    }

    @Override
    public int getPushSpeed() {
        return resClient.getAVSpeed();
    }

    @Override
    public boolean switchFlashLight(boolean enable) {
        return resClient.toggleFlashLight();
    }

    @Override
    public boolean isFlashLightOpen() {
        return false;
    }

    @Override
    public void resetCamera() {
        resClient.resetCamera();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The preview starts with the surface's first size. Later size changes go through
        // updatePreview.
        mSurfaceTexture = surfaceTexture;
        surfaceWidth = width;
        surfaceHeight = height;
        resClient.startPreview(mSurfaceTexture, width, height);
        previewStarted = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        mSurfaceTexture = surfaceTexture;
        surfaceWidth = width;
        surfaceHeight = height;
        resClient.updatePreview(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        mSurfaceTexture = null;
        resClient.stopPreview(true);
        previewStarted = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onOpenConnectionResult(int i) {

    }

    @Override
    public void onWriteError(int i) {
        // Only error code 9 is handled, by stopping and restarting on the same client with the
        // address already set. Every other code is ignored.
        if (i == 9) {
            LogUtils.eTag(TAG, " onWriteError ：errno==9,restarting");
            resClient.stopStreaming();
            resClient.startStreaming();
        }
    }

    @Override
    public void onCloseConnectionResult(int i) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The view is reshaped to the client's new video size, using the same double division as
        // initPusherConfig.
        aspectTextureView.setAspectRatio(2, ((double) width) / height);
        Log.e(TAG, "mason onVideoSizeChanged ((double) width) / height) = " + ((double) width) / height);
    }
}
