/*
 * Rotates an NV21 frame 90 degrees clockwise and writes a byte range to a file path.
 */
package com.evvidor.immodule.meeting;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {
    /**
     * 顺时针旋转图像数据(前置摄像头待验证)
     * @param src 数据
     * @param srcWidth 图像宽
     * @param srcHeight 图像高
     */
    public static byte[] rotateNV21Degree90(byte[] src, int srcWidth, int srcHeight){

        // The output holds the full Y plane plus half as much VU data, and its width and height
        // are swapped.
        byte[] dst = new byte[srcWidth*srcHeight*3/2];
        int half = srcWidth*srcHeight;

        int idx = 0;
        for(int i=0;i<srcWidth;i++){
            // Each source column, read bottom to top, becomes one output row of srcHeight bytes.
            for(int j=srcHeight-1;j>=0;j--){
                dst[idx++] = src[j*srcWidth+i];
            }
        }
        idx=dst.length-1;
        // Fills the VU plane backwards, one source column pair at a time from the right. It writes
        // i before i-1, so each pair keeps its order, and srcWidth must be even.
        for(int i=srcWidth-1;i>0;i=i-2){
            for(int j=0;j<srcHeight/2;j++){
                dst[idx--] = src[half+j*srcWidth+i];
                dst[idx--] = src[half+j*srcWidth+(i-1)];
            }
        }
        return dst;
    }
    /**
     * Writes length bytes from start, appending or truncating per isAppend. Errors are only
     * printed, and the stream is flushed and closed in finally.
     */
    public static void save(byte[] data, int start, int length,String path,boolean isAppend){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path,isAppend);
            fos.write(data,start,length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fos!=null){
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
