/*
 * Checks how the orders tab hands shop orders to the web shop, and how ShopOrderFragment hosts the
 * web order list. The fragment is attached to a bare FragmentActivity and loads its URL after the
 * connectivity broadcast. Its bridge methods are called directly, as the page's script would call
 * them. The token it offers the page depends on the URL the WebViewClient last saw start, and a
 * payment result comes back over EventBus as a javascript: URL.
 */
package com.fenlavel.eldercare.order;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.fenlavel.eldercare.EventBus.WebShopPayResult;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.found.WebShopActivity;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.pay.ShopPayActivity;
import com.fenlavel.eldercare.util.Constants;
import com.fenlavel.eldercare.util.UrlConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop orders in the web shop: the tab's shop button and the web order view with its jsBridge. */
public class WebShopOrderTest extends OrderTestSupport {

    @Test
    public void theShopButtonOpensTheWebShopOrdersAndKeepsTheTab() throws Exception {
        login();
        MainActivity main = ordersTab();
        ((RadioButton) main.findViewById(R.id.radio3)).setChecked(true);
        Intent i = nextIntent();
        assertEquals(WebShopActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("order", i.getStringExtra("type"));
        assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
    }

    @Test
    public void theWebOrderViewLoadsTheCentresShopAndAnswersItsBridge() throws Exception {
        login();
        FragmentActivity host = start(FragmentActivity.class, null);
        ShopOrderFragment f = new ShopOrderFragment();
        // commitNow attaches the fragment at once, so its view exists before network() delivers
        // the broadcast that loads the page.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        network();
        idle();
        WebView web = (WebView) f.getView().findViewById(R.id.shoporder_webView);
        ShadowWebView shadow = shadowOf(web);
        // The expected URL is the backend's shop root plus the order list route, marked as coming
        // from the native app and carrying the user's token.
        String url = backend.url() + "/shop/index.html#/OrderList/all?from=nativeApp&userToken=" + token();
        assertEquals(url, shadow.getLastLoadedUrl());

        // getUserToken stays empty until a page at the shop URL starts, and goes back to empty
        // once a page at any other URL starts.
        assertEquals("", f.getUserToken());
        shadow.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(token(), f.getUserToken());
        shadow.getWebViewClient().onPageStarted(web, "http://elsewhere.example/", null);
        assertEquals("", f.getUserToken());

        // userLogin starts the login screen with a "who" extra of 5.
        f.userLogin();
        assertEquals(5, nextIntent().getIntExtra("who", 0));
        // orderPay parses the JSON, opens ShopPayActivity with its amount and orderId, and sets
        // Constants.orderType to "4". The later pay result event calls orderPayResult with the
        // orderId and the status joined by a comma.
        f.orderPay("{\"title\":\"商城订单\",\"amount\":\"89.0\",\"orderId\":\"77\"}");
        Intent pay = nextIntent();
        assertEquals(ShopPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("89.0", pay.getStringExtra("money"));
        assertEquals("77", pay.getStringExtra("orderId"));
        assertEquals("4", Constants.orderType);
        EventBus.getDefault().post(new WebShopPayResult("success"));
        assertEquals("javascript:orderPayResult('77,success')", shadow.getLastLoadedUrl());
        assertTrue(UrlConfig.SHOP_ROOT_URL.startsWith(backend.url()));
    }

    @Test
    public void aPaymentStringThatIsNoJsonStartsNoPayment() throws Exception {
        login();
        FragmentActivity host = start(FragmentActivity.class, null);
        ShopOrderFragment f = new ShopOrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        network();
        // An empty string is not JSON; even after the looper is idled, no activity may have been
        // started.
        f.orderPay("");
        idle();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
