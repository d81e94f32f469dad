/*
 * Order details screen. It reads the order number from its launch Intent and hosts an
 * OrderDetailFragment built from that number. ARouter can open it through the route path declared
 * on the class.
 */
package com.evvidor.cibneaster.kaibo.workbench.order;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;

/**
 * 订单详情。
 */
@Route(path = "/MainModule/OrderDetailActivity")
public class OrderDetailActivity extends BaseActivity {

    private static final String TAG = "OrderDetailActivity";

    /**
     * Intent extra key for the order number. The fragment reuses the same key in its arguments
     * Bundle.
     */
    public static final String ORDER_NO = "order_no";
    public static final String ORDERBEAN = "orderbean";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        Intent intent = getIntent();
        String orderNo = intent.getStringExtra(ORDER_NO);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_no_toolbar_container, OrderDetailFragment.newInstance(orderNo))
                .commit();
    }

}
