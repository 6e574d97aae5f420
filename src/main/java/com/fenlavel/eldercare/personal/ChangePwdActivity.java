/*
 * Lets a signed-in user change the login password. The confirm button runs sureDo, which checks
 * the three fields with isCanGo, passes the old and new passwords through StringUtils.MD5Encode
 * and starts changePwdAsync. That task sends a GET request built from
 * UrlConfig.PERSON_USER_CHANGEPWD with a userToken header, and its result code selects a toast or,
 * on "0", clears the login state and closes this screen and SetActivity.
 */
package com.fenlavel.eldercare.personal;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlavel.eldercare.EventBus.LoginInOutBean;
import com.fenlavel.eldercare.EventBus.LogoutBean;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.AppManager;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.StringUtils;
import com.fenlavel.eldercare.util.UrlConfig;

import okhttp3.Headers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPwdTv;
    private EditText newPwdTv;
    private EditText newPwdAgainTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);

        initView();
        initData();
        isNet(isNetConnected);
    }

    private void initView() {
        initToolbar("修改登录密码");
        noNetView = findViewById(R.id.layout_noNetView);

        oldPwdTv = (EditText) findViewById(R.id.changepwd_oldpwdTv);
        newPwdTv = (EditText) findViewById(R.id.changepwd_newpwdTv);
        newPwdAgainTv = (EditText) findViewById(R.id.changepwd_newpwdagainTv);
        Button sureBtn = (Button) findViewById(R.id.changepwd_sureBtn);

        // One shared watcher receives the confirm button and all three fields, and is attached to
        // each field so a change in any of them reaches it.
        MyTextWatcher textWatcher = new MyTextWatcher(sureBtn, oldPwdTv, newPwdTv, newPwdAgainTv);
        oldPwdTv.addTextChangedListener(textWatcher);
        newPwdTv.addTextChangedListener(textWatcher);
        newPwdAgainTv.addTextChangedListener(textWatcher);

        assert sureBtn != null;
        sureBtn.setOnClickListener(this);

    }

    private void initData() {

    }

    /**
     * 确认修改密码
     */
    private void sureDo() {
        String oldPwd = oldPwdTv.getText().toString();
        String newPwd = newPwdTv.getText().toString();
        String newPwdAgain = newPwdAgainTv.getText().toString();
        // Nothing is sent when validation fails, and only the encoded old and new values go into
        // the request.
        if (isCanGo(oldPwd, newPwd, newPwdAgain)) {
            oldPwd = StringUtils.MD5Encode(oldPwd);
            newPwd = StringUtils.MD5Encode(newPwd);
            new changePwdAsync().execute(oldPwd, newPwd);
        }
    }

    /**
     * 判断输入的密码是否完整且两次新密码一致
     */
    private boolean isCanGo(String oldPwd, String newPwd, String newPwdAgain) {
        // Checks run in this order, and the first failure shows its toast and returns false: old
        // "a", new "b", again "c" passes the empty checks and stops on the mismatch.
        if (oldPwd.isEmpty()) {
            Toast.makeText(ChangePwdActivity.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
        } else if (newPwd.isEmpty()) {
            Toast.makeText(ChangePwdActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (newPwdAgain.isEmpty()) {
            Toast.makeText(ChangePwdActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(newPwdAgain)) {
            Toast.makeText(ChangePwdActivity.this, "两次新密码输入必须一致", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        return false;
    }

    /**
     * 退出登录
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void LogoutDo(LogoutBean logoutBean) {
        System.out.println("logout : send 修改密码");
    }

    /**
     * 登入登出
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void loginInOut(LoginInOutBean loginInOutBean) {
        // Overrides the base handler with a print only, so a login/logout event does nothing else
        // on this screen.
        System.out.println("logout : send 修改密码");
    }

    /**
     * 获取新消息消息
     */
    @Subscribe
    public void newsCountChange(NewsCountChangeBean bean) {

    }

    /**
     * 清除登录信息并退出相关页面
     */
    private void clearLoginDo() {
        // Runs only after a "0" result: calls clearLoginInfo and stopService, finishes SetActivity
        // through AppManager, then finishes this activity.
        clearLoginInfo();
        stopService();
        AppManager.getAppManager().finishActivity(SetActivity.class);//关闭SetActivity
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changepwd_sureBtn:
                sureDo();
                break;
            case R.id.layout_noNetView:
                isNet(isNetConnected);
                break;
        }

    }

    private class changePwdAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The waiting indicator stays up from here until onPostExecute, which runs on the UI
            // thread after the background request.
            showWaiting(true);
        }

        @Override
        protected String doInBackground(String... params) {
            // The empty string is the fallback when the request returns null or reading the code
            // throws, and it falls to the default toast in onPostExecute.
            String resultCode = "";

            String url = UrlConfig.PERSON_USER_CHANGEPWD;
            // String.replace swaps every literal @oldpw@ and @newpw@ placeholder in the URL for
            // the encoded passwords, taken from params in the order old, then new.
            url = url.replace("@oldpw@", params[0]).replace("@newpw@", params[1]);
            Headers headers = new Headers.Builder().add("userToken", userToken).build();
            OkHttpData okHttpData = OkHttpUtil.okHttpGet(url, headers);
            if (okHttpData != null) {
                try {
                    resultCode = okHttpData.getResultCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return resultCode;
        }


        @Override
        protected void onPostExecute(String resultCode) {
            super.onPostExecute(resultCode);
            showWaiting(false);
            // Known server codes get specific messages, "0" means success, and every other code,
            // including the empty fallback, shows the network-failure message.
            switch (resultCode) {
                case "-102":
                    Toast.makeText(ChangePwdActivity.this, "请求参数缺失", Toast.LENGTH_SHORT).show();
                    break;
                case "202":
                    Toast.makeText(ChangePwdActivity.this, "用户信息错误，有可能用户不存在或者密码错误", Toast.LENGTH_SHORT).show();
                    break;
                case "203":
                    Toast.makeText(ChangePwdActivity.this, "旧密码错误", Toast.LENGTH_SHORT).show();
                    break;
                case "0":
                    clearLoginDo();
                    break;
                default:
                    Toast.makeText(ChangePwdActivity.this, "修改密码失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
