package com.evvidor.materialmodule.testfilep;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request body that reports how many of its bytes were written so far, for the upload progress.
 * Subclasses set the content type and the listener and call listener.transferred while writing.
 */
public abstract class FileProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        /** The running total of bytes written. */
        void transferred(long size);
    }

    protected String contentType;
    protected ProgressListener listener;

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }
}
