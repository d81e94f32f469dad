/*
 * Callbacks an upload task fires as it starts, stops, reports progress, is cancelled, fails or
 * completes.
 */
package com.evvidor.materialmodule.activity.transport.upload.task;

public interface OnFileUploadListener {
    void taskStart(UploadTask task);
    void taskStop(UploadTask task);
    void taskRunning(UploadTask task);
    void taskCancle(UploadTask task);
    void taskFail(UploadTask task);
    void taskComplete(UploadTask task);
}
