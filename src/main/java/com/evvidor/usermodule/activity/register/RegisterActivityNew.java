/*
 * Each tab is a text view whose selected state marks the active account type. A click calls show,
 * which sets both selections and replaces whatever fragment is in the container with a new
 * RegisterFragment for that type. The first show runs only on a fresh start, because after
 * recreation the fragment manager brings back the last fragment itself.
 */
package com.evvidor.usermodule.activity.register;

import android.os.Bundle;
import android.widget.TextView;

import com.evvidor.commonlib.base.module.BaseActivity;
import com.evvidor.usermodule.R;

/**
 * Registration, opened from the login page. Two tabs show RegisterFragment for a phone number or
 * an email address.
 */
public class RegisterActivityNew extends BaseActivity {

    public static final String REGISTER_TYPE_MOBILE = "mobile";
    public static final String REGISTER_TYPE_EMAIL = "email";

    private TextView tabMobile;
    private TextView tabEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new);
        findViewById(R.id.register_back).setOnClickListener(v -> finish());
        tabMobile = findViewById(R.id.register_tab_mobile);
        tabEmail = findViewById(R.id.register_tab_email);
        tabMobile.setOnClickListener(v -> show(REGISTER_TYPE_MOBILE));
        tabEmail.setOnClickListener(v -> show(REGISTER_TYPE_EMAIL));
        if (savedInstanceState == null) {
            show(REGISTER_TYPE_MOBILE);
        }
    }

    private void show(String type) {
        tabMobile.setSelected(REGISTER_TYPE_MOBILE.equals(type));
        tabEmail.setSelected(REGISTER_TYPE_EMAIL.equals(type));
        // replace keeps a single form in the container; because every call builds a new fragment,
        // tapping the current tab again discards what was typed. commit runs the change
        // asynchronously.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.register_container, RegisterFragment.newInstance(type))
                .commit();
    }
}
