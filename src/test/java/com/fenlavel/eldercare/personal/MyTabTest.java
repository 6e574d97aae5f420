/*
 * Tests the 我的 tab of MainActivity when logged out, logged in, after logout, offline and with an
 * incomplete profile. Each test sets up login, backend data or failing routes through the support
 * methods. It then opens the tab with myTab() and checks texts, visibility and the intents the tab
 * starts. The last test decodes the shown QR image with ZXing and compares the result with the
 * backend's user id.
 */
package com.fenlavel.eldercare.personal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.util.List;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The 我的 tab (MainActivity's tab 3, PInfoFragment). */
public class MyTabTest extends PersonalTestSupport {

    @Test
    public void loggedOutShowsTheLoginTip() throws Exception {
        chooseCentre();
        View tab = myTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_logintip).getVisibility());
        // the tip covers the page: none of the profile shows
        assertFalse(tab.findViewById(R.id.refresh_layout).getGlobalVisibleRect(new android.graphics.Rect()));
        tab.findViewById(R.id.logintip_loginBtn).performClick();
        Intent login = nextIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The tab starts LoginActivity with who=4.
        assertEquals(4, login.getIntExtra("who", 0));
    }

    @Test
    public void loggedInShowsProfileBalanceCouponsAndUnreadDot() throws Exception {
        login();
        // One unread message, of type workorder, for the logged-in user, so the message button
        // should show a badge.
        backend.store.message(backend.store.users.get("13800000000"), "t", "c", "workorder");
        View tab = myTab();
        waitFor("the profile", () -> texts(tab).contains("张三"));
        assertEquals(View.GONE, tab.findViewById(R.id.layout_logintip).getVisibility());
        List<String> t = texts(tab);
        // The backend's default account gives a 200.0 balance shown with 元, and two usable
        // coupons.
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("13800000000", "200.0元", "0", "2张可用")));
        waitFor("the dot", () -> ((BGABadgeFrameLayout) tab.findViewById(R.id.fragment_pinfo_mmsBtn)).isShowBadge());
    }

    @Test
    public void aServerErrorOnProfileAndMessageCountClosesTheWaitingIndicator() throws Exception {
        login();
        // Both requests fail. The check covers every dialog shown, so each error path must close
        // its own waiting dialog.
        backend.route("app/user/detailInfo.do", null);
        backend.route("app/user/messageUnread.do", null);
        myTab();
        waitFor("the waiting indicator closed", () -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void afterLogoutNoBalanceOrCouponCountStays() throws Exception {
        login();
        View tab = myTab();
        waitFor("the profile", () -> texts(tab).contains("200.0元"));
        toolbarButton(tab);
        next().findViewById(R.id.pinfo_set_logoutBtn).performClick();
        press("确定");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_logintip).getVisibility());
        // After logout the balance and coupon labels are emptied, not left holding the previous
        // account's values.
        assertEquals("", ((android.widget.TextView) tab.findViewById(R.id.fragment_pinfo_balanceTv)).getText().toString());
        assertEquals("", ((android.widget.TextView) tab.findViewById(R.id.fragment_pinfo_couponTv)).getText().toString());
    }

    @Test
    public void offlineTheTabShowsTheCachedProfile() throws Exception {
        login();
        View online = myTab();
        waitFor("the profile", () -> texts(online).contains("张三"));
        // The user is renamed in the backend after the first load. Offline, the tab must show the
        // cached name and not the new one.
        backend.store.users.get("13800000000").name = "李四";
        offline();
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(3).performClick();
        idle();
        Thread.sleep(300); // a request, had one gone out, would have its answer by now
        idle();
        View tab = main.findViewById(R.id.fragment_pinfo_nameTv).getRootView();
        assertTrue(texts(tab).contains("张三"));
        assertFalse(texts(tab).contains("李四"));
    }

    @Test
    public void withTheProfileIncompleteEveryEntryLeadsToTheProfileInput() throws Exception {
        login();
        prefs().edit().putBoolean("isComplete", false).apply();
        View tab = myTab();
        // Every entry point on the tab is clicked in turn.
        for (int id : new int[]{R.id.pInfoLayout, R.id.fragment_pinfo_headimage, R.id.fragment_pinfo_balanceBtn,
                R.id.fragment_pinfo_couponBtn, R.id.fragment_pinfo_mmsBtn, R.id.fragment_pinfo_qrCodeBtn,
                R.id.fragment_pinfo_relativeBtn}) {
            tab.findViewById(id).performClick();
            Intent i = nextIntent();
            // With isComplete false, each one opens PInfoInputActivity without a type extra.
            assertEquals(PInfoInputActivity.class.getName(), i.getComponent().getClassName());
            assertNull(i.getStringExtra("type"));
        }
    }

    @Test
    public void myQrCodeShowsTheImageOfItsAddress() throws Exception {
        login();
        myTab().findViewById(R.id.fragment_pinfo_qrCodeBtn).performClick();
        android.app.Activity qr = next();
        // The expected image address is built from the backend base URL and the user's id.
        String url = backend.url() + "/img/u/code-" + backend.store.users.get("13800000000").id + ".png";
        android.widget.ImageView image = (android.widget.ImageView) qr.findViewById(R.id.qrCodeImageV);
        // Waits for a decoded bitmap 210 pixels wide, the size the QR screen shows.
        waitFor("the code image", () -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 210);
        // A memory-cache key containing the URL shows the image came through the image loader from
        // that address.
        assertTrue(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().keys().toString().contains(url));
        // the image is a QR code of the user's own code
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The luminance source reads the ARGB pixels. QRCodeReader.decode throws when no code is
        // found, which fails the test.
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        assertEquals(backend.store.users.get("13800000000").id, new QRCodeReader().decode(bits).getText());
    }
}
