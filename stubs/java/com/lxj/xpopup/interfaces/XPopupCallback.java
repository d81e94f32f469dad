/* Stand-in for XPopup (com.lxj.xpopup), which the registry doesn't serve: the popup's life-cycle callback. */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    void onShow();

    void onDismiss();
}
