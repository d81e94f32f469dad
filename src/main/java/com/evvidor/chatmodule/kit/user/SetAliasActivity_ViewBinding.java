/*
 * Hooks the alias text field in SetAliasActivity so that every text change calls
 * onAliasEditTextChange, and takes the hook away on unbind. The one-argument constructor searches
 * the activity window's decor view. The view and the watcher are both kept, because removing the
 * watcher later needs that same instance.
 */
package com.evvidor.chatmodule.kit.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;

public class SetAliasActivity_ViewBinding implements Unbinder {
    private SetAliasActivity target;

    private View aliasEditTextView;
    private TextWatcher aliasEditTextWatcher;

    public SetAliasActivity_ViewBinding(SetAliasActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetAliasActivity_ViewBinding(SetAliasActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.aliasEditText, "method 'onAliasEditTextChange'");
        aliasEditTextView = view;
        aliasEditTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged forwards the change; it fires for typing and also for text
                // set from code.
                target.onAliasEditTextChange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(aliasEditTextWatcher);
    }

    @Override
    public void unbind() {
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ((TextView) aliasEditTextView).removeTextChangedListener(aliasEditTextWatcher);
        // The watcher was removed above while both references still held; the references are
        // cleared only after that.
        aliasEditTextWatcher = null;
        aliasEditTextView = null;
    }
}
