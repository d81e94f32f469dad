/*
 * Wraps the material BottomNavigationView with chainable setters that map onto its own API.
 * Shifting mode maps to label visibility, animation to horizontal item translation, and the
 * current item to a position in the menu found through item ids. Text size walks the whole view
 * tree and sets every TextView, and icon size converts dp to px.
 */
package com.evvidor.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * The main screen's bottom bar with the settings it needs: labels always shown (no shifting
 * mode), the current item's index, and the size of texts and icons.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This and enableItemShiftingMode both only toggle the horizontal translation of items.
     */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        // true shows a label only on the selected item, and false shows every label.
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** The index of the selected item in the menu. */
    public int getCurrentItem() {
        // Compares the selected id with each menu item in order. If none matches it returns 0, the
        // same answer as for the first item.
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == getSelectedItemId()) {
                return i;
            }
        }
        return 0;
    }

    public BottomNavigationViewEx setCurrentItem(int index) {
        // index is a menu position, as getCurrentItem returns it.
        setSelectedItemId(getMenu().getItem(index).getItemId());
        return this;
    }

    /** Label size in sp. */
    public BottomNavigationViewEx setTextSize(float sp) {
        // Reaches every TextView in the bar, so all labels of every item get the size.
        forEach(this, v -> {
            if (v instanceof TextView) ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        });
        return this;
    }

    /** Icon size in dp. */
    public BottomNavigationViewEx setIconSize(float dp) {
        // For example, 24 dp at density 3 gives 72 px, and the cast drops any fractional pixel.
        setItemIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
        return this;
    }

    private interface ViewAction {
        void run(View v);
    }

    private static void forEach(View view, ViewAction action) {
        // Depth-first: the action runs on a view before its children.
        action.run(view);
        if (view instanceof ViewGroup && !(view instanceof ImageView)) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) forEach(g.getChildAt(i), action);
        }
    }
}
