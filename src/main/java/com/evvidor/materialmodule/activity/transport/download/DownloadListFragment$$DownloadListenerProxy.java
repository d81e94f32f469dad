/*
 * Forwards each download-task event from the Aria scheduler to the matching package-private
 * handler on a DownloadListFragment. setListener must run first to store the fragment; until then
 * obj is null and any callback would throw NullPointerException.
 */
package com.evvidor.materialmodule.activity.transport.download;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadListFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadListFragment obj;

  @Override public void onTaskCancel(DownloadTask task) {
    obj.taskCancel(task);
  }

  @Override public void onTaskStart(DownloadTask task) {
    obj.taskStart(task);
  }

  @Override public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override public void onTaskStop(DownloadTask task) {
    obj.taskStop(task);
  }

  /**
   * The exception is dropped here; taskFail only receives the task.
   */
  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.taskRunning(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  @Override public void onTaskResume(DownloadTask task) {
    obj.taskResume(task);
  }

  @Override public void setListener(Object listener) {
    obj = (DownloadListFragment) listener;
  }
}
