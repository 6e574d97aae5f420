package com.fenlavel.eldercare.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Mainland resident ID-card numbers: validation and the birth date, age and sex they carry.
 * 18-character numbers (17 digits and a check character 0-9 or X) and old 15-digit numbers
 * (birth year 19yy, no check character) are accepted.
 */
public class IdCardUtils {
    /** Weights of the first 17 digits for the check character (ISO 7064 MOD 11-2). */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** Check character for sum mod 11 = 0..10. */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** First two digits: province-level region codes. */
    private static final int[] PROVINCES = {
            11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65,
            71, 81, 82, 91
    };

    /**
     * "" when idCard is a valid number, otherwise the reason to show the user.
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || idCard.trim().isEmpty()) {
            return "身份证号码不能为空！";
        }
        String id = idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位！";
        }
        if (id.length() == 18) {
            if (!id.substring(0, 17).matches("\\d{17}") || !id.substring(17).matches("[0-9X]")) {
                return "身份证号码格式错误，前17位应为数字，最后一位应为数字或X！";
            }
        } else if (!id.matches("\\d{15}")) {
            return "身份证15位号码都应为数字！";
        }
        if (!isProvince(Integer.parseInt(id.substring(0, 2)))) {
            return "身份证地区编码错误！";
        }
        int year = parseYear(id);
        int month = Integer.parseInt(getMonthByIdCard(id));
        int day = Integer.parseInt(getDateByIdCard(id));
        if (!isValidBirth(year, month, day)) {
            return "身份证出生日期无效！";
        }
        if (id.length() == 18 && checkCode(id.substring(0, 17)) != id.charAt(17)) {
            return "身份证号码校验位错误，不是合法的身份证号码！";
        }
        return "";
    }

    /**
     * Age in whole years on today's date.
     */
    public static int getAgeByIdCard(String idCard) {
        String id = normalize(idCard);
        int year = parseYear(id);
        int month = Integer.parseInt(getMonthByIdCard(id));
        int day = Integer.parseInt(getDateByIdCard(id));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        if (nowMonth < month || (nowMonth == month && nowDay < day)) {
            age--;
        }
        return age < 0 ? 0 : age;
    }

    /**
     * "男" or "女", from the parity of the sequence digit (17th of 18, 15th of 15).
     */
    public static String getGenderByIdCard(String idCard) {
        String id = normalize(idCard);
        char c = id.length() == 18 ? id.charAt(16) : id.charAt(14);
        return (c - '0') % 2 == 1 ? "男" : "女";
    }

    /** Birth year, four digits, e.g. "1950". */
    public static String getYearByIdCard(String idCard) {
        return String.valueOf(parseYear(normalize(idCard)));
    }

    /** Birth month, two digits, e.g. "03". */
    public static String getMonthByIdCard(String idCard) {
        String id = normalize(idCard);
        return id.length() == 18 ? id.substring(10, 12) : id.substring(8, 10);
    }

    /** Birth day of month, two digits, e.g. "07". */
    public static String getDateByIdCard(String idCard) {
        String id = normalize(idCard);
        return id.length() == 18 ? id.substring(12, 14) : id.substring(10, 12);
    }

    private static String normalize(String idCard) {
        return idCard == null ? "" : idCard.trim().toUpperCase();
    }

    private static int parseYear(String id) {
        if (id.length() == 18) {
            return Integer.parseInt(id.substring(6, 10));
        }
        return 1900 + Integer.parseInt(id.substring(6, 8));
    }

    private static boolean isProvince(int code) {
        for (int p : PROVINCES) {
            if (p == code) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidBirth(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        GregorianCalendar cal = new GregorianCalendar(year, month - 1, 1);
        if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        GregorianCalendar birth = new GregorianCalendar(year, month - 1, day);
        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return false;
        }
        return now.get(Calendar.YEAR) - year <= 150;
    }

    private static char checkCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }
}
