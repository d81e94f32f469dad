package com.evvidor.classroommodule.ui.room;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Watches the activity's content for the soft keyboard: when the visible part of the window
 * shrinks by more than a quarter of the content height, the keyboard is taken as shown, with the
 * shrink as its height; when it grows back, as hidden. The last keyboard height seen is kept in
 * editTextBottom, so the input bar can be raised before the keyboard comes up again.
 */
public class KeyboardStateObserver {

    /** Height of the keyboard when it was last shown, 0 before it has been. */
    public static int editTextBottom = 0;

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    private final View content;
    private OnKeyboardVisibilityListener listener;
    private boolean keyboardShown;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildCount() > 0 ? frame.getChildAt(0) : frame;
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int total = content.getRootView().getHeight();
        onVisibleHeight(total, r.bottom - r.top);
    }

    /** Decides from the window's full and visible heights whether the keyboard came or went. */
    void onVisibleHeight(int totalHeight, int visibleHeight) {
        int difference = totalHeight - visibleHeight;
        if (difference > totalHeight / 4) {
            if (!keyboardShown) {
                keyboardShown = true;
                editTextBottom = difference;
                if (listener != null) {
                    listener.onKeyboardShow(difference);
                }
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            if (listener != null) {
                listener.onKeyboardHide(difference);
            }
        }
    }
}
