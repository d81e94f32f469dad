/*
 * Stand-in for SopCast's CameraLivingView, which can't be had here. The camera, the microphone
 * and the encoders are devices: this view keeps the settings it is given and starts and stops the
 * packer and the sender that the app hands it, so the meeting screens run. No frames are captured.
 */
package com.garbeto.sopcastsdk.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.garbeto.sopcastsdk.camera.CameraListener;
import com.garbeto.sopcastsdk.configuration.AudioConfiguration;
import com.garbeto.sopcastsdk.configuration.VideoConfiguration;
import com.garbeto.sopcastsdk.stream.packer.Packer;
import com.garbeto.sopcastsdk.stream.sender.Sender;

public class CameraLivingView extends FrameLayout {
    private final boolean onlyAudio;
    private AudioConfiguration audioConfiguration = AudioConfiguration.createDefault();
    private VideoConfiguration videoConfiguration = VideoConfiguration.createDefault();
    private CameraListener cameraListener;
    private Packer packer;
    private Sender sender;
    private boolean living;
    private boolean videoOn;
    private boolean paused;
    private boolean muted;
    private boolean frontCamera = true;
    private int videoBps;

    public CameraLivingView(Context context, boolean onlyAudio) {
        super(context);
        this.onlyAudio = onlyAudio;
    }

    public void init() {
    }

    public void setAudioConfiguration(AudioConfiguration configuration) {
        audioConfiguration = configuration;
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
        videoConfiguration = configuration;
        videoBps = configuration.maxBps;
    }

    public void setCameraOpenListener(CameraListener listener) {
        cameraListener = listener;
    }

    public void setPacker(Packer packer) {
        this.packer = packer;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void start() {
        start(!onlyAudio);
    }

    /** Starts streaming; withVideo says whether the camera's video goes too. */
    public void start(boolean withVideo) {
        videoOn = withVideo && !onlyAudio;
        if (!living) {
            living = true;
            if (packer != null) {
                packer.start();
            }
            if (sender != null) {
                sender.start();
            }
            if (videoOn && cameraListener != null) {
                cameraListener.onOpenSuccess();
            }
        }
    }

    public void stopVideoOnly() {
        videoOn = false;
    }

    public void stop() {
        if (living) {
            living = false;
            videoOn = false;
            if (packer != null) {
                packer.stop();
            }
            if (sender != null) {
                sender.stop();
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean switchCamera() {
        frontCamera = !frontCamera;
        if (cameraListener != null) {
            cameraListener.onCameraChange();
        }
        return true;
    }

    public boolean setVideoBps(int bps) {
        videoBps = bps;
        return true;
    }

    public void release() {
        stop();
        packer = null;
        sender = null;
    }

    public boolean isLiving() {
        return living;
    }

    public boolean isVideoOn() {
        return videoOn;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public int getVideoBps() {
        return videoBps;
    }

    public AudioConfiguration getAudioConfiguration() {
        return audioConfiguration;
    }

    public VideoConfiguration getVideoConfiguration() {
        return videoConfiguration;
    }
}
