package com.fenlavel.eldercare.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.network.service.BaseService;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the backend for the latest app version and offers the update.
 * <p>
 * The request goes to the centre-list address (BaseService.getCenterUrl(), the setting
 * "eldercare.center.url"), not to a centre's BASE_URL, because the launch screen checks before
 * any centre is chosen: GET {centre-list address}app/version/check.do?appType=child&versionCode=N.
 * The reply's resultBody holds versionCode (int), versionName, downloadUrl, description and
 * forceUpdate ("1" = the old version may not be used).
 * <p>
 * The int given to checkUpdate says who asks: CHECK_LAUNCH and CHECK_MAIN check quietly (only an
 * available update shows something), CHECK_USER (settings screen) also tells the user when the
 * app is up to date or the check failed.
 */
public class UpdateUtil {
    public static final int CHECK_LAUNCH = 10001;
    public static final int CHECK_MAIN = 10002;
    public static final int CHECK_USER = 10003;

    public static final String VERSION_CHECK_PATH = "app/version/check.do";

    /**
     * Callbacks of a check, run on the main thread. onNoUpdate: nothing newer (or the check
     * failed), go on. onUpdate: the user chose to update (the download page was opened).
     * onExit: the user refused a forced update.
     */
    public interface OnUpdateOperaListener {
        void onUpdate();

        void onNoUpdate();

        void onExit();
    }

    private static UpdateUtil instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlertDialog updateDialog;

    private UpdateUtil() {
    }

    public static synchronized UpdateUtil getInstance() {
        if (instance == null) {
            instance = new UpdateUtil();
        }
        return instance;
    }

    /**
     * Starts a check in the background; listener may be null.
     */
    public void checkUpdate(final Context context, final int checkType, final OnUpdateOperaListener listener) {
        final int currentVersion = getVersionCode(context);
        new Thread("update-check") {
            @Override
            public void run() {
                final VersionInfo info = fetchLatest(currentVersion);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(context, checkType, currentVersion, info, listener);
                    }
                });
            }
        }.start();
    }

    /** Latest version known to the backend, or null when the check failed. */
    private VersionInfo fetchLatest(int currentVersion) {
        try {
            HttpUrl base = HttpUrl.parse(BaseService.getCenterUrl());
            if (base == null) {
                return null;
            }
            HttpUrl url = base.newBuilder(VERSION_CHECK_PATH).build().newBuilder()
                    .addQueryParameter("appType", "child")
                    .addQueryParameter("versionCode", String.valueOf(currentVersion))
                    .build();
            Request request = new Request.Builder().url(url).addHeader("appType", "child").build();
            Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    return null;
                }
                JSONObject json = JSON.parseObject(response.body().string());
                if (json == null || !"0".equals(json.getString("resultCode"))) {
                    return null;
                }
                JSONObject body = json.getJSONObject("resultBody");
                if (body == null) {
                    return null;
                }
                VersionInfo info = new VersionInfo();
                Integer code = body.getInteger("versionCode");
                info.versionCode = code == null ? 0 : code;
                info.versionName = body.getString("versionName");
                info.downloadUrl = body.getString("downloadUrl");
                info.description = body.getString("description");
                info.force = "1".equals(body.getString("forceUpdate"));
                return info;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            System.out.println("update check failed: " + e);
            return null;
        }
    }

    private void onChecked(Context context, int checkType, int currentVersion, VersionInfo info,
                           final OnUpdateOperaListener listener) {
        boolean userAsked = checkType == CHECK_USER;
        if (info == null) {
            if (userAsked) {
                DialogUtil.createToast(context, "检查更新失败，请稍后再试", false);
            }
            if (listener != null) listener.onNoUpdate();
            return;
        }
        if (info.versionCode <= currentVersion) {
            if (userAsked) {
                DialogUtil.createToast(context, "当前已是最新版本", false);
            }
            if (listener != null) listener.onNoUpdate();
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (listener != null) listener.onNoUpdate();
            return;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        showUpdateDialog(context, info, listener);
    }

    private void showUpdateDialog(final Context context, final VersionInfo info, final OnUpdateOperaListener listener) {
        String msg = "发现新版本" + (TextUtils.isEmpty(info.versionName) ? "" : " V" + info.versionName)
                + (TextUtils.isEmpty(info.description) ? "" : "\n" + info.description);
        AlertDialog.Builder builder = DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT, context, "版本更新", msg,
                "立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openDownload(context, info.downloadUrl);
                        if (listener != null) listener.onUpdate();
                    }
                },
                info.force ? "退出" : "以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            if (info.force) {
                                listener.onExit();
                            } else {
                                listener.onNoUpdate();
                            }
                        }
                    }
                });
        builder.setCancelable(false);
        updateDialog = builder.create();
        updateDialog.show();
    }

    /** Opens the download page in a browser; nothing happens without an address or a browser. */
    private void openDownload(Context context, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
        } catch (ActivityNotFoundException e) {
            DialogUtil.createToast(context, "无法打开下载地址", false);
        }
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static class VersionInfo {
        int versionCode;
        String versionName;
        String downloadUrl;
        String description;
        boolean force;
    }
}
