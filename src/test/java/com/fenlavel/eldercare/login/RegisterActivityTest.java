/*
 * Drives the registration screen: it requests a code, reads it from the backend's store and fills
 * the form. It checks that a phone registers once and that a second try is refused with the
 * server's alert. Other tests check the local form checks in their order and the agreement link
 * opening the web view. The last checks that a refused code request shows its message without
 * starting the countdown.
 */
package com.fenlavel.eldercare.login;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTestSupport {

    /**
     * Sets all four fields at once, overwriting earlier input, so each step of a test starts from
     * a known form.
     */
    private void fill(RegisterActivity a, String phone, String code, String pwd, String pwd2) {
        ((EditText) a.findViewById(R.id.register_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.register_verification)).setText(code);
        ((EditText) a.findViewById(R.id.register_password)).setText(pwd);
        ((EditText) a.findViewById(R.id.register_password_sure)).setText(pwd2);
    }

    /**
     * Asks for a code and waits until the backend holds it under register plus phone and the
     * button shows its seconds countdown; the button is disabled for that time.
     */
    private String requestCode(RegisterActivity a, String phone) throws Exception {
        ((EditText) a.findViewById(R.id.register_phone)).setText(phone);
        Button get = (Button) a.findViewById(R.id.register_getCodeBtn);
        get.performClick();
        waitFor("code", () -> backend.store.codes.containsKey("register:" + phone) && get.getText().toString().contains("秒"));
        assertFalse(get.isEnabled());
        return backend.store.codes.get("register:" + phone);
    }

    @Test
    public void registerOnceThenThePhoneIsTaken() throws Exception {
        chooseCentre();
        RegisterActivity a = start(RegisterActivity.class, null);
        String code = requestCode(a, "13911112222");
        fill(a, "13911112222", code, "abc123", "abc123");
        ((CheckBox) a.findViewById(R.id.register_isReadCheck)).setChecked(true);
        a.findViewById(R.id.register_registBtn).performClick();
        // Success finishes the screen after the 注册成功 toast.
        waitFor("registered", a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.users.containsKey("13911112222"));

        // A fresh screen and a fresh code, so only the taken phone makes the second try fail.
        RegisterActivity again = start(RegisterActivity.class, null);
        code = requestCode(again, "13911112222");
        fill(again, "13911112222", code, "abc123", "abc123");
        ((CheckBox) again.findViewById(R.id.register_isReadCheck)).setChecked(true);
        again.findViewById(R.id.register_registBtn).performClick();
        assertEquals("该手机号已注册", alertMessage());
    }

    @Test
    public void formIsCheckedBeforeSending() throws Exception {
        chooseCentre();
        RegisterActivity a = start(RegisterActivity.class, null);
        // The phone is checked first, so the short number is refused before the code or passwords
        // matter.
        fill(a, "12345", "1", "a", "a");
        a.findViewById(R.id.register_registBtn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        String code = requestCode(a, "13933334444");
        fill(a, "13933334444", code, "abc123", "abc123");
        ((CheckBox) a.findViewById(R.id.register_isReadCheck)).setChecked(false);
        a.findViewById(R.id.register_registBtn).performClick();
        assertEquals("必须同意用户协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.register_isReadCheck)).setChecked(true);
        // Passwords that differ in the last character are refused next.
        fill(a, "13933334444", code, "abc123", "abc124");
        a.findViewById(R.id.register_registBtn).performClick();
        assertEquals("密码和确认密码不一致", ShadowToast.getTextOfLatestToast());

        // Picks whichever of two six-digit codes differs from the issued one, so the typed code is
        // always wrong; if the issued code is 000000, it types 111111.
        fill(a, "13933334444", "000000".equals(code) ? "111111" : "000000", "abc123", "abc123");
        a.findViewById(R.id.register_registBtn).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // No attempt got past the checks, so no account exists for this phone.
        assertFalse(backend.store.users.containsKey("13933334444"));
    }

    @Test
    public void agreementOpensInTheWebView() throws Exception {
        chooseCentre();
        RegisterActivity a = start(RegisterActivity.class, null);
        a.findViewById(R.id.register_userProtocol).performClick();
        assertEquals(WebViewActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aRefusedCodeRequestIsToldAndStartsNoCountdown() throws Exception {
        backend.route("app/phone/verificationCode.do", req -> {
            throw new Backend.ApiError("1", "请求过于频繁，请稍后再试");
        });
        chooseCentre();
        RegisterActivity a = start(RegisterActivity.class, null);
        ((EditText) a.findViewById(R.id.register_phone)).setText("13955556666");
        Button get = (Button) a.findViewById(R.id.register_getCodeBtn);
        get.performClick();
        waitFor("the toast", () -> "请求过于频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // Without a countdown the button keeps its 获取验证码 label and stays enabled.
        assertTrue(get.isEnabled());
        assertEquals("获取验证码", get.getText().toString());
    }
}
