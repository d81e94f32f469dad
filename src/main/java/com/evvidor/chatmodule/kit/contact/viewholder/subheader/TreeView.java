package com.evvidor.chatmodule.kit.contact.viewholder.subheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An expandable list with a header view above it that shows the group at the top (the adapter
 * fills it in updateHeader).
 */
public class TreeView extends ExpandableListView {
    private View headerView;

    public TreeView(Context context) {
        super(context);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public View getHeaderView() {
        return headerView;
    }

    /** Shows the group and child at the top in the header view. */
    public void updateHeader(int groupPosition, int childPosition) {
        if (headerView != null && getExpandableListAdapter() instanceof BaseTreeViewAdapter) {
            ((BaseTreeViewAdapter) getExpandableListAdapter()).updateHeader(headerView, groupPosition, childPosition, 1);
        }
    }
}
