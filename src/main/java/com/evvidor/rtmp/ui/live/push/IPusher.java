/*
 * Operations a camera stream pusher exposes: setup, preview, starting and stopping a stream to a
 * URL, release, and switching audio, orientation, camera, resolution and flash.
 */
package com.evvidor.rtmp.ui.live.push;

import android.view.View;

public interface IPusher {

    void initPusherConfig();

    void startPreview();

    void startLive(String url);

    void stopLive();

    void resetCamera();

    void destroy();


    View getSurfaceUI();

    void switchVoice(boolean isOpen);

    void switchOrientation(boolean landscape);

    void switchCamera();

    void switchResolution(int position);

    boolean switchFlashLight(boolean isBackCamera);

    boolean isFlashLightOpen();

    int getPushSpeed();



}
