/*
 * Stand-in for the utility library's PhoneUtils (com.blankj.utilcode.utils).
 * Plain stand-in (device): the device's IMEI comes from the system property "eldercare.imei"
 * (default 860000000000001) instead of the telephony service.
 */
package com.blankj.utilcode.utils;

import android.content.Context;

public class PhoneUtils {

    public static final String IMEI_PROPERTY = "eldercare.imei";
    public static final String DEFAULT_IMEI = "860000000000001";

    public static String getPhoneIMEI(Context context) {
        return System.getProperty(IMEI_PROPERTY, DEFAULT_IMEI);
    }
}
