package com.evvidor.chatmodule.app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.WfcBaseActivity_ViewBinding;

/**
 * Wires LoginActivity's views and handlers. unbind() must run once, before the activity's views go
 * away.
 */
public class LoginActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private LoginActivity target;

    private View loginView;
    private TextWatcher accountWatcher;
    private View accountView;
    private TextWatcher passwordWatcher;
    private View passwordView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, (target).getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout has no loginButton, so a missing or renamed id fails when binding
        // instead of later.
        view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'login'");
        target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
        loginView = view;
        // Debounced, so a quick double tap does not call login() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.accountEditText, "field 'accountEditText' and method 'inputAccount'");
        target.accountEditText = Utils.castView(view, R.id.accountEditText, "field 'accountEditText'", EditText.class);
        accountView = view;
        // Kept in a field so unbind() can remove this same instance. Only afterTextChanged
        // forwards, passing the full edited text.
        accountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.inputAccount(s);
            }
        };
        ((TextView) view).addTextChangedListener(accountWatcher);
        view = Utils.findRequiredView(source, R.id.passwordEditText, "field 'passwordEditText' and method 'inputPassword'");
        target.passwordEditText = Utils.castView(view, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
        passwordView = view;
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.inputPassword(s);
            }
        };
        ((TextView) view).addTextChangedListener(passwordWatcher);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared first so a second unbind() hits the check above and throws instead of running
        // twice.
        this.target = null;
        target.loginButton = null;
        target.accountEditText = null;
        target.passwordEditText = null;

        this.loginView.setOnClickListener(null);
        this.loginView = null;
        ((TextView) accountView).removeTextChangedListener(accountWatcher);
        accountWatcher = null;

        this.accountView = null;
        ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
        this.passwordWatcher = null;
        this.passwordView = null;

        // The base binding is released last, after this class has detached its own listeners.
        super.unbind();
    }
}
