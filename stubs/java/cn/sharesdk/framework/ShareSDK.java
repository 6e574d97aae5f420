/*
 * Stand-in for the sharing SDK's entry class (cn.sharesdk.framework).
 * Plain stand-in (sharing): initSDK only remembers that it was called.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static String appKey;

    public static void initSDK(Context context, String key) {
        appKey = key;
    }

    /** The key given to the last initSDK call (null before any). */
    public static String getAppKey() {
        return appKey;
    }
}
