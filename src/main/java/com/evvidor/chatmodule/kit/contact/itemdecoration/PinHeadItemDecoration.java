/*
 * Marks letter groups in a RecyclerView. The keys map adapter positions to letters. getItemOffsets
 * reserves a band above each keyed row, and onDraw paints the letter in that band. onDrawOver pins
 * at the top the letter of the nearest keyed position at or above the first visible row, and tells
 * the listener when that letter changes. The keys must be adapter positions, which count any
 * header rows before the users.
 */
package com.evvidor.chatmodule.kit.contact.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a letter header above the first user of each letter (the keys: adapter position to
 * letter) and pins the current letter at the top; the listener hears the pinned letter.
 */
public class PinHeadItemDecoration extends RecyclerView.ItemDecoration {
    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    /**
     * The map passed to setKeys is held as given; null becomes an empty map.
     */
    private Map<Integer, String> keys = new HashMap<>();
    private OnLetterChangeListener mListener;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Band height in pixels; the text baseline sits 15 pixels above the band's bottom, 30 pixels
     * in from the left.
     */
    private final int height = 60;
    /**
     * The letter last reported to the listener, so each change is reported once.
     */
    private String pinned;

    public PinHeadItemDecoration() {
        background.setColor(Color.parseColor("#F5F5F5"));
        text.setColor(Color.parseColor("#666666"));
        text.setTextSize(36);
    }

    public void setKeys(Map<Integer, String> keys) {
        this.keys = keys == null ? new HashMap<>() : keys;
    }

    public Map<Integer, String> getKeys() {
        return keys;
    }

    public void setmListener(OnLetterChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Keyed rows get a top inset of the band height and the others none; this is the space
        // onDraw paints into.
        outRect.set(0, keys.containsKey(position) ? height : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            String key = keys.get(position);
            if (key != null) {
                // The band spans from the inset's top to the child's top edge, across the full
                // list width.
                int top = child.getTop() - height;
                c.drawRect(0, top, parent.getWidth(), child.getTop(), background);
                c.drawText(key, 30, child.getTop() - 15, text);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Finding the first visible position needs a LinearLayoutManager; other layouts get no
        // pinned header.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int first = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        String letter = null;
        // Walks back to the nearest keyed position. With keys {2:"A", 9:"B"} and first visible 7,
        // it pins "A". An empty list gives -1, so the loop never runs.
        for (int p = first; p >= 0 && letter == null; p--) {
            letter = keys.get(p);
        }
        if (letter != null) {
            // Drawn over the rows, so it covers the top 60 pixels of whatever is scrolled there.
            c.drawRect(0, 0, parent.getWidth(), height, background);
            c.drawText(letter, 30, height - 15, text);
        }
        // pinned is not cleared when no letter is found, so scrolling back to the same letter does
        // not notify again.
        if (letter != null && !letter.equals(pinned)) {
            pinned = letter;
            if (mListener != null) {
                mListener.onLetterChange(letter);
            }
        }
    }
}
