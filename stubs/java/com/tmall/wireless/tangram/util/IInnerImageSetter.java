// Stand-in for Tangram's (com.alibaba.android:tangram) IInnerImageSetter: how the app loads an
// image address into an ImageView (handed to TangramBuilder.init).
package com.tmall.wireless.tangram.util;

import android.widget.ImageView;

public interface IInnerImageSetter {
    <IMAGE extends ImageView> void doLoadImageUrl(IMAGE view, String url);
}
