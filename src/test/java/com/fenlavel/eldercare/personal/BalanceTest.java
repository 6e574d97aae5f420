/*
 * Covers the balance screen and the recharge screen against the backend record of the logged-in
 * account. balance() opens the balance screen from the 我的 tab and waits for the 200.0 balance.
 * recharges() reads the recharge records the backend stored, and recharge() opens RechargeActivity
 * directly with the balance extra. Tests seed user().data before a screen opens, or call
 * backend.route(path, null) to make a request fail. They then check toasts, the waiting indicator
 * and what the backend recorded. WXAPIFactory.lastRequest and PayTask.getLastOrderInfo show what
 * the app handed to each payment SDK.
 */
package com.fenlavel.eldercare.personal;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的余额: the balance and its log, paged; a recharge that reaches the payment stand-ins. */
public class BalanceTest extends PersonalTestSupport {

    private Store.User user() {
        return backend.store.users.get("13800000000");
    }

    private Activity balance() throws Exception {
        login();
        myTab().findViewById(R.id.fragment_pinfo_balanceBtn).performClick();
        Activity a = next();
        // Waiting for the balance text means the first load has finished before a test touches the
        // screen.
        waitFor("the balance", () -> "200.0".equals(((TextView) a.findViewById(R.id.balancedetail_moneyTv)).getText().toString()));
        return a;
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> recharges() {
        Object o = user().data.get("recharges");
        // When nothing has been stored, a fresh empty list is returned and not saved, so size
        // checks work before the first recharge but adding to the list does not reach the backend.
        return o == null ? new ArrayList<>() : (List<JSONObject>) o;
    }

    @Test
    public void theBalanceAndItsLogPaged() throws Exception {
        List<JSONObject> log = new ArrayList<>();
        // Twelve entries, with status cycling 0, 1, 2, give a first page of ten rows and a second
        // page of two.
        for (int i = 0; i < 12; i++) {
            JSONObject e = new JSONObject();
            e.put("status", i % 3);
            e.put("amount", "10.00");
            e.put("balance", String.valueOf(200 + i));
            e.put("create_date", "2026-12-01 10:00:" + (10 + i));
            log.add(e);
        }
        user().data.put("balanceLog", log);
        Activity a = balance();
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.balancedetail_detailListV);
        ListView rows = pull.getRefreshableView();
        // Header and footer views are subtracted, so the count covers data rows only.
        waitFor("a page", () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 10);
        List<String> t = texts(rows);
        // Each entry yields four texts: type label, signed amount, time and balance. Entry 0 has
        // status 0 and shows as a recharge with "+", and the second entry (status 1) shows its
        // amount at index 5 as "-10.00".
        assertEquals(java.util.Arrays.asList("帐户充值", "+10.00", "2026-12-01 10:00:10", "余额 : 200"), t.subList(0, 4));
        assertEquals("-10.00", t.get(5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pull.pullUp());
        // pullUp returning true means a load was started. The second page adds the last two
        // entries, for 12 rows.
        waitFor("the next page", () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12);
    }

    @Test
    public void aLogPageTheServerCannotAnswerEndsThePull() throws Exception {
        JSONObject e = new JSONObject();
        e.put("status", 0);
        e.put("amount", "10.00");
        e.put("balance", "200");
        e.put("create_date", "2026-12-01 10:00:10");
        List<JSONObject> log = new ArrayList<>();
        log.add(e);
        user().data.put("balanceLog", log);
        Activity a = balance();
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.balancedetail_detailListV);
        waitFor("the log", () -> texts(a).contains("帐户充值"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null route makes the next rechargeRecord.do request fail, so the pull-up load meets an
        // error.
        backend.route("app/user/info/rechargeRecord.do", null);
        assertTrue(pull.pullUp());
        waitFor("the failure", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the failure toast, no loading text remains, so the pull was ended rather than left
        // running.
        assertFalse(texts(a).contains("正在加载"));
    }

    @Test
    public void aRechargeReachesThePaymentStandInsAndStaysUnpaid() throws Exception {
        Activity detail = balance();
        detail.findViewById(R.id.balancedetail_rechargeBtn).performClick();
        Activity r = next();
        // The balance shown on the recharge screen has two decimals and a 元 suffix.
        assertEquals("200.00元", ((TextView) r.findViewById(R.id.recharge_balanceTv)).getText().toString());
        // The elder field gets text once getCustomersByModule.do has answered. Pay is refused
        // without it, as withNoElderLoadedPayIsRefused shows.
        waitFor("the elders", () -> ((TextView) r.findViewById(R.id.recharge_rPersonSpinner)).getText().length() > 0);
        ((EditText) r.findViewById(R.id.recharge_moneyInputEd)).setText("100");

        // Choosing the pay method and then idling lets the choice apply before pay is pressed.
        r.findViewById(R.id.recharge_weipay_layout).performClick();
        idle();
        r.findViewById(R.id.recharge_payBtn).performClick();
        // On the WeChat path, one recharge record is created and a PayReq carrying a prepayId is
        // sent.
        waitFor("the WeChat request", () -> WXAPIFactory.lastRequest instanceof PayReq
                && recharges().size() == 1 && ((PayReq) WXAPIFactory.lastRequest).prepayId != null);
        // WeChat answers (not paid) through the app's WXPayEntryActivity
        assertEquals(com.fenlavel.eldercare.wxapi.WXPayEntryActivity.class.getName(), nextIntent().getComponent().getClassName());

        r.findViewById(R.id.recharge_alipay_layout).performClick();
        idle();
        r.findViewById(R.id.recharge_payBtn).performClick();
        // the Alipay stand-in reports an account, so pay() is reached; it answers unpaid (6001)
        android.content.Intent result = nextIntent();
        assertEquals(com.fenlavel.eldercare.pay.PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(com.alipay.sdk.app.PayTask.RESULT_STATUS, result.getStringExtra("resultStatus"));

        // Each attempt created its own record. Neither is marked paid, the balance stays 200.0 and
        // no balance-log entry is written.
        assertEquals(2, recharges().size());
        assertTrue(com.alipay.sdk.app.PayTask.getLastOrderInfo().contains(recharges().get(0).getString("rechargeSn")));
        assertFalse(recharges().get(1).getBooleanValue("paid"));
        assertFalse(recharges().get(0).getBooleanValue("paid"));
        assertEquals(200.0, user().balance, 0);
        assertEquals("[]", String.valueOf(user().data.get("balanceLog")));
        assertFalse(r.isFinishing());
    }

    @Test
    public void aRechargeOfNothingIsRefused() throws Exception {
        login();
        // The screen is opened directly, with the balance extra the balance screen would pass.
        Activity r = start(RechargeActivity.class, new android.content.Intent(app, RechargeActivity.class).putExtra("balance", "200.00"));
        waitFor("the elders", () -> ((TextView) r.findViewById(R.id.recharge_rPersonSpinner)).getText().length() > 0);
        ((EditText) r.findViewById(R.id.recharge_moneyInputEd)).setText("0");
        r.findViewById(R.id.recharge_payBtn).performClick();
        // An amount of 0 is refused with a toast before any recharge is requested, so no record is
        // stored.
        waitFor("the answer", () -> "充值金额不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(recharges().isEmpty());
    }

    private Activity recharge() {
        return start(RechargeActivity.class, new android.content.Intent(app, RechargeActivity.class).putExtra("balance", "200.00"));
    }

    @Test
    public void withNoElderLoadedPayIsRefused() throws Exception {
        login();
        // With the elder-list request failing, no elder is loaded, so pay is refused by toast and
        // no record is created.
        backend.route("app/user/getCustomersByModule.do", null);
        Activity r = recharge();
        waitFor("the failed load", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) r.findViewById(R.id.recharge_moneyInputEd)).setText("100");
        r.findViewById(R.id.recharge_alipay_layout).performClick();
        idle();
        r.findViewById(R.id.recharge_payBtn).performClick();
        assertEquals("暂无可充值的老人", ShadowToast.getTextOfLatestToast());
        assertTrue(recharges().isEmpty());
    }

    @Test
    public void aRechargeThatGetsNoPaymentClearsTheWaiting() throws Exception {
        login();
        Activity r = recharge();
        waitFor("the elders", () -> ((TextView) r.findViewById(R.id.recharge_rPersonSpinner)).getText().length() > 0);
        ((EditText) r.findViewById(R.id.recharge_moneyInputEd)).setText("100");
        r.findViewById(R.id.recharge_alipay_layout).performClick();
        idle();
        // an HTTP error, then an answer without an Alipay order string
        backend.route("app/pay/recharge.do", null);
        r.findViewById(R.id.recharge_payBtn).performClick();
        assertTrue(waiting(r));
        waitFor("the waiting cleared", () -> !waiting(r));
        assertEquals("服务器访问失败请稍后重试", ShadowToast.getTextOfLatestToast());
        JSONObject noOrder = new JSONObject();
        // An empty orderString is the second failure case. The waiting indicator must clear again
        // and the screen stays open.
        noOrder.put("orderString", "");
        backend.route("app/pay/recharge.do", req -> noOrder);
        r.findViewById(R.id.recharge_payBtn).performClick();
        assertTrue(waiting(r));
        waitFor("the waiting cleared", () -> !waiting(r));
        assertFalse(r.isFinishing());
    }
}
