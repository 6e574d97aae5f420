/*
 * Drives a web-shop payment in the JVM. payFromThePage logs in and seeds a default address in the
 * backend's user data. It then places an order over the form API, opens the web shop and calls the
 * page's bridge method orderPay with the order's title, amount and id, which opens
 * ShopPayActivity. The tests pay either by balance or by Alipay, then read what the page was told
 * from the last URL its WebView loaded, through page(). payFromThePage sets the fields web and
 * orderId, so it must run before page() or any assert that uses the order id.
 */
package com.fenlavel.eldercare.pay;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.found.ShopTest;
import com.fenlavel.eldercare.found.WebShopActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a web-shop order: ShopPayActivity from the page's orderPay, the result handed back to the page. */
public class ShopPayTest extends AppTestSupport {

    private WebShopActivity web;
    private String orderId;

    /**
     * The address_id sent to addorder.do must match the seeded address id '900', and goods takes
     * the form "goodsId:count". Waiting for the 200.0 available-balance label ensures the pay
     * screen has its balance before a test presses pay.
     */
    private ShopPayActivity payFromThePage(String goods) throws Exception {
        login();
        String token = prefs().getString("userToken", "");
        ShopTest.userList(backend, "addresses").add(JSON.parseObject("{id:'900',consignee:'张三',tel:'13900000000',"
                + "province:'安徽省',city:'合肥市',county:'蜀山区',address:'长江西路1号',isDefault:1}"));
        JSONObject reply = postForm(token, "app/shop/addorder.do", "address_id", "900", "shipping_id", "1",
                "goods", goods, "order_title", "商城订单支付", "remark", "");
        // Passing the whole reply as the message shows the server's answer if the order is
        // refused.
        assertEquals(reply.toString(), "0", reply.getString("resultCode"));
        JSONObject o = reply.getJSONObject("resultBody");
        orderId = o.getString("orderId");
        web = start(WebShopActivity.class, null);
        // The object registered under "jsBridge" is the WebShopActivity itself, so orderPay is
        // called on it directly, as the page's script would call it.
        WebView v = (WebView) web.findViewById(R.id.webshop_webView);
        ((WebShopActivity) shadowOf(v).getJavascriptInterface("jsBridge")).orderPay("{\"title\":\"商城订单支付\",\"amount\":\""
                + o.getString("orderAmount") + "\",\"orderId\":\"" + orderId + "\"}");
        ShopPayActivity pay = (ShopPayActivity) next();
        waitFor("balance", () -> texts(pay).toString().contains("可用金额¥200.0"));
        return pay;
    }

    private String page() {
        return shadowOf((WebView) web.findViewById(R.id.webshop_webView)).getLastLoadedUrl();
    }

    @Test
    public void webShopOrderPaidByBalanceTellsThePage() throws Exception {
        ShopPayActivity pay = payFromThePage("101:2");
        assertTrue(texts(pay).containsAll(java.util.Arrays.asList("商城订单支付", "¥178.0")));
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        waitFor("paid", pay::isFinishing);
        // Goods 101:2 cost 178.0 against a balance of 200.0, so 22.0 remains. The page hears
        // orderPayResult with the id and "success" joined by a JavaScript-escaped comma, and
        // orderStatus 2 records the order as paid.
        assertEquals("javascript:orderPayResult('" + orderId + "\\u002csuccess')", page());
        assertEquals(2, ShopTest.userList(backend, "shopOrders").get(0).getIntValue("orderStatus"));
        assertEquals(22.0, backend.store.users.get("13800000000").balance, 0.001);
    }

    @Test
    public void alipayLeavesItUnpaidAndBackTellsThePageFail() throws Exception {
        ShopPayActivity pay = payFromThePage("102:1");
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        waitFor("Alipay's answer", () -> com.alipay.sdk.app.PayTask.getLastOrderInfo() != null
                && com.alipay.sdk.app.PayTask.getLastOrderInfo().contains(
                ShopTest.userList(backend, "shopOrders").get(0).getString("orderSn")));
        // The sleep and idle give a late Alipay answer time to reach the main looper, so the
        // asserts that the screen stayed open and that orderStatus stayed 0 are not made too
        // early.
        Thread.sleep(200);
        idle();
        assertFalse(pay.isFinishing());
        assertEquals(0, ShopTest.userList(backend, "shopOrders").get(0).getIntValue("orderStatus"));
        // Leaving the pay screen without paying is what sends "fail" to the page.
        pay.onBackPressed();
        assertEquals("javascript:orderPayResult('" + orderId + "\\u002cfail')", page());
    }
}
