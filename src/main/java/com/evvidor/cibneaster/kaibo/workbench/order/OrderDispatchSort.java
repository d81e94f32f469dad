/*
 * Drop-down popup, attached to an anchor view by XPopup, for filtering orders by shipping state.
 * Each of its four options posts an OrderStateSortEvent on the default EventBus, then recolours
 * the options so only the chosen one is highlighted, then closes the popup. The list that reacts
 * is whichever component subscribes to that event.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.temp_ts.OrderStateSortEvent;
import com.lxj.xpopup.core.AttachPopupView;

import org.greenrobot.eventbus.EventBus;

public class OrderDispatchSort extends AttachPopupView {

    private TextView tv_dispatch_all;
    private TextView tv_dispatch_send;
    private TextView tv_dispatch_recive;
    private TextView tv_dispatch_confirm_recive;

    public OrderDispatchSort(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_dispatch_all = findViewById(R.id.tv_dispatch_all);
        tv_dispatch_send = findViewById(R.id.tv_dispatch_send);
        tv_dispatch_recive = findViewById(R.id.tv_dispatch_recive);
        tv_dispatch_confirm_recive = findViewById(R.id.tv_dispatch_confirm_recive);

        // The "all" option starts highlighted, matching the empty state filter its click posts.
        tv_dispatch_all.setTextColor(Color.parseColor("#FC1D5D"));
        findViewById(R.id.tv_dispatch_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is 0 in every handler. The second is the state filter: empty
                // for all orders, and "3", "4" and "5" for the other options. These are the same
                // numbers OrderDetailFragment labels as awaiting shipment, awaiting receipt and
                // receipt confirmed.
                EventBus.getDefault().post(new OrderStateSortEvent(0,""));

                // The chosen option gets #FC1D5D and the other three get #333333. Every handler
                // repeats this pattern with its own view highlighted.
                tv_dispatch_all.setTextColor(Color.parseColor("#FC1D5D"));
                tv_dispatch_send.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_recive.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_confirm_recive.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });

        findViewById(R.id.tv_dispatch_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filters to state 3, awaiting shipment.
                EventBus.getDefault().post(new OrderStateSortEvent(0,"3"));

                tv_dispatch_all.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_send.setTextColor(Color.parseColor("#FC1D5D"));
                tv_dispatch_recive.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_confirm_recive.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });

        findViewById(R.id.tv_dispatch_recive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OrderStateSortEvent(0,"4"));

                tv_dispatch_all.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_send.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_recive.setTextColor(Color.parseColor("#FC1D5D"));
                tv_dispatch_confirm_recive.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });

        findViewById(R.id.tv_dispatch_confirm_recive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new OrderStateSortEvent(0,"5"));

                tv_dispatch_all.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_send.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_recive.setTextColor(Color.parseColor("#333333"));
                tv_dispatch_confirm_recive.setTextColor(Color.parseColor("#FC1D5D"));
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain the four tv_dispatch_* ids looked up in onCreate. Otherwise
        // findViewById returns null there and setting the colours fails.
        return R.layout.order_dispatch_layout;
    }
}
