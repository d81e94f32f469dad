/*
 * Compound row view that inflates a title, description and divider layout into itself, then fills
 * those views from XML attributes or from the setters. Title and desc are also kept in fields, so
 * the getters return the last value set, whichever path set it.
 */
package com.evvidor.rtmp.ui.live.push;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brivora.screenrecorder.R;

public class OptionItemView extends LinearLayout {

    private String desc;
    private String title;
    private TextView titleTextView;
    private TextView descTextView;
    private View dividerView;

    public OptionItemView(Context context) {
        super(context);
        init(context, null);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OptionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public OptionItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    /**
     * Shared by all four constructors. The child views are always looked up before the null-attrs
     * return, so the setters also work for views created in code without attributes.
     */
    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.option_item, this);
        titleTextView = view.findViewById(R.id.titleTextView);
        descTextView = view.findViewById(R.id.descTextView);
        dividerView = view.findViewById(R.id.dividerLine);

        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionItemView);

        // Only attributes actually present in the XML are visited, so an absent desc leaves the
        // layout's default text and visibility untouched.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int index = typedArray.getIndex(i);
            if (index == R.styleable.OptionItemView_title) {
                title = typedArray.getString(index);
                titleTextView.setText(title);
            } else if (index == R.styleable.OptionItemView_desc) {
                desc = typedArray.getString(index);
                // Unlike setDesc, an empty desc here is simply skipped rather than hiding the
                // description view.
                if (!TextUtils.isEmpty(desc)) {
                    descTextView.setText(desc);
                }
            } else if (index == R.styleable.OptionItemView_show_arrow_indicator) {
                boolean isShowArrowIndicator = typedArray.getBoolean(index, false);
                // The show_arrow_indicator flag drives the divider: true makes it VISIBLE, and
                // false makes it GONE so it takes no space.
                dividerView.setVisibility(isShowArrowIndicator ? View.VISIBLE : View.GONE);
            }
        }
        typedArray.recycle();
    }

    public void setTitle(String title) {
        this.title = title;

        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * An empty or null value hides the description entirely; any other text shows it again and
     * replaces the previous text.
     */
    public void setDesc(String desc) {
        this.desc = desc;
        if (descTextView != null) {
            if (TextUtils.isEmpty(desc)) {
                descTextView.setVisibility(View.GONE);
            } else {
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText(desc);
            }
        }
    }

    public void setDividerVisibility(int visibility) {
        if (dividerView != null) {
            dividerView.setVisibility(visibility);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
