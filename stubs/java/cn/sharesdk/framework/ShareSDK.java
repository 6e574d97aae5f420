/*
 * Stand-in for the sharing SDK's entry class (cn.sharesdk.framework).
 * Plain stand-in (sharing): there is no SDK to start, so initSDK does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context, String key) {
    }
}
