// Stand-in for the braletor download SDK's DownloadListener: progress, end and failure of one
// download task, told on the main thread.
package cn.braletor.downloadsdk.listener;

import cn.braletor.downloadsdk.download.DownloadInfo;

public abstract class DownloadListener {
    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    /**
     * errorState: 1 network, 2 server (not 2xx), 3 broken partial file, 4 read/write, 5 unknown.
     */
    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, int errorState, Exception error);

    public void onAdd(DownloadInfo downloadInfo) {
    }

    public void onRemove(DownloadInfo downloadInfo) {
    }
}
