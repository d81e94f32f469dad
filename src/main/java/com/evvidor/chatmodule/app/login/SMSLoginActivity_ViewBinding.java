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
 * Wires SMSLoginActivity's views and handlers. unbind() must run exactly once, while the bound
 * views still exist.
 */
public class SMSLoginActivity_ViewBinding extends WfcBaseActivity_ViewBinding {
    private SMSLoginActivity target;

    private View loginView;
    private TextWatcher phoneNumberWatcher;
    private View phoneNumberView;
    private TextWatcher authCodeWatcher;
    private View authCodeView;
    private View requestAuthCodeView;

    public SMSLoginActivity_ViewBinding(SMSLoginActivity target) {
        // Uses the decor view as the search root, so setContentView must already have run.
        this(target, (target).getWindow().getDecorView());
    }

    public SMSLoginActivity_ViewBinding(final SMSLoginActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from the layout, so a renamed view fails
        // at bind time.
        view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'login'");
        target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
        loginView = view;
        // Debounced, so a double tap does not send two login requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.phoneNumberEditText, "field 'phoneNumberEditText' and method 'inputPhoneNumber'");
        target.phoneNumberEditText = Utils.castView(view, R.id.phoneNumberEditText, "field 'phoneNumberEditText'", EditText.class);
        phoneNumberView = view;
        // Stored so unbind() can remove the exact watcher added here. Only afterTextChanged
        // reports the new phone number.
        phoneNumberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.inputPhoneNumber(s);
            }
        };
        ((TextView) view).addTextChangedListener(phoneNumberWatcher);
        view = Utils.findRequiredView(source, R.id.authCodeEditText, "field 'authCodeEditText' and method 'inputAuthCode'");
        target.authCodeEditText = Utils.castView(view, R.id.authCodeEditText, "field 'authCodeEditText'", EditText.class);
        authCodeView = view;
        // Same pattern as the phone watcher: the field lets unbind() detach it, and only
        // afterTextChanged forwards.
        authCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                target.inputAuthCode(s);
            }
        };
        ((TextView) view).addTextChangedListener(authCodeWatcher);
        view = Utils.findRequiredView(source, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton' and method 'requestAuthCode'");
        target.requestAuthCodeButton = Utils.castView(view, R.id.requestAuthCodeButton, "field 'requestAuthCodeButton'", Button.class);
        requestAuthCodeView = view;
        // Debounced like login, so a double tap does not request two auth codes at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.requestAuthCode();
            }
        });
    }

    @Override
    public void unbind() {
        SMSLoginActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target first makes any repeated unbind() throw "Bindings already cleared."
        this.target = null;
        target.loginButton = null;
        target.phoneNumberEditText = null;
        target.authCodeEditText = null;
        target.requestAuthCodeButton = null;

        this.loginView.setOnClickListener(null);
        this.loginView = null;
        ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberWatcher);
        phoneNumberWatcher = null;

        this.phoneNumberView = null;
        ((TextView) authCodeView).removeTextChangedListener(authCodeWatcher);
        this.authCodeWatcher = null;
        this.authCodeView = null;
        // Dropping the click listener stops a late click from calling requestAuthCode() on a
        // torn-down activity.
        requestAuthCodeView.setOnClickListener(null);

        this.requestAuthCodeView = null;

        // Called last, so the base class's bindings outlive this class's teardown.
        super.unbind();
    }
}
