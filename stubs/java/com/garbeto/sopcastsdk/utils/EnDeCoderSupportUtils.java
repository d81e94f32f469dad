/*
 * Stand-in for SopCast's EnDeCoderSupportUtils, which can't be had here: asks the codec list
 * whether an H.265 (video/hevc) decoder or encoder is present.
 */
package com.garbeto.sopcastsdk.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class EnDeCoderSupportUtils {
    public static boolean isH265DecoderSupport() {
        return has(false);
    }

    public static boolean isH265EncoderSupport() {
        return has(true);
    }

    private static boolean has(boolean encoder) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                if (info.isEncoder() != encoder) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/hevc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }
}
