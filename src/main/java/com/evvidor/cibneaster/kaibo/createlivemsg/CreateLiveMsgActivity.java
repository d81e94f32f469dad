package com.evvidor.cibneaster.kaibo.createlivemsg;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;

/**
 * Host of LiveTabFragment for the route /MainModule/CreateLiveMsgActivity. The live, reserved live and video tabs (LiveTabFragment); opened with child_type, mediaid, seriesid and data to edit an existing item, whose fragments set this activity's result.
 * The fragments start their screens from this activity, so their results are handed on to the fragment.
 */
@Route(path = "/MainModule/CreateLiveMsgActivity")
public class CreateLiveMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_no_toolbar_container, LiveTabFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_no_toolbar_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
