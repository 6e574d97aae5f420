/*
 * Sign-in screen. It prefills the last saved user name, sends the name, the MD5 hash of the
 * password and the device IMEI to PInfoService.login, and on result code "0" stores the session in
 * the "login_user" preferences. After saving, it sets the push alias to the IMEI and, if the
 * Intent named a target in "to", opens that activity with the string entries from "extras". It
 * then posts three EventBus events and finishes. MyClick dispatches the login, register and
 * forgot-password buttons by view id, and a failed login offers a retry that runs doLogin again.
 */
package com.fenlavel.eldercare.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.utils.PhoneUtils;
import com.fenlavel.eldercare.EventBus.LoginInBean;
import com.fenlavel.eldercare.EventBus.LoginInOutBean;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.network.bean.LoginBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private EditText userInput;
    private EditText pwdInput;
    /**
     * userName and pwdMd5 keep the values doLogin sent, so saveUser, which runs later inside the
     * network callback, stores exactly what was submitted.
     */
    private String userName;
    private String pwdMd5;
    private int who = -1;
    /**
     * Holds a class name inside this app's package to open after login. Null or empty means the
     * screen just finishes.
     */
    private String to = "";
    /**
     * Stays null unless the "extras" extra is a HashMap. Its entries are copied into the follow-up
     * Intent as string extras.
     */
    private HashMap<String, String> extrasMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // mPreferences is assigned before initView because initView reads the saved user name from
        // it.
        mPreferences = getSharedPreferences("login_user", Context.MODE_PRIVATE);
        initView();
        Intent intent = getIntent();
        who = intent.getIntExtra("who", -1);
        to = intent.getStringExtra("to");
        Serializable extras = intent.getSerializableExtra("extras");
        // Only a HashMap payload is kept. Any other Serializable leaves extrasMap null, and then
        // no extras are forwarded.
        if (extras != null && extras instanceof HashMap) {
            extrasMap = (HashMap<String, String>) extras;
        }
    }

    private void initView() {
        initToolbar("", R.drawable.ic_login_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        }, 0, null);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        userInput = (EditText) findViewById(R.id.login_user_input);
        pwdInput = (EditText) findViewById(R.id.login_pwd_input);
        Button loginBtn = (Button) findViewById(R.id.login_login_btn);
        //修改监听器
        MyTextWatcher textWatcher = new MyTextWatcher(loginBtn, userInput, pwdInput);
        userInput.addTextChangedListener(textWatcher);
        pwdInput.addTextChangedListener(textWatcher);

        // A second watcher clears the password whenever the account text changes. For example,
        // editing the account after typing a password wipes the password, so it is never submitted
        // for a different account than it was typed for.
        userInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdInput.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefills the account last stored by saveUser under "name", or "" on first run. This
        // setText also fires the watcher above, which only clears the still-empty password.
        String name = mPreferences.getString("name", "");
        userInput.setText(name);
    }

    /**
     * 登陆操作
     */
    private void doLogin() {
        String userName = userInput.getText().toString();
        String pwd = pwdInput.getText().toString();

        // Both fields must be non-empty; otherwise a long toast asks for the account and password
        // and no request is made.
        if (!StringUtils.StrIsNullEmpty(userName) &&
                !StringUtils.StrIsNullEmpty(pwd)) {
            this.userName = userName;
            // The hash is cached in the field because saveUser stores this same value under "pwd"
            // after a successful login.
            this.pwdMd5 = StringUtils.MD5Encode(pwd);

            // The IMEI is sent as the device identifier, and saveUser later reads it again to use
            // as the push alias.
            String phoneIMEI = PhoneUtils.getPhoneIMEI(mContext);

            //登陆数据请求
            loginDo(userName, pwdMd5, phoneIMEI);

        } else {
            Toast.makeText(this, "请输入账号密码", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 注册操作
     */
    private void doRegist() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    /**
     * 忘记操作
     */
    private void doForget() {
        startActivity(new Intent(this, ForgetPwdOneActivity.class));
    }

    /*
   * 全局的页面点击事件
   * */
    public void MyClick(View v) {
        // Only these three view ids are handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.login_login_btn:
                //登录
                doLogin();
                break;
            case R.id.login_new_btn:
                doRegist();
                break;
            case R.id.login_forget_btn:
                doForget();
                break;
        }
    }

    /**
     * 保存用户信息
     *
     * @param resultBodyBean 用户相关参数
     */
    private void saveUser(LoginBean.ResultBodyBean resultBodyBean) {

        // Defaults to 0 when the server sends a null or empty service id, and is parsed to a long
        // otherwise.
        long serviceId = 0;
        if (!TextUtils.isEmpty(resultBodyBean.getServiceId())) {
            serviceId = Long.parseLong(resultBodyBean.getServiceId());
        }
        // apply writes to disk in the background, but the new values are readable right away.
        // isComplete is true only when the server string is exactly "true", so null, "false" or
        // "TRUE" all store false.
        mPreferences.edit()
                .putString("name", userName)
                .putString("pwd", pwdMd5)
                .putBoolean("isLogin", true)
                .putString("userToken", resultBodyBean.getUserToken())
                .putBoolean("isComplete", resultBodyBean.getIsComplete() == null || !resultBodyBean.getIsComplete().equals("true") ? false : true)
                .putLong("eagleServiceId", serviceId)
                .putString("WXPayAppId", resultBodyBean.getWXPayAppId())
                .apply();

        //-------------------- 设置别名 --------------------

        String imei = PhoneUtils.getPhoneIMEI(mContext);

        // The push alias is set to the device IMEI. The callback only prints the outcome: code 0
        // reports success, 6002 a timeout, and any other code is printed with its number.
        JPushInterface.setAlias(getApplicationContext(), imei,
                new TagAliasCallback() {

                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        String logs;
                        switch (code) {
                            case 0:
                                logs = "Set tag and alias success";
                                break;

                            case 6002:
                                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                                break;

                            default:
                                logs = "Failed with errorCode = " + code;
                        }
                        System.out.println("JPush SetAlias Log: " + logs);
                    }
                });

        // The follow-up screen opens only when a target was passed in. It starts before this
        // activity finishes, so the user lands on it.
        if (to != null && !to.isEmpty()) {
            Intent toIntent = new Intent();
            // The target is resolved inside this app's package, so "to" must hold a fully
            // qualified class name.
            toIntent.setClassName("com.fenlavel.eldercare", to);
            if (extrasMap != null) {
                setExtras(extrasMap, toIntent);
            }
            startActivity(toIntent);
        }

        // The events are posted after the preferences are written, so subscribers that read them
        // see the new login state. finish comes last.
        EventBus.getDefault().post(new LoginInOutBean());
        EventBus.getDefault().post(new LoginInBean());
        EventBus.getDefault().post(new NewsCountChangeBean());
        finish();
    }

    /**
     * Each map entry becomes a String extra under the same key. A key already present on the
     * Intent is overwritten.
     */
    private void setExtras(HashMap<String, String> extrasMap, Intent toIntent) {
        Set<Map.Entry<String, String>> entrySet = extrasMap.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String value = next.getValue();
            toIntent.putExtra(key, value);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void loginInDo(LoginInBean loginInBean){

    }

    @Subscribe
    public void newsCountChange(NewsCountChangeBean newsCountChangeBean){

    }
    /**
     * 登录数据请求操作
     *
     * @param userName  账号
     * @param password  密码
     * @param phoneIMEI 设备
     */
    private void loginDo(String userName, String password, String phoneIMEI) {

        // The dialog is kept in the inherited waitDialog field so both callbacks can dismiss it.
        waitDialog = DialogUtil.createKProgressDialog(this, "登录中...");
        waitDialog.show();

        Call<LoginBean> login = PInfoService.login(userName, password, phoneIMEI);
        login.enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                if (response.isSuccessful()) {
                    LoginBean result = response.body();
                    if (result != null) {
                        String resultCode = result.getResultCode();
                        String resultMsg = result.getResultMsg();
                        // Result code "0" saves the session. Any other code shows the server
                        // message in an alert whose "重试" button calls doLogin again, which rereads
                        // the current field contents.
                        if (resultCode.equals("0")) {
                            LoginBean.ResultBodyBean resultBody = result.getResultBody();
                            saveUser(resultBody);
                        } else {
                            DialogUtil.createV7AlertDialog(LoginActivity.this, "提示", resultMsg, "重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doLogin();
                                    dialog.dismiss();
                                }
                            }, "返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                } else {
                    // A non-2xx HTTP status is reported with the network-failure message.
                    showToast("服务器连接失败请检查网络");
                }
                // Reached after every response branch, including a null body, so the progress
                // dialog never stays open after a response.
                waitDialog.dismiss();
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                waitDialog.dismiss();
            }
        });
    }
}
