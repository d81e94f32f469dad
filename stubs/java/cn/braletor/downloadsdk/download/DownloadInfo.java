// Stand-in for the braletor download SDK's DownloadInfo: the state of one download task.
package cn.braletor.downloadsdk.download;

public class DownloadInfo {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    String taskKey;
    String url;
    String fileName;
    String targetPath;
    volatile int state = NONE;
    volatile long downloadLength;
    volatile long totalLength = -1;

    public String getTaskKey() {
        return taskKey;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public int getState() {
        return state;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /** Share done, 0..1; 0 while the size is unknown. */
    public float getProgress() {
        return totalLength > 0 ? downloadLength / (float) totalLength : 0f;
    }
}
