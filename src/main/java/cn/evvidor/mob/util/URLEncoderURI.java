/*
 * Percent-encodes a string in a form-style way: ASCII letters and digits pass through, a space
 * becomes +, and each run of other characters is encoded in the named charset with every byte
 * written as an uppercase %XX. Punctuation such as - or . is encoded too, because the static
 * dontNeedEncoding set holds only letters, digits and space. An unknown or illegal charset name
 * raises UnsupportedEncodingException through sneakyThrow, although encode declares no checked
 * exception.
 */
package cn.evvidor.mob.util;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class URLEncoderURI {

    /**
     * Public and mutable, so any change to it alters encode for all callers; it is indexed by char
     * value.
     */
    public static BitSet dontNeedEncoding = new BitSet(256);
    /**
     * Equals 32; it is subtracted from the lowercase a to f returned by Character.forDigit to give
     * A to F.
     */
    public static final int caseDiff = ('a' - 'A');

    static {
        // a-z
        for (int i = 'a'; i <= 'z'; i++) {
            URLEncoderURI.dontNeedEncoding.set(i);
        }
        // A-Z
        for (int i = 'A'; i <= 'Z'; i++) {
            URLEncoderURI.dontNeedEncoding.set(i);
        }
        // 0-9
        for (int i = '0'; i <= '9'; i++) {
            URLEncoderURI.dontNeedEncoding.set(i);
        }
        URLEncoderURI.dontNeedEncoding.set(' '); /*
         * encoding a space to a + is done
         * in the encode() method
         */

    }

    public static String encode(String s, String charsetName) {
        final Charset charset;

        // needToChange lets the method return the original string when nothing was replaced or
        // encoded.
        boolean needToChange = false;

        StringBuffer out = new StringBuffer(s.length());

        CharArrayWriter charArrayWriter = new CharArrayWriter();

        // A null s already fails at s.length() above; a null charset name gets an explicit
        // NullPointerException.
        if (charsetName == null) {
            throw new NullPointerException("charsetName");
        }

        try {
            charset = Charset.forName(charsetName);
        } catch (java.nio.charset.IllegalCharsetNameException e) {
            throw sneakyThrow(new UnsupportedEncodingException(charsetName));
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            throw sneakyThrow(new UnsupportedEncodingException(charsetName));
        }
        int i = 0;

        while (i < s.length()) {
            int c = s.charAt(i);
            if (URLEncoderURI.dontNeedEncoding.get(c)) {
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }
                out.append((char) c);
                i++;
            } else {
                // Collects the whole run of characters that need encoding, so the charset
                // conversion sees them together. The loop condition reloads c with the next char
                // and stops at the first safe one or at the end.
                do {
                    charArrayWriter.write(c);
                    /*
                     * If this character represents the start of a Unicode
                     * surrogate pair, then pass in two characters. It's not
                     * clear what should be done if a bytes reserved in the
                     * surrogate pairs range occurs outside of a legal
                     * surrogate pair. For now, just treat it as if it were
                     * any other character.
                     */
                    if (c >= 0xD800 && c <= 0xDBFF) {

                        if ((i + 1) < s.length()) {
                            int d = s.charAt(i + 1);

                            if (d >= 0xDC00 && d <= 0xDFFF) {
                                charArrayWriter.write(d);
                                i++;
                            }
                        }
                    }
                    i++;
                } while (i < s.length()
                        && !URLEncoderURI.dontNeedEncoding.get((c = s.charAt(i))));

                charArrayWriter.flush();
                String str = new String(charArrayWriter.toCharArray());
                byte[] ba = str.getBytes(charset);
                for (int j = 0; j < ba.length; j++) {
                    out.append('%');
                    // Example: é in UTF-8 is the bytes C3 A9. For C3 (-61) the shift sign-extends,
                    // but & 0xF keeps 12; forDigit gives c and caseDiff turns it into C. The low
                    // nibble 3 gives 3, so the output is %C3%A9.
                    int highDigit = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                    if (Character.isLetter((char) highDigit)) {
                        highDigit -= caseDiff;
                    }
                    out.append((char) highDigit);

                    int lowDigit = Character.forDigit(ba[j] & 0xF, 16);
                    if (Character.isLetter((char) lowDigit)) {
                        lowDigit -= caseDiff;
                    }
                    out.append((char) lowDigit);
                }
                // Reset so the next run starts with an empty buffer.
                charArrayWriter.reset();
                needToChange = true;
            }
        }

        return (needToChange ? out.toString() : s);
    }

    /**
     * 抛出受检异常而无需在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
