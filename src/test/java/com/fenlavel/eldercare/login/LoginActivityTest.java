/*
 * Logs in from the login screen and checks what is kept in the shared preferences, the push alias
 * and the screen opened afterwards. It then checks that a wrong password shows the server's
 * message in an alert and that an empty one is refused on the spot.
 */
package com.fenlavel.eldercare.login;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.main.AboutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestSupport {

    /**
     * The optional to extra names the activity class that a successful login opens next.
     */
    private LoginActivity open(String to) {
        chooseCentre();
        Intent intent = new Intent(app, LoginActivity.class);
        if (to != null) {
            intent.putExtra("to", to);
        }
        return start(LoginActivity.class, intent);
    }

    private void type(LoginActivity a, String name, String pwd) {
        ((EditText) a.findViewById(R.id.login_user_input)).setText(name);
        ((EditText) a.findViewById(R.id.login_pwd_input)).setText(pwd);
    }

    @Test
    public void loginStoresTheSessionAndOpensTheTarget() throws Exception {
        LoginActivity a = open(AboutActivity.class.getName());
        type(a, "13800000000", "123456");
        Button btn = (Button) a.findViewById(R.id.login_login_btn);
        assertTrue(btn.isEnabled());
        btn.performClick();
        // Success finishes the screen; the stored values are read only after that.
        waitFor("login", a::isFinishing);

        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals("13800000000", prefs().getString("name", ""));
        // The stored pwd is not the typed text but this fixed string.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", prefs().getString("pwd", ""));
        assertEquals(backend.store.users.get("13800000000").token, prefs().getString("userToken", ""));
        assertTrue(prefs().getBoolean("isComplete", false));
        assertEquals(200001L, prefs().getLong("eagleServiceId", 0));
        assertEquals("wx0000000000000000", prefs().getString("WXPayAppId", ""));
        // The alias is set asynchronously, so it is polled.
        waitFor("alias", () -> "860000000000001".equals(JPushInterface.getAlias()));
        assertEquals(AboutActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity a = open(null);
        type(a, "13800000000", "wrong");
        a.findViewById(R.id.login_login_btn).performClick();
        assertEquals("用户名或密码错误", alertMessage());
        assertFalse(prefs().getBoolean("isLogin", false));
        assertFalse(a.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefused() {
        LoginActivity a = open(null);
        type(a, "13800000000", "");
        Button btn = (Button) a.findViewById(R.id.login_login_btn);
        // An empty password disables the button; performClick still runs its listener, which
        // answers with the 请输入账号密码 toast.
        assertFalse(btn.isEnabled());
        btn.performClick();
        assertEquals("请输入账号密码", ShadowToast.getTextOfLatestToast());
        assertNotNull(a);
    }
}
