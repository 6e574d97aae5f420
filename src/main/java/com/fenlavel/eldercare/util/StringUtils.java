package com.fenlavel.eldercare.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers: MD5 of passwords, empty checks, mainland mobile numbers, time formatting and
 * joining.
 */
public class StringUtils {
    /** Mainland mobile number: 11 digits starting with 1 and a second digit 3-9. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; null gives null.
     */
    public static String MD5Encode(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int v = b & 0xff;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True for null, "" or blank text.
     */
    public static boolean StrIsNullEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True when phone is an 11-digit mainland mobile number.
     */
    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * Formats milliseconds since 1970 with the given SimpleDateFormat pattern (local time zone).
     */
    public static String getTimeFromLong(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Joins the items with separator; null list gives "", null items are written as "".
     */
    public static String join(String separator, List<String> list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            String item = list.get(i);
            sb.append(item == null ? "" : item);
        }
        return sb.toString();
    }
}
