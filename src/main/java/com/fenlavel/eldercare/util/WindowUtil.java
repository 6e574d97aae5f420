package com.fenlavel.eldercare.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

/**
 * Screen sizes and the phone dialer.
 */
public class WindowUtil {
    /**
     * Banner height of the first page and the shop: half the screen width.
     */
    public static int getHeight(Activity activity) {
        return getHeight(activity, true, 0.5);
    }

    /**
     * ratio times the screen width (byWidth true) or the screen height (byWidth false).
     */
    public static int getHeight(Activity activity, boolean byWidth, double ratio) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int base = byWidth ? dm.widthPixels : dm.heightPixels;
        return (int) (base * ratio);
    }

    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Opens the dialer with phone filled in (the user still presses call). Nothing happens when
     * phone is empty or no dialer exists.
     */
    public static void dialDo(Context context, String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            System.out.println("no dialer: " + e.getMessage());
        }
    }
}
