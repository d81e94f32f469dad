/*
 * Forwards Aria download-completion callbacks to a MaterialTypeFragment: setListener stores the
 * fragment, and each onTaskComplete hands the finished DownloadTask to that fragment's
 * taskComplete method.
 */
package com.evvidor.materialmodule.activity.material;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class MaterialTypeFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private MaterialTypeFragment fragment;

  @Override public void onTaskComplete(DownloadTask task) {
    fragment.taskComplete(task);
  }

  @Override public void setListener(Object obj) {
    this.fragment = (MaterialTypeFragment) obj;
  }
}
