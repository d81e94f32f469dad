/*
 * Splits a list of conversation extensions into ViewPager pages of at most eight each. Each
 * ConversationExtPageView is built the first time its page is requested and is cached by page
 * index in a SparseArray. destroyItem only detaches a view from the container, so a page the pager
 * asks for again reuses its cached view.
 */
package com.evvidor.chatmodule.kit.conversation.ext.core;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ConversationExtPagerAdapter extends PagerAdapter {
    private List<ConversationExt> exts;

    /**
     * Cache of built pages keyed by page index; entries are never removed, so each page is built
     * once for the adapter's lifetime.
     */
    private SparseArray<ConversationExtPageView> pagers = new SparseArray<>();

    private ConversationExtPageView.OnExtViewClickListener listener;

    public ConversationExtPagerAdapter(List<ConversationExt> exts, ConversationExtPageView.OnExtViewClickListener listener) {
        this.exts = exts;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ConversationExtPageView view = pagers.get(position);
        if (view == null) {
            view = new ConversationExtPageView(container.getContext());
            view.setPageIndex(position);
            view.setOnExtViewClickListener(listener);
            // 8 extensions per page
            int start = position * 8;
            // The end index is clamped to the list size, e.g. with 11 extensions page 1 gets start
            // 8, end min(16, 11) = 11, so subList(8, 11) holds 3 items.
            int size = start + 8;
            size = size > exts.size() ? exts.size() : size;
            view.updateExtViews(exts.subList(start, size));
            pagers.put(position, view);
        }
        // A cached view may still be attached, and adding a child that already has a parent
        // throws, so it is added only when detached.
        if (view.getParent() == null) {
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (exts == null) {
            return 0;
        } else {
            // Ceiling division by 8: 0 extensions give 0 pages, 8 give 1, 9 give 2.
            return (exts.size() + 7) / 8;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
