/*
 * Infers the soft keyboard from size changes. The layout remembers the tallest height it has had,
 * and being shorter than that by more than a quarter of the screen height counts as the keyboard
 * being open. onSizeChanged flips keyboardOpen only on a transition and then notifies the matching
 * listeners once for that change.
 */
package com.evvidor.chatmodule.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout that tells its listeners when the soft keyboard shows or hides: a drop of
 * its height by more than a quarter of the screen counts as the keyboard showing.
 */
public class KeyboardAwareLinearLayout extends LinearLayout {
    private final List<OnKeyboardShownListener> shownListeners = new ArrayList<>();
    private final List<OnKeyboardHiddenListener> hiddenListeners = new ArrayList<>();
    private boolean keyboardOpen;
    /**
     * Tallest height seen so far; it never decreases, so it stands for the height with no
     * keyboard.
     */
    private int fullHeight;

    public KeyboardAwareLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public KeyboardAwareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        // Example: on a 2,000 px tall screen the threshold is 500. A layout going from 1,800 to
        // 1,100 drops 700 and counts as open, and it counts as hidden again at 1,300 or taller.
        int threshold = getResources().getDisplayMetrics().heightPixels / 4;
        if (!keyboardOpen && fullHeight - h > threshold) {
            keyboardOpen = true;
            // Iterates over a copy so a listener can remove itself during its callback without a
            // ConcurrentModificationException.
            for (OnKeyboardShownListener l : new ArrayList<>(shownListeners)) {
                l.onKeyboardShown();
            }
        } else if (keyboardOpen && fullHeight - h <= threshold) {
            keyboardOpen = false;
            for (OnKeyboardHiddenListener l : new ArrayList<>(hiddenListeners)) {
                l.onKeyboardHidden();
            }
        }
    }

    /** How much the keyboard takes from the layout's full height. */
    public int getKeyboardHeight() {
        // Clamped at zero; while the keyboard is closed this can still be a small gap below the
        // threshold.
        return Math.max(0, fullHeight - getHeight());
    }

    public boolean isKeyboardOpen() {
        return keyboardOpen;
    }

    public void addOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.add(listener);
    }

    public void removeOnKeyboardShownListener(OnKeyboardShownListener listener) {
        shownListeners.remove(listener);
    }

    public void addOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
        hiddenListeners.add(listener);
    }

    public void removeOnKeyboardHiddenListener(OnKeyboardHiddenListener listener) {
        hiddenListeners.remove(listener);
    }

    public interface OnKeyboardShownListener {
        void onKeyboardShown();
    }

    public interface OnKeyboardHiddenListener {
        void onKeyboardHidden();
    }
}
