/*
 * Reads one block of a file from a byte offset for chunked upload. It returns at most blockSize
 * bytes, a shorter copy when fewer bytes are read, or null at end of file or on an I/O error.
 */
package com.evvidor.chatmodule.kit.task;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileTemp {

    public static byte[] getBlock(long offset, File file, int blockSize) {
        byte[] result = new byte[blockSize];
        RandomAccessFile accessFile = null;

        try {
            accessFile = new RandomAccessFile(file, "r");
            accessFile.seek(offset);
            int readSize = accessFile.read(result);
            // read returns -1 when the offset is at or past the end of the file, so callers get
            // null instead of an empty array.
            if(readSize == -1){
                return null;
            }else if(readSize != blockSize){
                byte[] tmp = new byte[readSize];
                System.arraycopy(result, 0, tmp, 0, readSize );
                return tmp;
            }

            return result;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                }
            }
        }

        return null;

    }

}
