package com.android.recyclerviewchoicemode;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link WeakHolderTracker} maintains weak references to SelectableHolders,
 * clearing the reference if the holders are recycled,
 * or if their adapter position changes.
 * @see #bindHolder(SelectableHolder, int)
 */
class WeakHolderTracker {
  /**
   * Keyed by adapter position. Weak references let recycled holders be collected without this
   * tracker keeping them alive.
   */
  private SparseArray<WeakReference<SelectableHolder>> mHoldersByPosition;

  WeakHolderTracker() {
    mHoldersByPosition = new SparseArray<WeakReference<SelectableHolder>>();
  }

  /**
   * Gets a ViewHolder for a given position.
   * If no ViewHolder exists for the position or if the held ViewHolder is no longer valid,
   * this method will return null.  Callers should consult the adapter in this case.
   *
   * @param position Position to get ViewHolder for
   * @return A ViewHolder object that corresponds to the given position or
   * null if none can be found
   */
  public SelectableHolder getHolder(int position) {
    WeakReference<SelectableHolder> weakRef = mHoldersByPosition.get(position);
    if (weakRef == null) {
      return null;
    }

    SelectableHolder holder = weakRef.get();
    // A holder rebound elsewhere still exists but no longer belongs under this key, so both cases
    // drop the entry and return null.
    if (holder == null || holder.getPosition() != position) {
      // ViewHolder has been reclaimed, or repurposed.
      // Drop our reference.
      mHoldersByPosition.remove(position);
      return null;
    }

    return holder;
  }

  /**
   * Associates a ViewHolder with this tracker. This tracker and the
   * RecyclerView use ViewHolders to determine which items are visible
   * within the RecyclerView and the position of the views within the adapter.
   *
   * @param holder
   *    The ViewHolder being bound.
   * @param position
   *    The position that holder is bound to.
   */
  public void bindHolder(SelectableHolder holder, int position) {
    // Replaces any holder previously tracked at this position.
    mHoldersByPosition.put(position, new WeakReference<SelectableHolder>(holder));
  }

  /**
   * Returns all of the currently tracked ViewHolders.
   *
   * @see #getHolder(int)
   */
  public List<SelectableHolder> getTrackedHolders() {
    // Returns a new list, which is empty when nothing is tracked.
    ArrayList<SelectableHolder> holders = new ArrayList<SelectableHolder>();

    for (int i = mHoldersByPosition.size() - 1; i >= 0; i--) {
      // Goes through getHolder so that collected or repositioned holders are skipped.
      SelectableHolder holder = getHolder(mHoldersByPosition.keyAt(i));
      if (holder != null) {
        holders.add(0, holder);
      }
    }

    return holders;
  }
}
