/*
 * Tests the found tab of the main screen, reached by clicking the third child of the indicator.
 * With a logged-in user, the class of each button's started intent is checked, along with both
 * shop labels and the camera list's empty placeholder. With a guest, the camera button leads to
 * login, carrying its target. With an incomplete profile, the trace button leads to the profile
 * form.
 */
package com.fenlavel.eldercare.found;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.personal.PInfoInputActivity;
import com.videogo.ui.cameralist.EZCameraListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity's tab 2 (发现): five buttons; camera, location and trace pass the login and profile gates. */
public class FoundTabTest extends AppTestSupport {

    private MainActivity foundTab() {
        MainActivity main = start(MainActivity.class, null);
        ((android.view.ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(2).performClick();
        idle();
        return main;
    }

    /**
     * Returns the class of the next started intent, so each call uses up one intent in order.
     */
    private String open(Activity main, int button) throws Exception {
        main.findViewById(button).performClick();
        return nextIntent().getComponent().getClassName();
    }

    @Test
    public void theFiveButtonsOpenTheirScreensAndTheCameraListIsEmpty() throws Exception {
        login();
        MainActivity main = foundTab();
        assertEquals(AllLocationActivity.class.getName(), open(main, R.id.fragment_found_locationBtn));
        assertEquals(EagleTraceActivity.class.getName(), open(main, R.id.fragment_found_historyTraceBtn));
        assertEquals("网上商城", ((TextView) main.findViewById(R.id.fragment_found_shopBtn)).getText().toString());
        assertEquals(WebShopActivity.class.getName(), open(main, R.id.fragment_found_shopBtn));
        assertEquals("便民商城", ((TextView) main.findViewById(R.id.fragment_found_shopWebViewBtn)).getText().toString());
        assertEquals(ShopFpageActivity.class.getName(), open(main, R.id.fragment_found_shopWebViewBtn));
        main.findViewById(R.id.fragment_found_cameraBtn).performClick();
        Activity cameras = next();
        assertTrue(cameras instanceof EZCameraListActivity);
        // The camera list's only text is the placeholder for having no devices.
        assertEquals("[暂无设备]", texts(cameras).toString());
    }

    @Test
    public void aGuestIsSentToLoginAndAnIncompleteProfileToTheProfileForm() throws Exception {
        // A centre is chosen but nobody logs in, so the user is a guest.
        chooseCentre();
        MainActivity main = foundTab();
        main.findViewById(R.id.fragment_found_cameraBtn).performClick();
        Intent login = nextIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the camera list's class name as "to", and 3 as "who".
        assertEquals(EZCameraListActivity.class.getName(), login.getStringExtra("to"));
        assertEquals(3, login.getIntExtra("who", 0));

        // The flags mark a logged-in user with an incomplete profile. A new main screen is started
        // after they change.
        prefs().edit().putBoolean("isLogin", true).putBoolean("isComplete", false).apply();
        main = foundTab();
        assertEquals(PInfoInputActivity.class.getName(), open(main, R.id.fragment_found_historyTraceBtn));
    }
}
