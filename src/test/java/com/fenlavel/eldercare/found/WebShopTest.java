/*
 * Robolectric tests that drive WebShopActivity end to end. The web view's last loaded URL shows
 * which page opened or which script the activity injected. The object registered as the "jsBridge"
 * JavaScript interface is used to play the page calling into the app. One test opens the shop from
 * the found tab and the orders page from another tab, pays an order through the bridge, and checks
 * that the pay result posted on the EventBus goes back to the page. The other starts as a guest
 * and checks that logging in through the bridge hands the new token to the page.
 */
package com.fenlavel.eldercare.found;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.EventBus.WebShopPayResult;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.pay.ShopPayActivity;
import com.fenlavel.eldercare.util.Constants;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web shop: its address from the centre's shopUrl, and the page's jsBridge calls. */
public class WebShopTest extends AppTestSupport {

    /**
     * Reads the shadow web view's last loaded URL, which covers both page loads and the
     * "javascript:" calls the activity injects.
     */
    private String loaded(WebShopActivity w) {
        return shadowOf((WebView) w.findViewById(R.id.webshop_webView)).getLastLoadedUrl();
    }

    /**
     * The registered jsBridge interface is the activity itself, so the cast lets the test call the
     * bridge methods as the page's script would.
     */
    private WebShopActivity bridge(WebShopActivity w) {
        return (WebShopActivity) shadowOf((WebView) w.findViewById(R.id.webshop_webView)).getJavascriptInterface("jsBridge");
    }

    @Test
    public void webShopFromTheFoundAndOrdersTabsPaysThroughTheBridge() throws Exception {
        login();
        String token = prefs().getString("userToken", "");
        MainActivity main = start(MainActivity.class, null);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_indicator);
        // Child 2 of the main indicator opens the found tab; idle lets its fragment attach before
        // the shop button is looked up.
        tabs.getChildAt(2).performClick();
        idle();
        main.findViewById(R.id.fragment_found_shopBtn).performClick();
        WebShopActivity w = (WebShopActivity) next();
        assertEquals(backend.url() + "/shop/index.html#/Home?userToken=" + token, loaded(w));
        assertEquals(token, bridge(w).getUserToken());

        // The order JSON's amount comes back as the "money" extra, and the shared
        // Constants.orderType is set to "4" as a side effect.
        bridge(w).orderPay("{\"title\":\"商城订单\",\"amount\":\"89.0\",\"orderId\":\"1002\"}");
        Intent pay = nextIntent();
        assertEquals(ShopPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("商城订单", pay.getStringExtra("title"));
        assertEquals("89.0", pay.getStringExtra("money"));
        assertEquals("1002", pay.getStringExtra("orderId"));
        assertEquals("4", Constants.orderType);
        // the pay screen's result goes back to the page with the order id
        EventBus.getDefault().post(new WebShopPayResult("1"));
        assertEquals("javascript:orderPayResult('1002\\u002c1')", loaded(w));

        // Tab 1's radio3 opens the same activity on the order list route, with from=nativeApp in
        // the query.
        tabs.getChildAt(1).performClick();
        idle();
        main.findViewById(R.id.radio3).performClick();
        WebShopActivity orders = (WebShopActivity) next();
        assertEquals(backend.url() + "/shop/index.html#/OrderList/all?from=nativeApp&userToken=" + token, loaded(orders));
    }

    @Test
    public void aGuestsPageAsksToLogInAndGetsTheToken() throws Exception {
        chooseCentre();
        WebShopActivity w = start(WebShopActivity.class, null);
        // With no login, the token parameter is present but empty.
        assertEquals(backend.url() + "/shop/index.html#/Home?userToken=", loaded(w));
        bridge(w).userLogin();
        Intent in = nextIntent();
        assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
        // The login screen is started with "who" set to 5, and after a successful login the
        // still-open shop page receives the token through a setUserToken call.
        assertEquals(5, in.getIntExtra("who", 0));
        LoginActivity a = start(LoginActivity.class, in);
        ((android.widget.EditText) a.findViewById(R.id.login_user_input)).setText("13800000000");
        ((android.widget.EditText) a.findViewById(R.id.login_pwd_input)).setText("123456");
        a.findViewById(R.id.login_login_btn).performClick();
        waitFor("login", a::isFinishing);
        // The expected token is read from the fake backend's user record, so the check does not
        // depend on how tokens are made.
        String token = backend.store.users.get("13800000000").token;
        assertEquals("javascript:setUserToken('" + token + "')", loaded(w));
    }
}
