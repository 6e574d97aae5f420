/*
 * Sign-up screen. It requests an SMS code for the entered phone, keeps the string the server
 * returns as the expected code, and runs a 60-second countdown on the get-code button. On
 * register, isCanRegist checks the form, the protocol checkbox and the typed code against that
 * stored value. It then calls PInfoService.register with the phone, the MD5 hash of the password
 * and the typed code. Result "0" finishes the screen, "205" shows the message in a dialog and
 * other codes show a toast. getCodeDo writes verificationCode and isCanRegist reads it, so a code
 * must be fetched before registration can pass.
 */
package com.fenlavel.eldercare.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.WebViewActivity;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.util.StringUtils;
import com.fenlavel.eldercare.util.UrlConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 注册界面
 * */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneInput;
    private EditText codeInput;
    private EditText pwdInput;
    private EditText pwdSureInput;
    private CheckBox readProtocolCheck;
    /**
     * Kept as a field because the TimeCount callbacks relabel and enable or disable this button.
     */
    private Button getCodeBtn;

    /**
     * Created in onCreate and cancelled in onDestroy, so no tick touches the button after the
     * activity is destroyed.
     */
    private TimeCount timeCount;
    /**
     * Empty until a code request succeeds, then holds the result message from that response. The
     * "请先获取验证码" check relies on this empty value.
     */
    private String verificationCode = "";
    /**
     * Records the phone of the last attempt that passed validation in registDo.
     */
    private String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // 60000 ms in total with a tick every 1000 ms, so the button label counts down once per
        // second before onFinish restores it.
        timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before super.onDestroy so no pending tick runs against a
        // finished screen.
        timeCount.cancel();
        super.onDestroy();
    }

    private void initView() {
        phoneInput = (EditText) findViewById(R.id.register_phone);
        codeInput = (EditText) findViewById(R.id.register_verification);
        pwdInput = (EditText) findViewById(R.id.register_password);
        pwdSureInput = (EditText) findViewById(R.id.register_password_sure);
        getCodeBtn = (Button) findViewById(R.id.register_getCodeBtn);
        Button registBtn = (Button) findViewById(R.id.register_registBtn);
        LinearLayout returnBtn = (LinearLayout) findViewById(R.id.register_returnBtn);
        //修改监听器
        MyTextWatcher textWatcher1 = new MyTextWatcher(getCodeBtn, phoneInput);
        phoneInput.addTextChangedListener(textWatcher1);

        MyTextWatcher textWatcher2 = new MyTextWatcher(registBtn, phoneInput, codeInput, pwdInput, pwdSureInput);
        phoneInput.addTextChangedListener(textWatcher2);
        codeInput.addTextChangedListener(textWatcher2);
        pwdInput.addTextChangedListener(textWatcher2);
        pwdSureInput.addTextChangedListener(textWatcher2);

        TextView userProtocol = (TextView) findViewById(R.id.register_userProtocol);
        readProtocolCheck = (CheckBox) findViewById(R.id.register_isReadCheck);

        getCodeBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        userProtocol.setOnClickListener(this);
        returnBtn.setOnClickListener(this);
    }

    /**
     * 注册数据请求
     *
     * @param username
     * @param password
     * @param code
     */
    private void registerDo(String username, String password, String code) {
        Call<BaseBean> call = PInfoService.register(username, password, code);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(mContext, "注册失败", false);
                    } else {
                        String resultCode = body.getResultCode();
                        String resultMsg = body.getResultMsg();
                        // Only "0" counts as success: a short toast, then the screen closes and
                        // returns to whatever opened it.
                        if (resultCode.equals("0")) {
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Code "205" shows the server message in a dialog that must be
                            // dismissed. Every other non-zero code shows it as a toast.
                            switch (resultCode) {
                                case "205":
                                    DialogUtil.createV7AlertDialog(RegisterActivity.this, null, resultMsg, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, null, null).show();
                                    break;
                                default:
                                    DialogUtil.createToast(RegisterActivity.this, resultMsg, false);
                                    break;
                            }
                        }
                    }
                } else {
                    DialogUtil.createToast(mContext, "注册失败", false);
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
            }
        });
    }

    /**
     * 检查是否可以注册
     *
     * @param phone   手机号
     * @param code    验证码
     * @param pwd     密码
     * @param pwdSure 确认密码
     * @return 返回能否提交
     */
    private boolean isCanRegist(String phone, String code, String pwd, String pwdSure) {

        // The checks run in order and stop at the first failure. For example, a blank confirmation
        // is reported before an unticked protocol box, and a password mismatch is reported only
        // once the box is ticked.
        boolean canRegist = false;
        if (!StringUtils.isPhone(phone)) {
            DialogUtil.createToast(this, "请输入正确的手机号", false);
        } else if (verificationCode.equals("")) {
            DialogUtil.createToast(this, "请先获取验证码", false);
        } else if (pwd.equals("")) {
            DialogUtil.createToast(this, "请输入新密码", false);
        } else if (pwdSure.equals("")) {
            DialogUtil.createToast(this, "请输入确认密码", false);
        } else if (!readProtocolCheck.isChecked()) {
            DialogUtil.createToast(this, "必须同意用户协议", false);
        } else if (!pwd.equals(pwdSure)) {
            DialogUtil.createToast(this, "密码和确认密码不一致", false);
        } else if (!code.equals(verificationCode)) {
            // The typed code is compared with the string kept from the get-code response, not
            // checked with the server here.
            DialogUtil.createToast(this, "验证码不正确", false);
        } else {
            canRegist = true;
        }
        return canRegist;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_getCodeBtn:
                getCodeDo();
                break;
            case R.id.register_userProtocol:
                openProtocol();
                break;
            case R.id.register_registBtn:
                registDo();
                break;
            case R.id.register_returnBtn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 点击\获取验证码
     */
    private void getCodeDo() {

        String phone = phoneInput.getText().toString();
        // The phone is validated locally before any request, so an invalid number neither starts
        // the timer nor shows the waiting indicator.
        if (!StringUtils.isPhone(phone)) {
            DialogUtil.createToast(mContext, "请输入正确的手机号", false);
        } else {
            showWaiting(true);
            Call<BaseBean> codeCall = PInfoService.getVerificationCode(phone, "register");
            codeCall.enqueue(new Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (response.isSuccessful()) {
                        BaseBean result = response.body();
                        // Writing "0".equals avoids a NullPointerException when the result code is
                        // null. The countdown starts only on success, so after a failure the
                        // button stays usable.
                        if (result != null && "0".equals(result.getResultCode())) {
                            timeCount.start();//开始计时
                            // The result message of a successful get-code response becomes the
                            // expected code that isCanRegist compares against.
                            verificationCode = result.getResultMsg();
                        } else if (result != null) {
                            DialogUtil.createToast(mContext, result.getResultMsg(), false);
                        } else {
                            DialogUtil.createToast(mContext, "获取失败", false);
                        }
                    } else {
                        DialogUtil.createToast(mContext, "获取失败", false);
                    }
                    // The indicator is cleared after every response branch, and onFailure clears
                    // it as well.
                    showWaiting(false);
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
     * 点击\注册按钮
     */
    private void registDo() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        String pwd = pwdInput.getText().toString();
        String pwdSure = pwdSureInput.getText().toString();
        // Registration goes ahead only when every check passes; otherwise isCanRegist has already
        // shown the reason.
        if (isCanRegist(phone, code, pwd, pwdSure)) {
            this.phone = phone;
            // The password leaves the device only as its MD5 hash, the same encoding LoginActivity
            // sends at sign-in.
            registerDo(phone, StringUtils.MD5Encode(pwd), code);
        }
    }

    /**
     * 打开用户协议
     */
    private void openProtocol() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the page address and title through the "url" and "title"
        // extras.
        intent.putExtra("url", UrlConfig.PROTOCAL);
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button is enabled again and gets its original label
            // back.
            getCodeBtn.setEnabled(true);
            getCodeBtn.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getCodeBtn.setEnabled(false);
            // Whole seconds are shown by integer division. For example, 59400 ms left / 1000 gives
            // 59, so the label reads "59秒重新获取".
            getCodeBtn.setText((millisUntilFinished / 1000) + "秒重新获取");
        }
    }

}
