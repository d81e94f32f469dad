package com.evvidor.materialmodule.activity.material;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Forwards Aria completion callbacks to the fragment registered through setListener.
 */
public final class MaterialTypeFragment$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private MaterialTypeFragment fragment;

  @Override public void onTaskComplete(DownloadTask task) {
    fragment.taskComplete(task);
  }

  @Override public void setListener(Object obj) {
    this.fragment = (MaterialTypeFragment) obj;
  }
}
