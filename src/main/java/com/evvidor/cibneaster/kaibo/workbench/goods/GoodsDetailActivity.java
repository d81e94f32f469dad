/*
 * Hosts a GoodsDetailFragment, reached through the router path on the class, and passes on the
 * goods id and edit flag from the launching intent.
 */
package com.evvidor.cibneaster.kaibo.workbench.goods;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;

@Route(path = "/MainModule/GoodsDetailActivity")
public class GoodsDetailActivity extends BaseActivity {

    public static final String GOODS_ID = "goods_id";
    public static final String CHANGE_FLAG = "change_flag";
    private static final String TAG = GoodsDetailActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must provide activity_no_toolbar_container, which the fragment transaction
        // below fills.
        setContentView(R.layout.activity_order_detail);
        String goodsid = getIntent().getStringExtra(GOODS_ID);
        // When the extras are absent, the id is null and the flag is false, which opens the record
        // read-only.
        Boolean changeFlag = getIntent().getBooleanExtra(CHANGE_FLAG,false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_no_toolbar_container,
                        GoodsDetailFragment.newInstance(goodsid,changeFlag))
                .commit();
    }
}
