/*
 * Relays Aria's download-completion callback to a MaterialFragment: setListener stores the target
 * cast to MaterialFragment, and each onTaskComplete calls its taskComplete, so setListener must
 * run first.
 */
package com.evvidor.materialmodule.activity.material;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Forwards Aria download completion callbacks to MaterialFragment.
 */
public final class MaterialFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {

  private MaterialFragment obj;

  @Override public void setListener(Object targetObj) {
    obj = (MaterialFragment) targetObj;
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }
}
