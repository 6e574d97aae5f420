/*
 * Books an order through the app's create request, opens its detail by workOrderId, and checks the
 * status text and bottom buttons as the order is paid, dispatched and cancelled. Payment and
 * cancellation go through the app's own screens. Dispatch is pushed by advance at the backend,
 * after which the detail is opened again to show it. The last two tests point a route at a failing
 * or body-less answer and check that the waiting indicator is closed and the order left unchanged.
 */
package com.fenlavel.eldercare.homeserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.fenlavel.eldercare.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order detail as the order list and the news list open it, and the cancellation it leads to. */
public class OrderDetailTest extends HomeTestSupport {

    /**
     * Opens the detail the way the order and news lists do, keyed by the order's workOrderId.
     */
    private Activity detail(JSONObject o) throws Exception {
        return start(HServerDetailActivity.class,
                new Intent(app, HServerDetailActivity.class).putExtra("workOrderId", o.getString("workOrderId")));
    }

    /**
     * Texts of the bottom operation bar only, in layout order, so assertions compare the exact
     * button list for a status.
     */
    private List<String> buttons(Activity a) {
        return texts(a.findViewById(R.id.hserver_detail_bottomOperaLayout));
    }

    @Test
    public void detailShowsTheOrderAndTheButtonsOfItsStatus() throws Exception {
        login();
        JSONObject o = book();
        Activity detail = detail(o);
        waitText(detail, "待付款");
        assertTrue(texts(detail).containsAll(Arrays.asList("日常保洁", o.getString("workOrderSn"),
                o.getString("serviceDate"), "合肥市蜀山区长江西路1号", "张三", "¥90.00")));
        // A freshly booked order is unpaid, so it can be paid, tracked or deleted.
        assertEquals(Arrays.asList("付款", "服务跟踪", "删除订单"), buttons(detail));

        tap(detail, "付款");
        Activity pay = next();
        // Choosing face-to-face payment and confirming moves the order to 待派单; the detail, still
        // open behind the pay screen, shows the new status.
        pay.findViewById(R.id.pay_facetoface_layout).performClick();
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        waitText(detail, "待派单");
        assertEquals(Arrays.asList("服务跟踪", "取消订单"), buttons(detail));

        // A change made at the backend is not pushed to the open screen, so a new detail is
        // started to read it.
        advance(o, Orders.TO_SIGN_IN); // the centre dispatches a waiter
        detail = detail(o);
        waitText(detail, "待签到");
        detail.findViewById(R.id.fragment_hserver_detail_waitorBtn).performClick();
        Intent info = nextIntent();
        // The waiter button hands the order's waiterId on under the extra name waitorId.
        assertEquals(o.getString("waiterId"), info.getStringExtra("waitorId"));
        assertTrue(texts(detail).contains(o.getString("waiterPhone")));
    }

    @Test
    public void cancelWithAReason() throws Exception {
        login();
        JSONObject o = book();
        advance(o, Orders.PAID);
        Activity detail = detail(o);
        tap(detail, "取消订单");
        Activity cancel = next();
        assertTrue(texts(cancel).containsAll(Arrays.asList(o.getString("workOrderSn"), "90.00", "日常保洁")));
        MaterialSpinner reasons = (MaterialSpinner) cancel.findViewById(R.id.ordercancel_reasonSpinner);
        // The reasons load by request, and all four must be in before one can be picked.
        waitFor("the reasons", () -> reasons.getItems() != null && reasons.getItems().size() == 4);
        // Index 2 is the reason stored below as 服务人员无法按时上门.
        reasons.setSelectedIndex(2);
        ((EditText) cancel.findViewById(R.id.ordercancel_reasonEd)).setText("改天再约");
        cancel.findViewById(R.id.ordercancel_cancelBtn).performClick();
        Dialog note = alert();
        assertTrue(alertMessage().startsWith("订单金额¥90.00。取消订单后"));
        ((android.app.AlertDialog) note).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 是

        // The confirmation's negative button is the one labelled 是; confirming submits the refund
        // and opens the result screen.
        Activity result = next();
        assertEquals(OrderCancelResultActivity.class, result.getClass());
        // The order moves to the refund state and keeps the chosen reason, not the typed remark.
        assertEquals(Orders.TO_REFUND, o.getString("status"));
        assertEquals("服务人员无法按时上门", o.getJSONObject("refund").getString("reason"));
        waitText(detail, "退款中");
        assertEquals(Arrays.asList("服务跟踪", "退款进度"), buttons(detail));
        // Going back to the order list from the result screen also finishes the detail underneath.
        result.findViewById(R.id.ordercancelresult_orderListBtn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cancellingWithoutReasonsClosesTheWaitingIndicator() throws Exception {
        login();
        JSONObject o = book();
        advance(o, Orders.PAID);
        // With the reasons route set to null the list request fails; the test expects the 数据访问失败
        // toast and no waiting indicator.
        backend.route("app/house/refund/reasons.do", null);
        Activity cancel = start(OrderCancelActivity.class,
                new Intent(app, OrderCancelActivity.class).putExtra("serialnumber", o.getString("workOrderSn")));
        waitFor("the reasons to fail", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()) && !waiting(cancel));
        // Confirming with no reason loaded must stop at the 请先选择取消原因 toast and send nothing, so
        // the order stays paid and no indicator is left open.
        cancel.findViewById(R.id.ordercancel_cancelBtn).performClick();
        ((android.app.AlertDialog) alert()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 是
        idle();
        assertEquals("请先选择取消原因", ShadowToast.getTextOfLatestToast());
        assertFalse(waiting(cancel));
        assertEquals(Orders.PAID, o.getString("status"));
    }

    @Test
    public void aRefundProgressWithoutBodyClosesTheWaitingIndicator() throws Exception {
        login();
        // The answer has resultCode 0 and a message but no resultBody; the screen must report 数据错误
        // and close its indicator instead of waiting.
        backend.route("app/house/refund/process.do", req -> new Backend.Raw(JSONObject.parseObject("{\"resultCode\":\"0\",\"resultMsg\":\"成功\"}")));
        Activity rate = start(RefundRateActivity.class, new Intent(app, RefundRateActivity.class).putExtra("data", "JZ1"));
        waitFor("the answer", () -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting(rate));
    }
}
