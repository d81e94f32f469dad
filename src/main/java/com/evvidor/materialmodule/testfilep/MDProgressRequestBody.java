/*
 * Upload body that sends an in-memory byte array in 2048-byte pages, flushing and reporting the
 * running byte count to the listener after each page.
 */
package com.evvidor.materialmodule.testfilep;

import java.io.IOException;

import okio.BufferedSink;

public class MDProgressRequestBody extends FileProgressRequestBody {
    protected final byte[] content;

    public MDProgressRequestBody(byte[] content,  String contentType, FileProgressRequestBody.ProgressListener listener) {
        this.content = content;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Ceiling division: 5000 bytes gives 2 + 1 = 3 pages of 2048, 2048 and 904; an empty array
        // gives 0 pages, so nothing is written and the listener is never called.
        int pageCount = content.length / 2048 + ((content.length % 2048 != 0) ? 1 : 0);
        int offset = 0;
        for (int i = 0; i < pageCount; i++) {
            int currentWriteSize = (i != pageCount - 1) ? (2048) : (content.length - offset);
            sink.write(content, offset, currentWriteSize);
            sink.flush();
            offset += currentWriteSize;
            listener.transferred(offset);
        }
    }
}
