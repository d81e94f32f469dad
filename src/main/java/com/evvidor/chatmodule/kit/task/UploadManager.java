/*
 * Process-wide registry that keeps one UploadTask per local file path and shares its events among
 * every caller that asked to upload that path. The first upload call builds a task whose internal
 * listener registers it in taskMap and listenMap on start and forwards each event to the path's
 * listener list. That listener drops the task from taskMap on stop, cancel, failure or completion,
 * and also drops its listeners except on stop. Later calls for a path that is still registered
 * join the existing list. Callbacks arrive on the caller's thread for start and cancel and on
 * RxJava IO threads for the rest.
 */
package com.evvidor.chatmodule.kit.task;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadManager {

    /**
     * Keyed by UploadTask.getKey(), the file path; an entry appears only once the task reports
     * taskStart.
     */
    private Map<String, UploadTask> taskMap;
    /**
     * The internal taskStart replaces this path's list with a fresh one-element list each time the
     * task starts.
     */
    private Map<String, List<OnFileUploadListener>> listenMap;

    private static String TAG = "UploadManager";


    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile UploadManager uploadManager;

    private UploadManager() {
        this.taskMap = new ArrayMap<>();
        this.listenMap = new ArrayMap<>();
    }

    public static UploadManager getInstance() {
        if (uploadManager == null) {
            synchronized (UploadManager.class) {
                if (uploadManager == null) {
                    uploadManager = new UploadManager();
                }
            }
        }
        return uploadManager;
    }


    public void upload(String path, String CorpId, String uploadFolder, String filename, OnFileUploadListener listener) {
        // Only finds a task that has started and has not yet stopped, been cancelled, failed or
        // completed, since each of those callbacks removes it from taskMap.
        UploadTask task = taskMap.get(path);
        if (task == null) {
            task = new UploadTask(path, CorpId, uploadFolder, filename, new OnFileUploadListener() {
                @Override
                public void taskStart(UploadTask task) {
                    // Runs synchronously inside task.create() below, so a new task is registered
                    // before upload returns.
                    taskMap.put(task.getKey(), task);
                    List<OnFileUploadListener> taskListener = new ArrayList<>();
                    taskListener.add(listener);
                    listenMap.put(task.getKey(), taskListener);
                    listener.taskStart(task);
                }

                @Override
                public void taskStop(UploadTask task) {
                    // Unlike cancel, failure and completion, stop leaves the listener list in
                    // listenMap; the next taskStart for that path replaces it.
                    taskMap.remove(task.getKey());
                    List<OnFileUploadListener> listenerList = listenMap.get(task.getKey());
                    if (listenerList != null)
                        for (OnFileUploadListener l : listenerList) {
                            l.taskStop(task);
                        }
                }

                @Override
                public void taskRunning(UploadTask task) {
                    List<OnFileUploadListener> listenerList = listenMap.get(task.getKey());
                    if (listenerList != null)
                        for (OnFileUploadListener l : listenerList) {
                            l.taskRunning(task);
                        }
                }

                @Override
                public void taskCancle(UploadTask task) {
                    taskMap.remove(task.getKey());
                    List<OnFileUploadListener> listenerList = listenMap.get(task.getKey());
                    if (listenerList != null)
                        for (OnFileUploadListener l : listenerList) {
                            l.taskCancle(task);
                        }
                    listenMap.remove(task.getKey());

                }

                @Override
                public void taskFail(UploadTask task) {
                    taskMap.remove(task.getKey());
                    List<OnFileUploadListener> listenerList = listenMap.get(task.getKey());
                    if (listenerList != null)
                        for (OnFileUploadListener l : listenerList) {
                            l.taskFail(task);
                        }
                    listenMap.remove(task.getKey());
                }

                @Override
                public void taskComplete(UploadTask task) {
                    taskMap.remove(task.getKey());
                    List<OnFileUploadListener> listenerList = listenMap.get(task.getKey());
                    if (listenerList != null)
                        for (OnFileUploadListener l : listenerList) {
                            l.taskComplete(task);
                        }
                    listenMap.remove(task.getKey());
                }
            });
        } else {
            // Joining a registered task: the new listener is appended to the shared list and told
            // about the start directly, because the task's own taskStart has already fired.
            List<OnFileUploadListener> listeners = listenMap.get(task.getKey());
            if (listeners != null) {
                listeners.add(listener);
                listenMap.put(task.getKey(), listeners);
            }
            listener.taskStart(task);
        }
        // create() returns at once while the task is running; otherwise it starts or restarts the
        // upload.
        task.create();
    }

    public void cancle(String path) {
        // Does nothing for an unregistered path; otherwise the task's cancel callback removes it
        // and its listeners from both maps.
        UploadTask task = taskMap.get(path);
        if (task != null)
            task.cancle();
    }

    public boolean isTaskRuning(String key) {
        // False both for unknown paths and for registered tasks whose running flag was cleared,
        // e.g. by pause().
        UploadTask task = taskMap.get(key);
        if (task != null) {
            return task.isIsruning();
        }
        return false;
    }

}
