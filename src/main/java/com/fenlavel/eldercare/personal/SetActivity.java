/*
 * Settings screen for the personal section. It shows the app version and the ACache size, and
 * onClick handles every row by view id. The password and address rows send logged-out users to
 * LoginActivity with extras naming the screen to continue to. Clearing the cache and logging out
 * each go through a confirmation dialog, and onResume shows the logout button only while isLogin
 * is set.
 */
package com.fenlavel.eldercare.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.eldercare.EventBus.LoginInOutBean;
import com.fenlavel.eldercare.EventBus.LogoutBean;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.AboutActivity;
import com.fenlavel.eldercare.main.ServiceSelectActivity;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.UpdateUtil;

import java.io.File;
import java.text.DecimalFormat;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Refers to this activity; the code uses it alongside mContext for the same purpose.
     */
    private Context context = this;

    /**
     * Kept as a field because onResume toggles its visibility.
     */
    private Button logoutBtn;
    /**
     * Kept as fields because initData fills them and clearCacheDo resets cacheSizeTv.
     */
    private TextView ifUpdate, cacheSizeTv;
    private ACache aCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinfo_set);
        // Fetched before initData, which reads its size.
        aCache = ACache.get(context);
        initView();
        initData();
    }

    private void initData() {
        //取版本名
        try {
            // Flag 0 asks for no extra package details; only versionName is used. If the lookup
            // fails, the stack trace is printed and the label keeps its layout text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            ifUpdate.setText("当前版本:" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        long size = aCache.getCacheSize();
        // Bytes are divided by 1024 and shown with one decimal: 2560 bytes gives "2.5KB" and 0
        // gives "0.0KB". Only ACache is counted, not the WebView or image caches that clearCacheDo
        // also removes.
        DecimalFormat df = new DecimalFormat("#0.0");
        String fSize = df.format((double) size / 1024);
        cacheSizeTv.setText(fSize + "KB");
    }

    /**
     * Rows whose view is needed only to attach a listener stay local. All rows share this activity
     * as their listener.
     */
    private void initView() {
        initToolbar("设置");
        FrameLayout modifyPwdBtn = (FrameLayout) findViewById(R.id.pinfo_set_modifyPwdBtn);
        FrameLayout addrBtn = (FrameLayout) findViewById(R.id.pinfo_set_addrBtn);
        FrameLayout aboutBtn = (FrameLayout) findViewById(R.id.pinfo_set_aboutBtn);
        FrameLayout updateBtn = (FrameLayout) findViewById(R.id.pinfo_set_updateBtn);
        ifUpdate = (TextView) findViewById(R.id.pinfo_set_ifUpdate);
        FrameLayout cityBtn = (FrameLayout) findViewById(R.id.pinfo_set_cityBtn);
        FrameLayout clearCacheBtn = (FrameLayout) findViewById(R.id.pinfo_set_clearCacheBtn);
        cacheSizeTv = (TextView) findViewById(R.id.pinfo_set_cacheSizeTv);
        FrameLayout qrCodeBtn = (FrameLayout) findViewById(R.id.pinfo_set_qrcodeBtn);
        FrameLayout feedBackBtn = (FrameLayout) findViewById(R.id.pinfo_set_feedbackBtn);
        logoutBtn = (Button) findViewById(R.id.pinfo_set_logoutBtn);

        clearCacheBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);

        addrBtn.setOnClickListener(this);
        modifyPwdBtn.setOnClickListener(this);

        aboutBtn.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);

        qrCodeBtn.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
        cityBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so the button reflects login changes made on screens
        // opened from here.
        if (isLogin) {
            logoutBtn.setVisibility(View.VISIBLE);
        } else {
            //未登录
            logoutBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Logout events delivered on the posting thread are only logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void LogoutDo(LogoutBean loginBean) {
        System.out.println("logout : send");
    }

    /**
     * Overrides the BaseActivity handler without calling super, so login and logout events here
     * only print a log line.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void loginInOut(LoginInOutBean loginInOutBean) {
        System.out.println("loginout : send");
    }

    /**
     * Accepts NewsCountChangeBean events and does nothing with them.
     */
    @Subscribe
    public void newsCountChange(NewsCountChangeBean newsCountChangeBean) {

    }

    /**
     * On confirm, login info is cleared and the service stopped before this screen finishes.
     * Cancel only dismisses the dialog.
     */
    private void showWarnDialog() {
        DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT, context, null, "确定注销？", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                clearLoginInfo();
                stopService();
                dialogInterface.dismiss();
                finish();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.pinfo_set_modifyPwdBtn:
                //修改密码
                if (!isLogin) {
                    // Logged-out users go to LoginActivity with "who" set to 4 and "to" holding
                    // the fully qualified class name of the screen to open after login.
                    intent = new Intent(context, LoginActivity.class);
                    //需要跳转
                    intent.putExtra("who", 4);
                    intent.putExtra("to", "com.fenlavel.eldercare.personal.ChangePwdActivity");
                    startActivity(intent);
                } else {
                    intent = new Intent(context, ChangePwdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.pinfo_set_addrBtn:
                //地址
                if (!isLogin) {
                    // Same login redirect as the password row, with UsedShopAddrActivity as the
                    // target.
                    intent = new Intent(context, LoginActivity.class);
                    //需要跳转
                    intent.putExtra("who", 4);
                    intent.putExtra("to", "com.fenlavel.eldercare.personal.UsedShopAddrActivity");
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, UsedShopAddrActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.pinfo_set_cityBtn:
                //城市
                intent = new Intent(mContext, ServiceSelectActivity.class);
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;
            case R.id.pinfo_set_clearCacheBtn:
                //清除应用缓存
                clearCacheDo();
                break;
            case R.id.pinfo_set_updateBtn:
                //检查更新
                updateDo();
                break;
            case R.id.pinfo_set_qrcodeBtn:
                //我的名片
                intent = new Intent(mContext, QRCodeShowActivity.class);
                startActivity(intent);
                break;
            case R.id.pinfo_set_feedbackBtn:
                //意见反馈
                intent = new Intent(mContext, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.pinfo_set_aboutBtn:
                //关于我们
                intent = new Intent(context, AboutActivity.class);
                startActivity(intent);
                break;
            // Only opens the confirmation dialog; nothing is cleared until the user confirms.
            case R.id.pinfo_set_logoutBtn:
                //注销
                showWarnDialog();
                break;
        }
    }

    /**
     * 清除应用缓存
     */
    private void clearCacheDo() {
        // Confirming clears ACache, then WebView data, then ImageLoader caches. It then sets the
        // label to "0KB" directly instead of recomputing the size.
        DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT, this, null, "确定清除应用缓存？", "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                aCache.clear();
                clearWebViewCache();
                clearImageCache();
                cacheSizeTv.setText("0KB");
                Toast.makeText(context, "清除成功", Toast.LENGTH_SHORT).show();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 清除ImageLoader的缓存
     */
    private void clearImageCache() {
        // Clears both the in-memory and on-disk caches of the shared ImageLoader instance.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 清除webview缓存
     */
    public void clearWebViewCache() {
        // Context.deleteDatabase returns false when a database is absent, so missing files raise
        // nothing. Any exception is only printed, and the directory step still runs.
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Targets the webcache directory under the app's files dir, removed recursively only if it
        // exists.
        File webviewCacheDir = new File(getFilesDir().getAbsolutePath()
                + "/webcache");
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     */
    public void deleteFile(File file) {
        System.out.println("delete file path=" + file.getAbsolutePath());

        // Directories are emptied by recursing into each child first, because File.delete removes
        // a directory only when it is empty; the final delete then removes the directory itself.
        // This overload takes a File and is separate from Context.deleteFile(String).
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            System.out.println("delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Starts an update check through the UpdateUtil singleton in its CHECK_USER mode, with null as
     * the third argument.
     */
    private void updateDo() {
        //更新
        UpdateUtil.getInstance().checkUpdate(mContext, UpdateUtil.CHECK_USER, null);
    }


}
