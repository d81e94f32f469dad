/* Stand-in for XPopup (com.lxj.xpopup): a callback with empty defaults. */
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }
}
