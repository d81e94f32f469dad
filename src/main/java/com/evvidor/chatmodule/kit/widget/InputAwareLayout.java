/*
 * Keeps at most one attached input panel visible, on top of the keyboard detection of its parent
 * layout. Showing a panel hides the soft keyboard and the previous panel, and showing the keyboard
 * hides the panel. The current field is the state these methods share, and getEdtHeight reads it,
 * or the parent's keyboard state, to report how much space input takes.
 */
package com.evvidor.chatmodule.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The root of a conversation screen: shows one input panel (keyboard, emoji or extensions) at a
 * time above the bottom.
 */
public class InputAwareLayout extends KeyboardAwareLinearLayout {
    private View current;

    public InputAwareLayout(Context context) {
        super(context);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputAwareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the panel in place of the keyboard. */
    public void show(EditText editText, View panel) {
        hideSoftKeyboard(editText);
        // Showing the same panel again leaves it visible; passing null hides the current panel
        // without showing another.
        if (current != null && current != panel) {
            current.setVisibility(GONE);
        }
        current = panel;
        if (panel != null) {
            panel.setVisibility(VISIBLE);
        }
    }

    public void showSoftKeyboard(EditText editText) {
        // The panel is hidden first so it and the keyboard are not shown together.
        hideAttachedInput();
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void hideAttachedInput() {
        if (current != null) {
            current.setVisibility(GONE);
            current = null;
        }
    }

    public void hideCurrentInput(EditText editText) {
        hideAttachedInput();
        hideSoftKeyboard(editText);
    }

    /** The height that the input takes: the shown panel's, else the keyboard's, else 0. */
    public int getEdtHeight() {
        if (current != null && current.getVisibility() == VISIBLE) {
            return current.getHeight();
        }
        // Example: a shown 300 px panel gives 300; with no panel and the keyboard open, the result
        // is the parent's measured keyboard height.
        return isKeyboardOpen() ? getKeyboardHeight() : 0;
    }

    public View getCurrentInput() {
        return current;
    }
}
