/* Stand-in for XPopup (com.lxj.xpopup): hands the builder's settings to a popup. */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public final class Access {
    private Access() {
    }

    public static void configure(BasePopupView popup, View atView, boolean hasShadowBg, XPopupCallback callback) {
        popup.atView = atView;
        popup.hasShadowBg = hasShadowBg;
        popup.callback = callback;
    }
}
