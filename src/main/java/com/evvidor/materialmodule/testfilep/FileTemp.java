/*
 * Reads one fixed-size chunk of a file at a byte offset, for building block uploads.
 */
package com.evvidor.materialmodule.testfilep;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileTemp {
    /**
     * 获取文件指定文件的指定块
     */
    public static byte[] getBlock(long offset, File targetFile, int blockSize) {
        // Returns up to blockSize bytes from offset: null when nothing is read (offset at or past
        // the end) or on IOException, otherwise the bytes read, trimmed to their length. Example:
        // a 7-byte file, offset 5, blockSize 4 reads 2 bytes and returns a 2-byte copy.
        byte[] result = new byte[blockSize];
        RandomAccessFile accessFile = null;
        try {
            accessFile = new RandomAccessFile(targetFile, "r");
            accessFile.seek(offset);
            int readSize = accessFile.read(result);
            if (readSize == -1) {
                return null;
            } else if (readSize == blockSize) {
                return result;
            } else {
                byte[] tmpByte = new byte[readSize];
                System.arraycopy(result, 0, tmpByte, 0, readSize);
                return tmpByte;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
        return null;
    }

}
