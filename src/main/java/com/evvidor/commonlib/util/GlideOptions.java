package com.evvidor.commonlib.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type of the app's Glide API (GlideRequests keeps its defaults as
 * GlideOptions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
