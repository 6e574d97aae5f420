/*
 * Resets a password through the two forgot-password screens, using the code the backend keeps
 * under reset plus the phone. It then checks that the old password is refused and that the new one
 * logs in and stores the session token. The second test makes the code request fail and checks
 * three things: the error is shown, the button stays usable, and a typed code is not accepted when
 * none was issued.
 */
package com.fenlavel.eldercare.login;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgetPwdTest extends AppTestSupport {

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        chooseCentre();
        ForgetPwdOneActivity one = start(ForgetPwdOneActivity.class, null);
        ((EditText) one.findViewById(R.id.forget_phone_input)).setText("13800000000");
        one.findViewById(R.id.forget_verification_btn).performClick();
        // The backend keeps the code keyed by purpose and phone, so the test reads it there
        // instead of receiving a message.
        waitFor("code", () -> backend.store.codes.containsKey("reset:13800000000"));
        // The sleep gives the code request's answer time to come in; idle then runs what it posted
        // to the main looper before the code is typed.
        Thread.sleep(200);
        idle();
        ((EditText) one.findViewById(R.id.forget_verification_input)).setText(backend.store.codes.get("reset:13800000000"));
        one.findViewById(R.id.forget_nextBtn).performClick();

        Activity two = next();
        assertTrue(two instanceof ForgetPwdTwoActivity);
        ((EditText) two.findViewById(R.id.forget_newpwd_input)).setText("654321");
        ((EditText) two.findViewById(R.id.forget_newpwd_ensure)).setText("654321");
        two.findViewById(R.id.forget_update_btn).performClick();
        waitFor("reset", two::isFinishing);
        // Finishing the second screen also closes the first.
        assertTrue(one.isFinishing());

        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_user_input)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd_input)).setText("123456");
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("用户名或密码错误", alertMessage());
        // A refused login leaves the account without a token.
        assertNull(backend.store.users.get("13800000000").token);

        ((EditText) login.findViewById(R.id.login_pwd_input)).setText("654321");
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor("login", login::isFinishing);
        assertEquals(backend.store.users.get("13800000000").token, prefs().getString("userToken", ""));
    }

    @Test
    public void aRefusedCodeRequestIsToldAndLetsNoCodeThrough() throws Exception {
        backend.route("app/phone/verificationCode.do", req -> {
            throw new Backend.ApiError("1", "该手机号未注册");
        });
        chooseCentre();
        ForgetPwdOneActivity one = start(ForgetPwdOneActivity.class, null);
        ((EditText) one.findViewById(R.id.forget_phone_input)).setText("13955556666");
        Button get = (Button) one.findViewById(R.id.forget_verification_btn);
        get.performClick();
        waitFor("the toast", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal no countdown starts, so the button stays enabled for another try.
        assertTrue(get.isEnabled());
        ((EditText) one.findViewById(R.id.forget_verification_input)).setText("该手机号未注册");
        // Whatever is typed is refused here, because no code was issued.
        one.findViewById(R.id.forget_nextBtn).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
    }
}
