package com.evvidor.cibneaster.kaibo.workbench.goods;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;

/**
 * Host of GoodsItemMoreFragment, the more-actions menu of one goods item, for the route
 * /MainModule/GoodsItemMoreActivity; the list passes the item's position. The fragment finishes it.
 */
@Route(path = "/MainModule/GoodsItemMoreActivity")
public class GoodsItemMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_no_toolbar_container,
                            GoodsItemMoreFragment.newInstance(getIntent().getIntExtra("position", 0)))
                    .commit();
        }
    }
}
