/*
 * Drives MainActivity's home tab against the backend. Each test chooses a centre or logs in, then
 * starts the shell with home(), which waits until a given category label is visible. It taps
 * entries and checks the intent the app starts, without running that screen. tap and find locate a
 * view by its exact text and click its nearest ancestor that has a click listener. The tests cover
 * the catalogue and its entries, entries that need a complete profile, the cached catalogue when
 * offline, and the offer to switch to the located city.
 */
package com.fenlavel.eldercare.firstpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.WebViewActivity;
import com.fenlavel.eldercare.found.AllLocationActivity;
import com.fenlavel.eldercare.found.ShopFpageActivity;
import com.fenlavel.eldercare.homeserver.AllserverActivity;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.personal.PInfoInputActivity;
import com.videogo.ui.cameralist.EZCameraListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (MainActivity tab 0): the city's catalogue, its cache, the located city, its entries. */
public class FirstPageTest extends AppTestSupport {

    /** Starts the main shell and waits for the home tab's category grid. */
    private MainActivity home(String lastCategory) throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The label shows only once the catalogue has been loaded, so home returns with the grid
        // filled.
        waitFor("the home tab", () -> texts(main).contains(lastCategory));
        return main;
    }

    /** Taps the row (or view) that shows text. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs through the parents until one has a click listener, so tapping a label inside a
        // row clicks the row. If the text is not found, or no ancestor is clickable, this throws.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Searches depth-first for an exact text match and returns the first match in child order,
        // so with duplicate labels the earliest one is tapped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private String opened() throws Exception {
        return nextIntent().getComponent().getClassName();
    }

    @Test
    public void homeTabShowsTheCityCatalogueAndOpensItsEntries() throws Exception {
        chooseCentre();
        MainActivity main = home("更多服务");
        View page = main.findViewById(R.id.main_viewpager);
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("合肥市", "家政保洁", "社区服务", "亲情监护", "全部服务")));
        assertEquals("合肥市", prefs().getString("current_city", ""));
        // three adverts for 合肥市, one dot each; the first has a page
        waitFor("the adverts", () -> ((ViewGroup) main.findViewById(R.id.fragment_fpage_adDotLayout)).getChildCount() == 3);
        ViewPager ads = (ViewPager) main.findViewById(R.id.fragment_fpage_adImage);
        // The click both starts WebViewActivity and reports the click to the backend, so the count
        // is waited for rather than read at once.
        ads.getChildAt(0).performClick();
        Intent web = nextIntent();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "/ad/1.html", web.getStringExtra("url"));
        assertEquals("居家养老服务上线", web.getStringExtra("title"));
        // The counter map's string form {ad1=1} means one click on ad1 and no other advert
        // counted.
        waitFor("the click counted", () -> "{ad1=1}".equals(String.valueOf(backend.store.shared.get("adClicks"))));

        tap(page, "家政保洁");
        Intent all = nextIntent();
        assertEquals(AllserverActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("c1", all.getStringExtra("groupId"));
        tap(page, "便民商城");
        assertEquals(ShopFpageActivity.class.getName(), opened());
        main.findViewById(R.id.toolbar_fragment_callBtn).performClick();
        assertEquals("tel:4008001234", nextIntent().getDataString());
        // Without a login, 亲情监护 opens LoginActivity and carries the camera list's class name in
        // the "to" extra.
        tap(page, "亲情监护");
        Intent login = nextIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(EZCameraListActivity.class.getName(), login.getStringExtra("to"));
    }

    @Test
    public void guardedEntriesNeedACompleteProfile() throws Exception {
        // Set before login() so the login reply carries an incomplete profile; the guarded entry
        // then opens PInfoInputActivity.
        backend.store.users.get("13800000000").complete = false;
        login();
        tap(home("更多服务").findViewById(R.id.main_viewpager), "关爱定位");
        assertEquals(PInfoInputActivity.class.getName(), opened());

        // Setting the stored flag directly, with no new login, is enough for a freshly started
        // home tab to let the guarded entries through.
        prefs().edit().putBoolean("isComplete", true).apply();
        View page = home("更多服务").findViewById(R.id.main_viewpager);
        tap(page, "关爱定位");
        assertEquals(AllLocationActivity.class.getName(), opened());
        tap(page, "亲情监护");
        assertEquals(EZCameraListActivity.class.getName(), opened());
    }

    @Test
    public void offlineTheTabIsFilledFromTheCache() throws Exception {
        chooseCentre();
        // The first, online start fills the cache that the offline start below reads.
        home("更多服务").finish();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(down);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        // With the backend stopped, whatever the second start shows can only come from the cache.
        backend.stop();

        MainActivity main = home("更多服务");
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("合肥市", "家政保洁", "关爱定位")));
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.fragment_fpage_adDotLayout)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.layout_noNetView).getVisibility());
    }

    @Test
    public void aLocatedCityOtherThanTheCurrentOneIsOffered() throws Exception {
        chooseCentre();
        // The stored city differs from the located 合肥市, which brings up the switch offer. 南京市's
        // catalogue has no 医疗护理, so its absence shows that the stored city loaded first.
        prefs().edit().putString("current_city", "南京市").apply();
        MainActivity main = home("更多服务");
        assertFalse(texts(main).contains("医疗护理"));
        AlertDialog d = (AlertDialog) alert();
        assertEquals("系统定位到您在合肥市需要切换到合肥市吗?", alertMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("合肥市's catalogue", () -> texts(main).contains("医疗护理"));
        assertEquals("合肥市", prefs().getString("current_city", ""));
    }
}
