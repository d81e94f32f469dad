package com.android.recyclerviewchoicemode;

import android.view.View;

/**
 * A selectable holder whose item view shows the state: the view is activated while its item is
 * selected. Subclasses draw the activated state (SelectView swaps the background).
 */
public class SwappingHolder extends MultiSelectorBindingHolder {
    private boolean mIsSelectable;

    public SwappingHolder(View itemView, MultiSelector multiSelector) {
        super(itemView, multiSelector);
    }

    @Override
    public boolean isSelectable() {
        return mIsSelectable;
    }

    @Override
    public void setSelectable(boolean isSelectable) {
        mIsSelectable = isSelectable;
    }

    @Override
    public boolean isActivated() {
        return itemView.isActivated();
    }

    @Override
    public void setActivated(boolean isActivated) {
        itemView.setActivated(isActivated);
    }
}
