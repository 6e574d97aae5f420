/*
 * Drives OtherPayActivity, the order payment screen, through balance, cash on delivery, Alipay and
 * WeChat against the test backend, whose user shows a balance of 200.0 here. Shop orders come from
 * a direct buy in OrderEnsureActivity, with a default address pushed into the user's list, so
 * submitting opens the pay screen. The home order is created by a form post, and the pay screen is
 * started with the extras the order list would pass. Each test then checks the result screen, the
 * order's status at the backend and the user's balance.
 */
package com.fenlavel.eldercare.pay;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.found.OrderEnsureActivity;
import com.fenlavel.eldercare.found.ShopFpageActivity;
import com.fenlavel.eldercare.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying an order in OtherPayActivity: balance, cash on delivery, Alipay and WeChat (unpaid stand-ins). */
public class PayTest extends AppTestSupport {

    private List<JSONObject> list(String key) {
        // Reads one of the user's lists at the backend through ShopTest's helper; adding to the
        // returned list changes what the app loads.
        return com.fenlavel.eldercare.found.ShopTest.userList(backend, key);
    }

    /** Confirm order for a direct buy of goodsId, with a default address: submit opens the pay screen. */
    private OtherPayActivity shopOrder(String goodsId) throws Exception {
        login();
        // Marked as the default so the confirm screen fills it in on its own.
        JSONObject a = JSON.parseObject("{id:'900',consignee:'张三',tel:'13900000000',province:'安徽省',city:'合肥市',"
                + "county:'蜀山区',address:'长江西路1号',zipcode:'',isDefault:1}");
        list("addresses").add(a);
        Intent buy = new Intent(app, OrderEnsureActivity.class).putExtra("type", 999).putExtra("data", goodsId);
        OrderEnsureActivity o = start(OrderEnsureActivity.class, buy);
        waitFor("address and goods", () -> texts(o).contains("张三") && texts(o).contains("x1"));
        o.findViewById(R.id.orderensure_sureBtn).performClick();
        OtherPayActivity pay = (OtherPayActivity) next();
        // The screen is handed back only once the balance line has loaded, so tests can read
        // whether the balance way is offered.
        waitFor("balance", () -> texts(pay).toString().contains("可用金额¥"));
        return pay;
    }

    @Test
    public void payAShopOrderByBalance() throws Exception {
        OtherPayActivity pay = shopOrder("101");
        assertTrue(texts(pay).containsAll(java.util.Arrays.asList("商城订单支付", "¥89.0", "可用金额¥200.0")));
        // Cash on delivery is hidden for a shop order.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_facetoface_allLayout).getVisibility());
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        PayResultActivity r = (PayResultActivity) next();
        assertTrue(texts(r).contains("付款成功！"));
        // Goods 101 costs 89.0: paying from the 200.0 balance leaves 200.0 − 89.0 = 111.0, and the
        // order's orderStatus becomes 2.
        assertEquals(2, list("shopOrders").get(0).getIntValue("orderStatus"));
        assertEquals(111.0, backend.store.users.get("13800000000").balance, 0.001);
        r.findViewById(R.id.pay_result_opreaBtn).performClick();
        // After a paid shop order, the result's button leads to ShopFpageActivity.
        assertEquals(ShopFpageActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aliPayAndWeChatLeaveTheOrderUnpaidAndTooLittleBalanceIsOff() throws Exception {
        OtherPayActivity pay = shopOrder("102");
        // 599 > 200: the balance way is off, Alipay is the choice
        assertEquals(View.GONE, pay.findViewById(R.id.pay_balancePay_select).getVisibility());
        // Goods 102 costs 599, more than the 200 balance, so the pay button below goes to Alipay.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_balancePay_noticeTv).getVisibility());
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        PayResultActivity r = (PayResultActivity) next();
        assertTrue(texts(r).contains("付款未完成！"));
        // Alipay received the order's orderSn in its order info but came back unpaid; the result's
        // button then just closes that screen.
        assertTrue(com.alipay.sdk.app.PayTask.getLastOrderInfo().contains(list("shopOrders").get(0).getString("orderSn")));
        r.findViewById(R.id.pay_result_opreaBtn).performClick();
        assertTrue(r.isFinishing());

        // Cleared so the wait ends only on the request this click makes.
        WXAPIFactory.lastRequest = null;
        pay.findViewById(R.id.pay_weipay_layout).performClick();
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        waitFor("the WeChat request", () -> WXAPIFactory.lastRequest != null);
        // The request carries a prepay id starting with "wx".
        assertTrue(((PayReq) WXAPIFactory.lastRequest).prepayId.startsWith("wx"));
        // WeChat answers (not paid) through the app's WXPayEntryActivity
        WXPayEntryActivity answer = (WXPayEntryActivity) next();
        assertTrue(answer.isFinishing());
        // The result opened by WXPayEntryActivity has payType "2". Afterwards the order is still
        // at orderStatus 0 and the balance still at 200.0.
        PayResultActivity wx = (PayResultActivity) next();
        assertEquals("2", wx.getIntent().getStringExtra("payType"));
        assertTrue(texts(wx).contains("付款未完成！"));
        assertEquals(0, list("shopOrders").get(0).getIntValue("orderStatus"));
        assertEquals(200.0, backend.store.users.get("13800000000").balance, 0.001);
    }

    @Test
    public void aHomeOrderPaidCashOnDelivery() throws Exception {
        login();
        String token = prefs().getString("userToken", "");
        // The service date is 86400000 ms, one day, after now.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L));
        // The local post takes the token second; the form pairs follow it.
        JSONObject made = post("app/house/order/create.do", token, "service_id", "101", "customer_id", "self",
                "service_duration", "2", "province", "安徽省", "city", "合肥市", "area", "蜀山区", "address", "长江西路1号",
                "service_date", when);
        String sn = made.getString("workOrderSn");
        // as the order list's pay button opens it
        Intent in = new Intent(app, OtherPayActivity.class).putExtra("title", made.getString("orderTitle"))
                .putExtra("money", made.getString("orderAmount")).putExtra("order_type", "1")
                .putExtra("raw_order_sn", sn).putExtra("userToken", token)
                .putExtra("cashOnDelivery", made.getString("cashOnDelivery"));
        // Started with the same extras the order list's pay button passes, including the
        // cashOnDelivery flag from the create reply.
        OtherPayActivity pay = start(OtherPayActivity.class, in);
        assertTrue(texts(pay).contains("家政订单支付"));
        // Choosing cash on delivery finishes the pay screen, moves the order to Orders.PAID at the
        // backend and shows a toast.
        pay.findViewById(R.id.pay_facetoface_layout).performClick();
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        waitFor("paid", pay::isFinishing);
        assertEquals(Orders.PAID, Orders.find(backend.store, sn).getString("status"));
        assertEquals("已选择货到付款，请在服务完成后付款", ShadowToast.getTextOfLatestToast());
    }

    /** A call the app's booking screen makes (another helper's screens): form fields as name, value pairs. */
    private JSONObject post(String path, String token, String... nv) throws Exception {
        JSONObject reply = postForm(token, path, nv);
        // The whole reply is the failure message, so a wrong resultCode shows what the backend
        // answered.
        assertEquals(reply.toString(), "0", reply.getString("resultCode"));
        return reply.getJSONObject("resultBody");
    }
}
