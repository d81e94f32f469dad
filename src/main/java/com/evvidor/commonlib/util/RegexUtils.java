/*
 * Checks that an account text is a phone number or an e-mail address by matching the whole input.
 * Null is neither.
 */
package com.evvidor.commonlib.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed as an account.
 */
public class RegexUtils {

    /**
     * A 1 followed by ten more digits, 11 in all. Spaces or a leading + fail.
     */
    private static final String REGEX_MOBILE_SIMPLE = "^[1]\\d{10}$";
    private static final String REGEX_EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && Pattern.matches(REGEX_EMAIL, input);
    }
}
