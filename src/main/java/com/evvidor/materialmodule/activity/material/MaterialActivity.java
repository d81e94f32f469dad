/*
 * Opens the normal material browsing screen by placing a MaterialTypeFragment into the
 * toolbar-less container, passing along an integer type read from the launching intent.
 */
package com.evvidor.materialmodule.activity.material;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.materialmodule.R;

@Route(path = "/MaterialModule/MaterialActivity")
public class MaterialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_have_no_toobar);

        // Falls back to 1 when the intent carries no "type" extra.
        int type = getIntent().getIntExtra("type", 1);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_no_toolbar_container, MaterialTypeFragment.newInstance("browse_type_normal", type)).commit();
    }

}
