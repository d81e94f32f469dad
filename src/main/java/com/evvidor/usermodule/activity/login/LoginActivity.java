/*
 * Hosts the login screen at its ARouter path and places a new LoginFragment into a container
 * layout that has no toolbar.
 */
package com.evvidor.usermodule.activity.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

@Route(path = "/UserModule/LoginActivity")
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_have_no_toobar);
        // replace() puts a fresh LoginFragment in the container each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_no_toolbar_container, LoginFragment.newInstance()).commit();
    }
}
