/*
 * Stand-in for RightSheetDialog (com.google.android.material.rightsheet), a right-side sheet that
 * Material 1.2.1 does not hold: a dialog at the right edge whose content sits in a container with
 * the id design_right_sheet, as BottomSheetDialog's sits in design_bottom_sheet.
 */
package com.google.android.material.rightsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

public class RightSheetDialog extends AppCompatDialog {

    public RightSheetDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, null, false));
    }

    @Override
    public void setContentView(View view) {
        FrameLayout sheet = new FrameLayout(getContext());
        int id = getContext().getResources().getIdentifier("design_right_sheet", "id", getContext().getPackageName());
        sheet.setId(id != 0 ? id : View.generateViewId());
        sheet.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(sheet);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.END);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
