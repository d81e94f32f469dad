package com.evvidor.chatmodule.kit.contact.viewholder.subheader;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

/**
 * An adapter of a TreeView: the tree's rows plus how its header shows a group.
 */
public abstract class BaseTreeViewAdapter extends BaseExpandableListAdapter {
    protected final TreeView treeView;

    public BaseTreeViewAdapter(TreeView treeView) {
        this.treeView = treeView;
    }

    public abstract void updateHeader(View headerView, int groupPosition, int childPosition, int alpha);
}
