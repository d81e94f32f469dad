/*
 * Popup list for the completed-orders tab with three filters: all, state "9" and state "8". Each
 * item click posts an OrderStateSortEvent with query type ORDER_TYPE_2, recolours the three items
 * so only the chosen one is highlighted, and then dismisses. OrderManagerActivity relabels its
 * sort row from that event.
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

public class OrderOverSort extends AttachPopupView {
    /**
     * Kept as fields so each click handler can recolour all three items, not only the one clicked.
     */
    private TextView tv_over_all;
    private TextView tv_over_overed;
    private TextView tv_over_backmoney;

    public OrderOverSort(@NonNull Context context) {
        super(context);

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_over_all = findViewById(R.id.tv_over_all);
        tv_over_overed = findViewById(R.id.tv_over_overed);
        tv_over_backmoney = findViewById(R.id.tv_over_backmoney);
        // The "all" item starts highlighted because no filter has been chosen yet.
        tv_over_all.setTextColor(Color.parseColor("#FC1D5D"));


        findViewById(R.id.tv_over_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty state string reaches the activity's default branch, which resets that
                // tab's label to 全部.
                EventBus.getDefault().post(new OrderStateSortEvent(OrderManagerActivity.ORDER_TYPE_2, ""));
                tv_over_all.setTextColor(Color.parseColor("#FC1D5D"));
                tv_over_overed.setTextColor(Color.parseColor("#333333"));
                tv_over_backmoney.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });
        findViewById(R.id.tv_over_overed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "9" is shown by the activity as "已完成".
                EventBus.getDefault().post(new OrderStateSortEvent(OrderManagerActivity.ORDER_TYPE_2, "9"));

                tv_over_all.setTextColor(Color.parseColor("#333333"));
                tv_over_overed.setTextColor(Color.parseColor("#FC1D5D"));
                tv_over_backmoney.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });
        findViewById(R.id.tv_over_backmoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "8" is shown by the activity as "已退款".
                EventBus.getDefault().post(new OrderStateSortEvent(OrderManagerActivity.ORDER_TYPE_2, "8"));
                tv_over_all.setTextColor(Color.parseColor("#333333"));
                tv_over_overed.setTextColor(Color.parseColor("#333333"));
                tv_over_backmoney.setTextColor(Color.parseColor("#FC1D5D"));
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // Supplies the layout that the popup inflates; the three item ids looked up in onCreate
        // must exist in it.
        return R.layout.order_over_layout;
    }
}
