/*
 * Hosts the personal-center screen. The activity sets a layout with no toolbar and fills its
 * container with a new MineFragment, which does all of the loading and display.
 */
package com.evvidor.usermodule.activity.mine;

import android.os.Bundle;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

/**
 * des：个人中心页面
 */
public class MineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_have_no_toobar);

        getSupportFragmentManager().beginTransaction().replace
                (R.id.activity_no_toolbar_container, MineFragment.newInstance()).commit();

    }
}
