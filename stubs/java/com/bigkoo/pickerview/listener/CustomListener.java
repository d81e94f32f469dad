/* Stand-in for Android-PickerView (com.bigkoo.pickerview): binds the caller's own picker layout. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
