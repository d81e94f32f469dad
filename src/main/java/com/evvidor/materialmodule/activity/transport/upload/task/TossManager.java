/*
 * Keeps one shared registry of upload tasks and a list of outside listeners. upload(...) either
 * returns the task already stored under the local path or builds a new UploadTask. The new task's
 * callback passes every event on to each registered listener and then updates the shared map:
 * start stores the task, and stop, cancel, failure and completion remove the entry under the
 * task's key. cancle, delete and pause look a task up by key and act on it. upload does not start
 * the task, so the caller runs create() on the result.
 */
package com.evvidor.materialmodule.activity.transport.upload.task;

import android.util.ArrayMap;

import com.evvidor.materialmodule.bean.UploadHistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TossManager {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile TossManager tossManager;
    private static String TAG = TossManager.class.getSimpleName();
    /**
     * Copy-on-write, so callbacks arriving on upload threads can iterate while another thread adds
     * or removes listeners.
     */
    private List<OnFileUploadListener> onFileUploadListeners= new CopyOnWriteArrayList<>();
    /**
     * Wrapped in synchronizedMap since the task callbacks below can run on background scheduler
     * threads while cancle, delete and pause read it from the calling thread.
     */
    private Map<String, UploadTask> taskMap = Collections.synchronizedMap(new ArrayMap<String, UploadTask>());

    private TossManager() {
    }

    public static TossManager getInstance() {
        if (tossManager == null) {
            synchronized (TossManager.class) {
                if (tossManager == null) {
                    tossManager = new TossManager();
                }
            }
        }
        return tossManager;
    }

    /**
     * Rebuilds the arguments from a saved history record, so its filePath becomes the lookup key;
     * a null bean throws NullPointerException.
     */
    public UploadTask upload(UploadHistoryBean uploadHistoryBean) {
        return  upload(uploadHistoryBean.filePath,uploadHistoryBean.corpid,uploadHistoryBean.subid,uploadHistoryBean.uid,
                uploadHistoryBean.groupid,uploadHistoryBean.uploadPath, uploadHistoryBean.fileName) ;
    }

    public UploadTask upload(final String localPath,String corpid,String subid,String uid,String groupid, String cloudPath,
                             String fileName) {
        // A task enters taskMap only when its start callback fires, so two calls made before
        // create() each build a separate task.
        UploadTask task = taskMap.get(localPath);
        if (task == null) {
            task = new UploadTask(localPath,corpid,subid,uid,groupid,cloudPath,fileName,
                    new OnFileUploadListener() {
                        @Override
                        public void taskStart(UploadTask task) {
                            // Outside listeners hear about the start before the task becomes
                            // visible in taskMap.
                            for (OnFileUploadListener listener : onFileUploadListeners) {
                                listener.taskStart(task);
                            }
                            taskMap.put(localPath, task);
                        }

                        @Override
                        public void taskStop(UploadTask task) {
                            for (OnFileUploadListener listener : onFileUploadListeners) {
                                listener.taskStop(task);
                            }
                            taskMap.remove(task.getKey());
                        }

                        @Override
                        public void taskRunning(UploadTask task) {
                            for (OnFileUploadListener listener : onFileUploadListeners) {
                                listener.taskRunning(task);
                            }
                        }


                        @Override
                        public void taskCancle(UploadTask task) {
                            for (OnFileUploadListener listener : onFileUploadListeners) {
                                listener.taskCancle(task);
                            }
                            taskMap.remove(task.getKey());
                        }

                        @Override
                        public void taskFail(UploadTask task) {
                            for (OnFileUploadListener listener : onFileUploadListeners) {
                                listener.taskFail(task);
                            }
                            taskMap.remove(task.getKey());
                        }


                        @Override
                        public void taskComplete(UploadTask task) {
                            for (OnFileUploadListener listener : onFileUploadListeners) {
                                listener.taskComplete(task);
                            }
                            taskMap.remove(task.getKey());
                        }
                    });
        }
        return task;
    }


    /**
     * 取消指定文件的上传
     */
    public void cancle(String key) {
        // Does nothing when no task is registered under key; the task then reports the
        // cancellation through its own callback.
        UploadTask task = taskMap.get(key);
        if (task != null) {
            task.cancle();
        }
    }

    /**
     * 删除文件
     */
    public void delete(String key) {
        // Unlike cancle, the task's delete() fires no callback, so listeners are not told and the
        // map entry is left as it is.
        UploadTask task = taskMap.get(key);
        if (task != null) {
            task.delete();
        }
    }

    public void pause(String key) {
        // Pausing fires no callback itself; an upload loop that is running and sees its call
        // aborted reports taskStop instead.
        UploadTask task = taskMap.get(key);
        if (task != null) {
            task.pause();
        }
    }

    public void addOnFileUploadListener(OnFileUploadListener listener) {
        // Null listeners are ignored, so the relay loops never call into null.
        if (listener != null) {
            onFileUploadListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(OnFileUploadListener listener) {
        if (listener != null) {
            onFileUploadListeners.remove(listener);
        }
    }
}
