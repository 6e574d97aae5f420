/*
 * Stand-in for the Baidu map SDK's SDKInitializer. Plain stand-in (map renderer): the map needs no
 * engine here, so initialize only records the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}
