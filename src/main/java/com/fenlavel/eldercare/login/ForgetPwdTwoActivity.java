/*
 * Second step of a password reset. It receives the phone number and verification code from the
 * launching Intent, collects a new password twice, checks the inputs locally in isCanUpdate, then
 * sends the phone, the MD5 hash of the password and the code through PInfoService.forgetPwd. A
 * result code of "0" finishes this screen and also ForgetPwdOneActivity through AppManager, so
 * neither reset step stays open. The return button closes both screens the same way without
 * sending a request. phone and verificationCode are set once in onCreate, and every later check
 * reads them.
 */
package com.fenlavel.eldercare.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.AppManager;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：忘记密码页面
 */

public class ForgetPwdTwoActivity extends BaseActivity implements View.OnClickListener {


    private EditText pwdInput;
    private EditText pwdEnsureInput;
    /**
     * These empty defaults are replaced in onCreate by the Intent extras "phone" and "code".
     * getStringExtra yields null when an extra is absent.
     */
    private String phone = "";
    private String verificationCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_pagetwo);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        verificationCode = intent.getStringExtra("code");

        initView();
    }

    private void initView() {
        initToolbar("修改密码");

        pwdInput = (EditText) findViewById(R.id.forget_newpwd_input);
        pwdEnsureInput = (EditText) findViewById(R.id.forget_newpwd_ensure);
        Button updateBtn = (Button) findViewById(R.id.forget_update_btn);
        //修改监听器
        MyTextWatcher textWatcher = new MyTextWatcher(updateBtn, pwdInput, pwdEnsureInput);
        // The same MyTextWatcher instance is attached to both password fields, so an edit in
        // either one reaches a watcher that knows the button and both inputs.
        pwdInput.addTextChangedListener(textWatcher);
        pwdEnsureInput.addTextChangedListener(textWatcher);

        LinearLayout forgetReturnBtn = (LinearLayout) findViewById(R.id.forget_returnBtn);
        assert forgetReturnBtn != null;
        forgetReturnBtn.setOnClickListener(this);
        assert updateBtn != null;
        updateBtn.setOnClickListener(this);
    }

    /**
     * 点击修改按钮
     */
    private void updateDo() {

        String pwd = pwdInput.getText().toString();
        String pwdSure = pwdEnsureInput.getText().toString();
        // A request is sent only when every check passes. Each failed check shows its own toast
        // inside isCanUpdate, and nothing else happens.
        if (isCanUpdate(phone, verificationCode, pwd, pwdSure)) {
            // The waiting indicator is turned off again in both onResponse and onFailure, so each
            // enqueued call clears it whatever the outcome.
            showWaiting(true);
            // Only the MD5 hash of the password goes to the server, the same encoding
            // RegisterActivity uses when registering.
            Call<BaseBean> reset = PInfoService.forgetPwd(phone, StringUtils.MD5Encode(pwd), verificationCode);
            reset.enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    showWaiting(false);
                    // A successful HTTP response can still carry a business failure. The server
                    // message is toasted in both cases, and only result code "0" closes the
                    // screens.
                    if (response.isSuccessful()) {
                        System.out.println(response.toString());
                        BaseBean result = response.body();
                        if (result != null) {
                            String resultMsg = result.getResultMsg();
                            DialogUtil.createToast(mContext, resultMsg, false);
                            if (result.getResultCode().equals("0")) {
                                finish();
                                // Also finishes the first reset step, so after a successful reset
                                // neither screen of the flow stays on the back stack.
                                AppManager.getAppManager().finishActivity(ForgetPwdOneActivity.class);
                            }
                        }
                    } else {
                        // A non-2xx HTTP status gets a generic failure toast and keeps the screen
                        // open for another try.
                        DialogUtil.createToast(mContext,"修改失败",false);
                    }
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    System.out.println("fail:" + t.toString());
                    DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                    showWaiting(false);
                }
            });

        }
    }

    /**
     * 检查是否可以修改密码
     *
     * @param phone      手机号
     * @param code       验证码
     * @param pwd        密码
     * @param pwdSure    确认密码
     * @return 返回能否提交
     */
    private boolean isCanUpdate(String phone, String code, String pwd, String pwdSure) {

        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // message at a time. For example, an invalid phone hides a password mismatch until the
        // phone passes.
        boolean canUpdate = false;
        if (!StringUtils.isPhone(phone)) {
            DialogUtil.createToast(mContext, "请输入正确的手机号", false);
        } else if (verificationCode.equals("")) {
            DialogUtil.createToast(mContext, "请先获取验证码", false);
        } else if (!pwd.equals(pwdSure)) {
            DialogUtil.createToast(mContext, "密码和确认密码不一致", false);
        } else if (!code.equals(verificationCode)) {
            DialogUtil.createToast(mContext, "验证码不正确", false);
        } else {
            canUpdate = true;
        }
        return canUpdate;
    }

    @Override
    public void onClick(View v) {
        // Both buttons are routed here by view id. The return button closes this screen and the
        // first reset step, matching what a successful reset does.
        switch (v.getId()) {
            case R.id.forget_returnBtn:
                finish();
                AppManager.getAppManager().finishActivity(ForgetPwdOneActivity.class);
                break;
            case R.id.forget_update_btn:
                updateDo();
                break;
        }
    }
}
