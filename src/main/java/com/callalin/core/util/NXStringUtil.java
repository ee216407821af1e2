package com.callalin.core.util;

import java.util.regex.Pattern;

public class NXStringUtil {

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+$");

    /**
     * False for null and for the empty string.
     */
    public static boolean isNotNull(String str) {
        return str != null && !str.isEmpty();
    }

    /**
     * True for the shape name@domain.tld.
     */
    public static boolean isValidEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Keeps the first third of the part before the last '@' and the whole domain, e.g.
     * "abcdef@mail.com" becomes "ab****@mail.com". Without '@' the whole string is that part.
     */
    public static String getMaskedEmail(String email) {

        int at = email.lastIndexOf('@');
        int nameLength = at < 0 ? email.length() : at;
        return mask(email, nameLength / 3, nameLength);
    }

    /**
     * Hides the middle third (rounded up) and keeps the length, e.g. "01012345678" becomes
     * "010*****678".
     */
    public static String getMaskedPhoneNumber(String phoneNumber) {

        int visible = phoneNumber.length() / 3;
        return mask(phoneNumber, visible, phoneNumber.length() - visible);
    }

    private static String mask(String str, int from, int to) {

        StringBuilder builder = new StringBuilder(str);
        for (int index = from; index < to; index++) {
            builder.setCharAt(index, '*');
        }
        return builder.toString();
    }
}
