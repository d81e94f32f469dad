/*
 * A DiffUtil callback for two lists. create computes the differences with move detection and
 * dispatches them to a MultiTypeAdapter. Item identity is decided by equals and unchanged content
 * by equal toString output.
 */
package com.evvidor.commonlib.util;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Diffs the old and new items of a list and hands the changes to its adapter.
 */
public class DiffCallback extends DiffUtil.Callback {

    private final List<?> oldList;
    private final List<?> newList;

    public DiffCallback(List<?> oldList, List<?> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    public static void create(List<?> oldList, List<?> newList, MultiTypeAdapter adapter) {
        // Move detection is on (true), so reordered items are reported as moves rather than
        // remove-and-insert.
        DiffUtil.calculateDiff(new DiffCallback(oldList, newList), true).dispatchUpdatesTo(adapter);
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so items are never read from it.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity uses equals, so element types without their own equals match only the same
        // object.
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Contents compare by toString, so any field a bean's toString prints, when changed, marks
        // the item as changed.
        return oldList.get(oldItemPosition).toString().equals(newList.get(newItemPosition).toString());
    }
}
