/*
 * Stand-in for XPopup (com.lxj.xpopup): a popup view whose content is the layout that the subclass
 * names; shown in a PopupWindow under the anchor view (or in the middle of the window).
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {

    private boolean created;
    private PopupWindow window;
    View atView;
    boolean hasShadowBg = true;
    XPopupCallback callback;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content. */
    protected abstract int getImplLayoutId();

    /** Called once, after the content is inflated, before the first showing. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            created = true;
            onCreate();
        }
        if (window == null) {
            window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(hasShadowBg ? 0x80000000 : 0));
            window.setOutsideTouchable(true);
            window.setOnDismissListener(() -> {
                if (callback != null) {
                    callback.onDismiss();
                }
            });
        }
        if (!window.isShowing()) {
            if (atView != null) {
                window.showAsDropDown(atView);
            } else {
                View root = ((android.app.Activity) getContext()).getWindow().getDecorView();
                window.showAtLocation(root, Gravity.CENTER, 0, 0);
            }
            if (callback != null) {
                callback.onShow();
            }
        }
        return this;
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    public boolean isShow() {
        return window != null && window.isShowing();
    }
}
