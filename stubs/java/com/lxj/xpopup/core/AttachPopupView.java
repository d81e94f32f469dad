/* Stand-in for XPopup (com.lxj.xpopup): a popup attached under the view that the builder names. */
package com.lxj.xpopup.core;

import android.content.Context;

public abstract class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }
}
