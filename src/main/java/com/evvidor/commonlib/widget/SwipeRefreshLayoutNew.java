package com.evvidor.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the live lists. isOnRefresh tells the list whether a new pull may start a
 * refresh: the list clears it while a refresh runs and sets it again when the data is in.
 */
public class SwipeRefreshLayoutNew extends SwipeRefreshLayout {

    public boolean isOnRefresh = true;

    public SwipeRefreshLayoutNew(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
