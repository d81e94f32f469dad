/*
 * Hashes a text's UTF-8 bytes, or a file's bytes, with the platform MD5 digest and turns the
 * 16-byte result into hex through toHex. Any failure along the way gives null instead of an
 * exception.
 */
package cn.evvidor.core.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text or a file's content, as 32 lower-case hex digits. A missing file gives null.
 */
public final class MD5FileUtil {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5FileUtil() {
    }

    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // The file is read into the digest in 8 KB blocks, so memory use does not grow with the
        // file size.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends a negative byte, and the mask keeps only the high nibble:
            // byte 0xA3 (-93) shifts to -6, masks to 10 and gives 'a'; the next line gives 3, so
            // the pair is "a3".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
