/*
 * Base LinearLayout for the detail headers. It holds the current DetailSeriesItem and a separate
 * livestate string, and it can attach a click handler to an edit view. When that view is tapped,
 * the handler uses ARouter to open CreateLiveMsgActivity for the current item and state.
 * Subclasses call addData to store the item and addEditOnClickListener to wire up their edit view.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.commonlib.bean.homelive.DetailSeriesItem;

public class DetailLiveTitleBas extends LinearLayout {
    /**
     * Public and replaced on each addData call. The click handler reads it when tapped, not when
     * it was attached.
     */
    public DetailSeriesItem data;
    /**
     * Set only by setLivestate, never taken from data. Until a caller sets it, a tap on the edit
     * view does nothing.
     */
    private String livestate;

    public DetailLiveTitleBas(Context context) {
        super(context);
    }

    public DetailLiveTitleBas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLiveTitleBas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addData(final DetailSeriesItem data) {
        this.data = data;
    }

    public void setLivestate(final String livestate) {
        this.livestate = livestate;
    }

    /**
     * The listener reads data and livestate at click time, so it can be attached before either is
     * set.
     */
    protected void addEditOnClickListener(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The states "video", "end" and "pending" go to the same route and differ only in
                // child_type, and any other state is ignored. mediaid and seriesid must be numeric
                // strings, or parseInt throws NumberFormatException. The view's context must be a
                // BaseActivity for the cast to work, and request code 1000 sends the result to
                // that activity.
                if (data != null && livestate != null) {
                    switch (livestate) {
                        case "video":
                            ARouter.getInstance().build("/MainModule/CreateLiveMsgActivity")
                                    .withString("child_type", "video")
                                    .withInt("mediaid", Integer.parseInt(data.getMediaid()))
                                    .withInt("seriesid", Integer.parseInt(data.getSeriesid()))
                                    .withSerializable("data", data)
                                    .navigation((BaseActivity) getContext(), 1000);
                            break;
                        case "end":
                            ARouter.getInstance().build("/MainModule/CreateLiveMsgActivity")
                                    .withString("child_type", "end")
                                    .withInt("mediaid", Integer.parseInt(data.getMediaid()))
                                    .withInt("seriesid", Integer.parseInt(data.getSeriesid()))
                                    .withSerializable("data", data)
                                    .navigation((BaseActivity) getContext(), 1000);
                            break;
                        case "pending":
                            ARouter.getInstance().build("/MainModule/CreateLiveMsgActivity")
                                    .withString("child_type", "pending")
                                    .withInt("mediaid", Integer.parseInt(data.getMediaid()))
                                    .withInt("seriesid", Integer.parseInt(data.getSeriesid()))
                                    .withSerializable("data", data)
                                    .navigation((BaseActivity) getContext(), 1000);
                            break;
                    }
                }
            }
        });
    }
}
