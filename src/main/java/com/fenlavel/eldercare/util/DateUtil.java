package com.fenlavel.eldercare.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text to milliseconds.
 */
public class DateUtil {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"
    };

    /**
     * Milliseconds since 1970 of a time such as "2017-03-01 12:30:00" (local time zone). A text of
     * digits only is taken as milliseconds already. Unreadable or empty text gives 0.
     */
    public static long dateToLong(String date) {
        if (date == null) {
            return 0;
        }
        String text = date.trim();
        if (text.isEmpty()) {
            return 0;
        }
        if (text.matches("\\d{10,}")) {
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(text).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }
}
