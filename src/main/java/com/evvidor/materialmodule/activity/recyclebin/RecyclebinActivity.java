/*
 * Hosts the recycle bin screen by loading a container layout without a toolbar and placing a new
 * RecyclebinFragment in it, reachable through its ARouter route path.
 */
package com.evvidor.materialmodule.activity.recyclebin;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.materialmodule.R;

@Route(path = "/MaterialModule/RecyclebinActivity")
public class RecyclebinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_have_no_toobar);
        // Runs on every onCreate, so a recreated activity swaps in a fresh fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_no_toolbar_container, RecyclebinFragment.newInstance())
                .commit();

    }

}
