/*
 * Stand-in for SopCast's CameraListener, which can't be had here: told when the camera opens,
 * fails to open or changes.
 */
package com.garbeto.sopcastsdk.camera;

public interface CameraListener {
    int CAMEAR_NOT_SUPPORT = 1;
    int NO_CAMERA = 2;
    int CAMERA_DISABLED = 3;
    int CAMERA_OPEN_FAILED = 4;

    void onOpenSuccess();

    void onOpenFail(int error);

    void onCameraChange();
}
