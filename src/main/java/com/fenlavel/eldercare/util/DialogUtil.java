package com.fenlavel.eldercare.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Toasts, the loading spinner and alert-dialog builders shared by the screens.
 */
public class DialogUtil {

    /**
     * Shows msg as a toast; isLong picks the long duration. Empty messages are not shown.
     */
    public static void createToast(Context context, final String msg, final boolean isLong) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // Toasts need a looper thread: calls from worker threads are moved to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * A spinner without a label; the caller shows and dismisses it.
     */
    public static KProgressHUD createKProgressDialog(Context context) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.3f);
    }

    /**
     * A spinner with a label such as "登录中...".
     */
    public static KProgressHUD createKProgressDialog(Context context, String label) {
        return createKProgressDialog(context).setLabel(label);
    }

    /**
     * A framework alert-dialog builder with the given theme (0 = default). A null title or a null
     * button text leaves that part out. The caller calls create()/show().
     */
    public static android.app.AlertDialog.Builder createAlertDialog(int theme, Context context, String title, String msg,
                                                                    String positiveText, DialogInterface.OnClickListener positiveListener,
                                                                    String negativeText, DialogInterface.OnClickListener negativeListener) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, theme);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder;
    }

    /**
     * A support-v7 alert-dialog builder (AppCompat light alert theme, so it works on any context
     * theme). A null title or a null button text leaves that part out.
     */
    public static android.support.v7.app.AlertDialog.Builder createV7AlertDialog(Context context, String title, String msg,
                                                                                 String positiveText, DialogInterface.OnClickListener positiveListener,
                                                                                 String negativeText, DialogInterface.OnClickListener negativeListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context,
                android.support.v7.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(msg);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder;
    }
}
