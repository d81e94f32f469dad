package com.android.recyclerviewchoicemode;

/**
* An interface defining a {@link RecyclerView.ViewHolder}
 * implementation that can take advantage of the
 * {@link MultiSelector}.
 */
public interface SelectableHolder {

  /** Returns the position the ViewHolder is bound to */
  int getPosition();

  /** Returns the ID of the item the ViewHolder is bound to */
  long getItemId();

  /** Returns selectable state for this ViewHolder. */
  boolean isSelectable();

  /** Sets the selectable state for this ViewHolder. */
  void setSelectable(boolean canSelect);

  /** Returns activation state for this ViewHolder. */
  boolean isActivated();

  /** Sets the activation state for this ViewHolder. */
  void setActivated(boolean isActivated);
}
