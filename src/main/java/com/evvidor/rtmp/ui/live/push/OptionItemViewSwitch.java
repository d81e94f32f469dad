/*
 * A row view that inflates a layout holding a title text and a switch into itself, then passes
 * title text, checked state and change listener on to those two children. All three constructors
 * go through init, so both children exist before any setter can run; the two-argument and
 * three-argument forms also read the title from XML.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.lake.librestreaming.sample.R;

/**
 * Option row like OptionItemView, with a switch in place of the description: a title from the
 * OptionItemView title attribute or setTitle, and an on/off state.
 */
public class OptionItemViewSwitch extends LinearLayout {

    private TextView titleTextView;
    private CompoundButton switchView;

    public OptionItemViewSwitch(Context context) {
        super(context);
        init(context, null);
    }

    public OptionItemViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OptionItemViewSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With this as the root, the layout is attached to this LinearLayout and the root is
        // returned, so the lookups below search the inflated children.
        View view = inflate(context, R.layout.option_item_switch, this);
        titleTextView = view.findViewById(R.id.titleTextView);
        switchView = view.findViewById(R.id.switchView);
        // A view built in code has no attributes, so the title keeps the layout's own text until
        // setTitle is called.
        if (attrs == null) {
            return;
        }
        // Reads the OptionItemView styleable, so the same title attribute works on both row types.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);
        String title = typedArray.getString(R.styleable.OptionItemView_title);
        // A missing title attribute leaves the layout's text in place instead of clearing it.
        if (title != null) {
            titleTextView.setText(title);
        }
        // Recycling returns the TypedArray to the shared pool; it has to follow the last read.
        typedArray.recycle();
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean checked) {
        // CompoundButton calls its listener whenever the state actually changes, so set the
        // initial state before attaching a listener to avoid reacting to it.
        switchView.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener; passing null removes it.
        switchView.setOnCheckedChangeListener(listener);
    }
}
