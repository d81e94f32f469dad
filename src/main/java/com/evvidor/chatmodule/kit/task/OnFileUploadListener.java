/*
 * Lifecycle callbacks for an UploadTask; UploadManager implements one to fan each event out to the
 * listeners registered for a file path.
 */
package com.evvidor.chatmodule.kit.task;

public interface OnFileUploadListener {
    void taskStart(UploadTask task);

    void  taskStop(UploadTask task);

    void  taskRunning(UploadTask task);

    void taskCancle(UploadTask task);

    void taskFail(UploadTask task);

    void taskComplete(UploadTask task);

}
