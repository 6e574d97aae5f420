/*
 * First step of a password reset: the user enters a phone number, requests a code, then types the
 * code to continue. The request goes through PInfoService with the purpose "reset". On a "0"
 * result, the returned message is kept as the expected code and a 60-second countdown locks the
 * request button. Next only passes when the phone is valid, a code has been received and the typed
 * code matches it, and then opens ForgetPwdTwoActivity with the phone and code.
 */
package com.fenlavel.eldercare.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.util.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ForgetPwdOneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created once in initView and reused for every code request; start restarts it from the full
     * duration.
     */
    private TimeCount timeCount;
    private Button getCodeBtn;
    private EditText phoneInput, codeInput;
    /**
     * Stays empty until a code request succeeds; isCanNext uses the empty value to tell that no
     * code has been requested yet.
     */
    private String verificationCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_pageone);
        initView();

    }

    private void initView() {
        initToolbar("忘记密码");
        getCodeBtn = (Button) findViewById(R.id.forget_verification_btn);
        phoneInput = (EditText) findViewById(R.id.forget_phone_input);
        codeInput = (EditText) findViewById(R.id.forget_verification_input);
        // Two watchers share phoneInput: this one controls the code button from the phone alone,
        // and the second one controls the next button from both fields.
        MyTextWatcher textWatcher = new MyTextWatcher(getCodeBtn, phoneInput);
        phoneInput.addTextChangedListener(textWatcher);
        Button nextBtn = (Button) findViewById(R.id.forget_nextBtn);
        MyTextWatcher nextWatcher =
            new MyTextWatcher(nextBtn, phoneInput, codeInput);
        phoneInput.addTextChangedListener(nextWatcher);
        codeInput.addTextChangedListener(nextWatcher);
        LinearLayout forgetReturnBtn =
            (LinearLayout) findViewById(R.id.forget_returnBtn);
        assert forgetReturnBtn != null;
        forgetReturnBtn.setOnClickListener(this);
        assert nextBtn != null;
        nextBtn.setOnClickListener(this);
        getCodeBtn.setOnClickListener(this);


        // Runs 60000 ms in total with 1000 ms ticks; onTick divides the remaining time by 1000, so
        // 45500 ms left shows 45.
        timeCount = new TimeCount(60000, 1000);
    }

    /**
     * 检验输入框是否为空、有效
     *
     * @return true 能往下进行 ，false 不能
     */
    private boolean isCanNext(String phone, String code) {

        // Checks run in the order phone format, code requested, code match, and only the first
        // failure is reported.
        boolean canNext = false;
        if (!StringUtils.isPhone(phone)) {
            DialogUtil.createToast(mContext, "请输入正确的手机号", false);
        } else if (verificationCode.equals("") ) {
            DialogUtil.createToast(mContext, "请先获取验证码", false);
        } else if (!code.equals(verificationCode)) {
            DialogUtil.createToast(mContext, "验证码不正确", false);
        } else {
            canNext = true;
        }

        return canNext;
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick, not only at the start, keeps the button off for the whole
            // countdown.
            getCodeBtn.setEnabled(false);
            getCodeBtn.setText(millisUntilFinished / 1000 + "秒重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button once the full duration has passed.
            getCodeBtn.setText("获取验证码");
            getCodeBtn.setEnabled(true);
        }
    }

    private void getCodeDo() {
        String phone = phoneInput.getText().toString();
        if (!StringUtils.isPhone(phone)) {
            DialogUtil.createToast(mContext, "请输入正确的手机号", false);
        } else {
            // The waiting indicator shown here is hidden in both callbacks, whichever one fires.
            showWaiting(true);
            Call<BaseBean> codeCall = PInfoService.getVerificationCode(phone, "reset");
            codeCall.enqueue(new retrofit2.Callback<BaseBean>() {
                @Override
                public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                    if (response.isSuccessful()) {
                        BaseBean result = response.body();
                        // Only a non-null body with code "0" starts the countdown and stores the
                        // code. A non-null body with another code shows the server's message. A
                        // missing body or an HTTP error shows a generic failure.
                        if (result != null && "0".equals(result.getResultCode())) {
                            timeCount.start();
                            // The result message carries the code that isCanNext later compares
                            // the typed input against.
                            verificationCode = result.getResultMsg();
                        } else if (result != null) {
                            DialogUtil.createToast(mContext, result.getResultMsg(), false);
                        } else {
                            DialogUtil.createToast(mContext, "获取失败", false);
                        }
                    } else {
                        DialogUtil.createToast(mContext, "获取失败", false);
                    }
                    showWaiting(false);
                }

                @Override
                public void onFailure(Call<BaseBean> call, Throwable t) {
                    System.out.println("fail:" + t.toString());
                    DialogUtil.createToast(mContext, "服务器连接失败请检查网络",
                        false);
                    showWaiting(false);
                }
            });


        }

    }

    private void nextDo() {

        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (isCanNext(phone, code)) {
            // The phone and code extras are what the second reset step receives.
            Intent intent = new Intent(mContext, ForgetPwdTwoActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("code", code);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.forget_verification_btn:
                getCodeDo();
                break;
            case R.id.forget_nextBtn:
                nextDo();
                break;
            case R.id.forget_returnBtn:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that may still be running, so onTick stops updating the button after
        // the screen is destroyed.
        timeCount.cancel();
    }
}
