/*
 * Checks the settings screen opened from the 我的 tab's toolbar button, and the password-change and
 * feedback screens it leads to. The app's shared preferences and the backend's in-memory store
 * serve as evidence. settings() logs in, keeps the tab view in a field and returns the opened
 * screen, so later checks can look at the tab after logout. Password cases share changePwd, which
 * always types 654321 as the new password twice. The cases differ only in the old password and in
 * what the backend answers.
 */
package com.fenlavel.eldercare.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.AboutActivity;
import com.fenlavel.eldercare.main.ServiceSelectActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 设置 (from the 我的 tab's toolbar), change password, feedback. */
public class SettingsTest extends PersonalTestSupport {

    /**
     * Set by settings(); read after logout to see the login tip on the tab that opened the screen.
     */
    private View tab;

    private Activity settings() throws Exception {
        login();
        tab = myTab();
        toolbarButton(tab);
        return next();
    }

    /**
     * Clicks a row and returns the class name of the activity its intent targets.
     */
    private String opens(Activity a, int row) throws Exception {
        a.findViewById(row).performClick();
        return nextIntent().getComponent().getClassName();
    }

    @Test
    public void settingsRowsAndLogout() throws Exception {
        Activity set = settings();
        assertTrue(texts(set).contains("当前版本:1.0"));
        TextView cache = (TextView) set.findViewById(R.id.pinfo_set_cacheSizeTv);
        // Only the KB suffix is fixed before clearing; the size itself depends on the cache.
        assertTrue(cache.getText().toString().endsWith("KB"));
        set.findViewById(R.id.pinfo_set_clearCacheBtn).performClick();
        press("确定");
        assertEquals("0KB", cache.getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        set.findViewById(R.id.pinfo_set_updateBtn).performClick();
        waitFor("the update check", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(QRCodeShowActivity.class.getName(), opens(set, R.id.pinfo_set_qrcodeBtn));
        assertEquals(AboutActivity.class.getName(), opens(set, R.id.pinfo_set_aboutBtn));
        set.findViewById(R.id.pinfo_set_cityBtn).performClick();
        Intent centre = nextIntent();
        assertEquals(ServiceSelectActivity.class.getName(), centre.getComponent().getClassName());
        assertTrue(centre.getBooleanExtra("isEdit", false));

        set.findViewById(R.id.pinfo_set_logoutBtn).performClick();
        press("确定");
        assertTrue(set.isFinishing());
        // Logout clears isLogin and empties userToken. The defaults true and null make a missing
        // key fail these checks.
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals("", prefs().getString("userToken", null));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_logintip).getVisibility());
    }

    private Activity changePwd(String old) throws Exception {
        Activity set = settings();
        set.findViewById(R.id.pinfo_set_modifyPwdBtn).performClick();
        Activity a = next();
        ((EditText) a.findViewById(R.id.changepwd_oldpwdTv)).setText(old);
        ((EditText) a.findViewById(R.id.changepwd_newpwdTv)).setText("654321");
        ((EditText) a.findViewById(R.id.changepwd_newpwdagainTv)).setText("654321");
        a.findViewById(R.id.changepwd_sureBtn).performClick();
        return a;
    }

    @Test
    public void theNewPasswordLogsInAfterwards() throws Exception {
        // 123456 is the old password the store accepts, since this change succeeds.
        Activity a = changePwd("123456");
        // A successful change finishes the screen and logs the user out, so the next login must
        // use 654321.
        waitFor("logged out", a::isFinishing);
        assertFalse(prefs().getBoolean("isLogin", true));
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_user_input)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd_input)).setText("654321");
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor("login", login::isFinishing);
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        // 111111 is not the stored password, so the backend refuses it and the user stays logged
        // in.
        Activity a = changePwd("111111");
        waitFor("the answer", () -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void aFailedChangeKeepsTheUserLoggedIn() throws Exception {
        // an HTTP error, then a result code the screen does not know
        backend.route("app/user/info/modifypw.do", null);
        Activity a = changePwd("123456");
        waitFor("the answer", () -> "修改密码失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the first toast so the next wait cannot pass on the same text left from the HTTP
        // error.
        ShadowToast.reset();
        backend.route("app/user/info/modifypw.do", req -> {
            // The ApiError is sent as an envelope with resultCode 500 and resultMsg 系统繁忙.
            throw new backend.Backend.ApiError("500", "系统繁忙");
        });
        a.findViewById(R.id.changepwd_sureBtn).performClick();
        waitFor("the answer", () -> "修改密码失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedbackIsStored() throws Exception {
        Activity set = settings();
        set.findViewById(R.id.pinfo_set_feedbackBtn).performClick();
        Activity a = next();
        ((EditText) a.findViewById(R.id.feedback_edit)).setText("希望增加夜间服务");
        // The counter counts characters: the eight in 希望增加夜间服务 out of a limit of 256.
        assertTrue(texts(a).contains("8/256"));
        a.findViewById(R.id.feedback_saveBtn).performClick();
        waitFor("sent", a::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // Sent feedback lands in the store's shared map under feedback, as a list of JSON objects
        // with a content field.
        List<com.alibaba.fastjson.JSONObject> stored = (List<com.alibaba.fastjson.JSONObject>) backend.store.shared.get("feedback");
        assertEquals("希望增加夜间服务", stored.get(0).getString("content"));
    }
}
