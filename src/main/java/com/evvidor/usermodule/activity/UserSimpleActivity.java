/*
 * Hosts the login screen: a layout without a toolbar whose container is filled with a new
 * LoginFragment when the activity is created.
 */
package com.evvidor.usermodule.activity;

import android.os.Bundle;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;
import com.evvidor.usermodule.activity.login.LoginFragment;

public class UserSimpleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_have_no_toobar);
        // replace rather than add, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_no_toolbar_container, LoginFragment.newInstance())
                .commit();
    }
}
