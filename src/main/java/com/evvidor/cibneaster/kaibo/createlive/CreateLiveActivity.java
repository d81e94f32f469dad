package com.evvidor.cibneaster.kaibo.createlive;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evvidor.cibneaster.R;
import com.evvidor.commonlib.base.module.BaseActivity;

/**
 * Host of CreateLiveFragment for the route /MainModule/CreateLiveActivity. Creates a live room, or edits one when the intent carries is_update=true (CreateLiveFragment reads the extras from this activity's intent).
 * The fragments start their screens from this activity, so their results are handed on to the fragment.
 */
@Route(path = "/MainModule/CreateLiveActivity")
public class CreateLiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_no_toolbar_container, CreateLiveFragment.newInstance())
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
