/*
 * Popup list for the returns tab with three filters: all, state "6" and state "7". A click on an
 * item posts an OrderStateSortEvent with query type ORDER_TYPE_1, highlights only that item and
 * dismisses the popup. OrderManagerActivity turns the event into the sort row's label.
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

public class OrderReturnSort extends AttachPopupView {
    /**
     * Held as fields so every handler can reset the colours of all three items.
     */
    private TextView tv_return_all;
    private TextView tv_return_money;
    private TextView tv_return_goods;

    public OrderReturnSort(@NonNull Context context) {
        super(context);

    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tv_return_all = findViewById(R.id.tv_return_all);
        tv_return_money = findViewById(R.id.tv_return_money);
        tv_return_goods = findViewById(R.id.tv_return_goods);
        // Only the "all" item is highlighted at creation, since no filter has been picked yet.
        tv_return_all.setTextColor(Color.parseColor("#FC1D5D"));


        findViewById(R.id.tv_return_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty state falls to the activity's default branch and resets the label to
                // 全部.
                EventBus.getDefault().post(new OrderStateSortEvent(OrderManagerActivity.ORDER_TYPE_1, ""));
                tv_return_all.setTextColor(Color.parseColor("#FC1D5D"));
                tv_return_money.setTextColor(Color.parseColor("#333333"));
                tv_return_goods.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });
        findViewById(R.id.tv_return_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity shows "6" as 退款.
                EventBus.getDefault().post(new OrderStateSortEvent(OrderManagerActivity.ORDER_TYPE_1, "6"));
                tv_return_all.setTextColor(Color.parseColor("#333333"));
                tv_return_money.setTextColor(Color.parseColor("#FC1D5D"));
                tv_return_goods.setTextColor(Color.parseColor("#333333"));
                dismiss();
            }
        });
        findViewById(R.id.tv_return_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity shows "7" as 退货.
                EventBus.getDefault().post(new OrderStateSortEvent(OrderManagerActivity.ORDER_TYPE_1, "7"));
                tv_return_all.setTextColor(Color.parseColor("#333333"));
                tv_return_money.setTextColor(Color.parseColor("#333333"));
                tv_return_goods.setTextColor(Color.parseColor("#FC1D5D"));
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        // Layout inflated for this popup; it must contain the three item ids used in onCreate.
        return R.layout.order_return_layout;
    }
}
