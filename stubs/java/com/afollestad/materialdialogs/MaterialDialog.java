/*
 * Stand-in for material-dialogs' MaterialDialog and its Builder (the 0.9 line on Maven Central is
 * built on the pre-AndroidX support library, which this app does not have). A plain dialog with a
 * title, a message, an optional custom view or spinner, and a positive (android.R.id.button1) and
 * negative (android.R.id.button2) button; a button runs its callback, then closes the dialog.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected final Builder builder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context c = builder.context;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 36, 48, 24);
        root.setBackgroundColor(Color.WHITE);
        if (builder.title != null) {
            TextView title = new TextView(c);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setTextColor(Color.BLACK);
            root.addView(title);
        }
        if (builder.progress) {
            root.addView(new ProgressBar(c));
        }
        if (builder.content != null) {
            TextView content = new TextView(c);
            content.setText(builder.content);
            // A color of 0 keeps the default text color here, whereas material-dialogs applies
            // whatever contentColor was set, so 0 there gives fully transparent text.
            if (builder.contentColor != 0) {
                content.setTextColor(builder.contentColor);
            }
            root.addView(content);
        }
        if (builder.customView != null) {
            if (builder.customView.getParent() != null) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            root.addView(builder.customView);
        }
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        addButton(buttons, android.R.id.button2, builder.negativeText, builder.negativeColor,
                builder.onNegative, DialogAction.NEGATIVE);
        addButton(buttons, android.R.id.button1, builder.positiveText, builder.positiveColor,
                builder.onPositive, DialogAction.POSITIVE);
        root.addView(buttons);
        setContentView(root);
        if (builder.dismissListener != null) {
            setOnDismissListener(builder.dismissListener);
        }
    }

    private void addButton(LinearLayout buttons, int id, CharSequence text, int color,
                           SingleButtonCallback callback, DialogAction action) {
        if (text == null) {
            return;
        }
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setPadding(24, 24, 24, 24);
        if (color != 0) {
            button.setTextColor(color);
        }
        button.setOnClickListener(v -> {
            if (callback != null) {
                callback.onClick(this, action);
            }
            dismiss();
        });
        buttons.addView(button);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected int contentColor;
        protected View customView;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected int positiveColor;
        protected int negativeColor;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected DialogInterface.OnDismissListener dismissListener;
        protected boolean progress;
        protected int inputType = -1;
        protected GravityEnum itemsGravity = GravityEnum.START;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        /**
         * wrapInScrollView is ignored and the view is added as it is, whereas material-dialogs
         * puts it inside a ScrollView when that argument is true.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** An indeterminate spinner when the first argument is true. */
        public Builder progress(boolean indeterminate, int max) {
            // Both arguments are ignored, so a spinning indeterminate ProgressBar is always shown.
            // Material-dialogs instead shows a horizontal bar running up to max when indeterminate
            // is false.
            this.progress = true;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder itemsGravity(GravityEnum gravity) {
            this.itemsGravity = gravity;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
