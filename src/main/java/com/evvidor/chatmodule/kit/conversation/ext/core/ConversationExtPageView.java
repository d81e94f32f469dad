/*
 * Lays out one page of extension buttons in a four-column grid. Each button shows an extension's
 * icon above its title. A click reports the extension's index across all pages to the listener.
 */
package com.evvidor.chatmodule.kit.conversation.ext.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One page of input panel extensions, four a row.
 */
public class ConversationExtPageView extends GridLayout {
    public interface OnExtViewClickListener {
        void onClick(int index);
    }

    /**
     * Must be set before updateExtViews, since the indices are worked out there.
     */
    private int pageIndex;
    private OnExtViewClickListener listener;

    public ConversationExtPageView(Context context) {
        super(context);
        setColumnCount(4);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setOnExtViewClickListener(OnExtViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the page and builds the buttons again from the list, which should hold only this
     * page's extensions.
     */
    public void updateExtViews(List<ConversationExt> exts) {
        removeAllViews();
        for (int i = 0; i < exts.size(); i++) {
            ConversationExt ext = exts.get(i);
            TextView view = new TextView(getContext());
            view.setText(ext.title());
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, ext.iconResId(), 0, 0);
            // Assumes eight extensions a page, which is two rows of four; for example, the third
            // button on page 1 reports 1*8+2=10.
            int index = pageIndex * 8 + i;
            view.setOnClickListener(v -> {
                // The listener is read at click time, so it may be set after the views are built.
                if (listener != null) {
                    listener.onClick(index);
                }
            });
            addView(view);
        }
    }
}
