/*
 * Builds strings of lowercase letters and digits with SecureRandom.
 */
package com.evvidor.commonlib.util.kaibo;

import java.security.SecureRandom;

/**
 * Random strings for live stream names.
 */
public class RandomUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateStringLive(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36 in CHARS. Length 0 gives "", and a
            // negative length throws from the StringBuilder capacity.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
