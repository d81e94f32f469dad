/*
 * Request body that sends an in-memory byte array in 2048-byte writes, flushing after each one and
 * reporting the running byte count to the listener inherited from FileProgressRequestBody;
 * contentLength is just the array length.
 */
package com.evvidor.chatmodule.kit.task;

import com.evvidor.materialmodule.testfilep.FileProgressRequestBody;

import java.io.IOException;

import okio.BufferedSink;

/**
 * Description: 通过 ProgressListener 监听上传进度
 */
public class MDProgressRequestBody extends FileProgressRequestBody {
    protected final byte[] content;

    public MDProgressRequestBody(byte[] content, String mediaType, ProgressListener listener) {
        this.content = content;
        contentType = mediaType;
        this.listener  = listener;
    }



    @Override public long contentLength() {
        // 这个可以直接判断出具体的contentLength 无需计算
        return content.length;
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        // 分批发送数据  计算批次
        final  int partSize = 2048;
        // Ceiling division: 5000 bytes gives 2 + 1 = 3 writes, the last of 5000 - 4096 = 904
        // bytes; an empty array gives 0 writes and no progress call.
        int times =  content.length/partSize + (content.length%partSize==0?0:1);
        int point = 0;
        for (int i = 0; i < times; i++) {
            int sizePerTime = i==times-1? content.length-point: partSize;
            sink.write(content,point,sizePerTime);
            sink.flush();
            point += sizePerTime;
            listener.transferred(point);
        }
    }
}
