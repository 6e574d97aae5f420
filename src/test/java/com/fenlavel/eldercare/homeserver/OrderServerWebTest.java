/*
 * Opens the web booking screen with the extras a service row of the list produces. It checks that
 * the screen loads the booking page from the backend, exposes the service data and user token to
 * the page, and returns person and time picks to the page as javascript: URLs. It also checks that
 * paying starts the shared pay screen with a raw order number. The second test checks that the
 * WebViewClient keeps backend pages in the view and hands other sites to an ACTION_VIEW intent.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.pay.OtherPayActivity;

import org.junit.Test;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderServerWebTest extends HomeTestSupport {

    @Test
    public void webBookingOpensWithItsExtrasAtTheSetAddress() throws Exception {
        login();
        tap(start(AllserverActivity.class, null), "日常保洁");
        Intent fromList = nextIntent(); // the service row's extras, as the native booking gets them
        OrderServerWebActivity web = start(OrderServerWebActivity.class,
                new Intent(app, OrderServerWebActivity.class).putExtras(fromList));
        WebView view = (WebView) web.findViewById(R.id.webshop_webView);
        String page = backend.url() + "/SpringElder/AllServer.html";
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The \A delimiter makes next() return the whole page, which must contain the bridge name
        // the page calls into.
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("orderSerBridge"));
        }
        assertEquals("日常保洁", JSON.parseObject(web.getServerData()).getString("name"));
        assertEquals(prefs().getString("userToken", ""), web.getUserToken());

        // the page asks for a person and a time (as its buttons do); the picks come back to it
        web.orderSelectDo("person", "");
        // orderSelectDo opens a picker; the pick is sent back by loading a javascript: URL that
        // calls orderSelectReturn with the kind and its data.
        tap(next(), "张三");
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:orderSelectReturn('person',"));
        web.orderSelectDo("time", "");
        next().findViewById(R.id.timeset_okBtn).performClick();
        // The time comes back as a JSON string whose first field is a date.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:orderSelectReturn('time','{\"date\""));

        // payDo takes a name, an amount and a raw order number, and starts the pay screen with
        // that number.
        web.payDo("日常保洁", "80.0", "JZ1");
        Intent pay = nextIntent();
        assertEquals(OtherPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("JZ1", pay.getStringExtra("raw_order_sn"));
    }

    @Test
    public void linksToOtherSitesOpenOutsideTheBookingPage() throws Exception {
        login();
        OrderServerWebActivity web = start(OrderServerWebActivity.class, null);
        WebView view = (WebView) web.findViewById(R.id.webshop_webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // false keeps the backend page inside the WebView; true means the client handled the URL
        // itself by starting the browser intent checked below.
        assertFalse(client.shouldOverrideUrlLoading(view, backend.url() + "/SpringElder/ServerInfo.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "http://www.eldercare-app.example/"));
        Intent out = nextIntent();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://www.eldercare-app.example/", out.getDataString());
    }
}
