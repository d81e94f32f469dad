package com.android.recyclerviewchoicemode;

import android.view.View;

import androidx.recyclerview.widget.RebindReportingHolder;

/**
 * A {@link RecyclerView.ViewHolder} implementation that can take advantage of the {@code
 * MultiSelector}.
 *
 * <p>This may be used as a base for implementing selectable item view holders.
 */
public abstract class MultiSelectorBindingHolder extends RebindReportingHolder
    implements SelectableHolder {
  private final MultiSelector mMultiSelector;

  public MultiSelectorBindingHolder(View itemView, MultiSelector multiSelector) {
    super(itemView);
    mMultiSelector = multiSelector;
  }

  @Override
  protected void onRebind() {
    // Runs on every rebind, because a recycled holder may now show a different item; it registers
    // again under the current position and item id.
    mMultiSelector.bindHolder(this, getPosition(), getItemId());
  }
}
