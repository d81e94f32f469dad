/*
 * Binds a LiveInputPanel's fields to views found under a source view and forwards clicks and text
 * edits on those views to the panel's methods. The constructor looks up each required view by id,
 * assigns it to the panel, and attaches a debounced click listener to the image view and a text
 * watcher to the edit text. unbind reverses this once, nulling the panel's fields and detaching
 * both listeners, which it reaches through the two saved source views.
 */
package com.evvidor.chatmodule.kit.conversation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvidor.chatmodule.R;
import com.evvidor.chatmodule.kit.widget.KeyboardHeightFrameLayout;
import com.evvidor.chatmodule.kit.widget.ViewPagerFixed;
import com.lqr.emoji.EmotionLayout;

public class LiveInputPanel_ViewBinding implements Unbinder {
    private LiveInputPanel target;

    private View imgImageViewSource;
    private View editTextSource;
    private TextWatcher editTextWatcher;

    public LiveInputPanel_ViewBinding(LiveInputPanel target) {
        // Uses the panel itself as the root to search, so the panel must already hold the inflated
        // layout.
        this(target, target);
    }

    public LiveInputPanel_ViewBinding(final LiveInputPanel target, View source) {
        this.target = target;
        View view;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.inputContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.inputContainerLinearLayout, "field 'inputContainerLinearLayout'", LinearLayout.class);
        target.disableInputTipTextView = Utils.findRequiredViewAsType(source, R.id.disableInputTipTextView, "field 'disableInputTipTextView'", TextView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", ImageView.class);
        target.emotionContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.emotionContainerFrameLayout, "field 'emotionContainerFrameLayout'", KeyboardHeightFrameLayout.class);
        target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotionLayout, "field 'emotionLayout'", EmotionLayout.class);

        target.extContainerFrameLayout = Utils.findRequiredViewAsType(source, R.id.extContainerContainerLayout, "field 'extContainerFrameLayout'", KeyboardHeightFrameLayout.class);
        target.extViewPager = Utils.findRequiredViewAsType(source, R.id.conversationExtViewPager, "field 'extViewPager'", ViewPagerFixed.class);

        // Looked up once and cast separately because this view feeds both a field and a click
        // handler.
        view = Utils.findRequiredView(source, R.id.imgImageView, "field 'imgImageView' and method 'onImgImageViewClick'");
        target.imgImageView = Utils.castView(view, R.id.imgImageView, "field 'imgImageView'", ImageView.class);
        imgImageViewSource = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap
        // reaches onImgImageViewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onImgImageViewClick();
            }
        });

        // Only the listener matters here, so the edit text is not stored on the panel.
        view = Utils.findRequiredView(source, R.id.editText, "method 'onInputTextChanged' and method 'afterInputTextChanged'");
        editTextSource = view;
        // Kept in a field because removeTextChangedListener needs this same instance.
        editTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                target.onInputTextChanged(text, start, before, count);
            }
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                target.afterInputTextChanged(editable);
            }
        };
        ((TextView) view).addTextChangedListener(editTextWatcher);

    }

    @Override
    public void unbind() {
        LiveInputPanel target = this.target;
        // A null target marks bindings already cleared, so a second unbind fails loudly instead of
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.inputContainerLinearLayout = null;
        target.disableInputTipTextView = null;
        target.sendButton = null;
        target.emotionContainerFrameLayout = null;
        target.emotionLayout = null;
        target.extContainerFrameLayout = null;
        target.extViewPager = null;
        target.imgImageView = null;

        // Detaching the listeners drops their captured reference to the panel, so views that
        // outlive it do not keep it reachable.
        imgImageViewSource.setOnClickListener(null);
        imgImageViewSource = null;
        ((TextView) editTextSource).removeTextChangedListener(editTextWatcher);
        editTextWatcher = null;
        editTextSource = null;
    }
}
