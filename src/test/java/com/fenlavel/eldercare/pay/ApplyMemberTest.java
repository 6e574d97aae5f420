/*
 * Drives ApplyMemberActivity for a relative's phone once a centre has been chosen: apply types the
 * name, picks the cash or online way and presses OK. The backend keeps each application in a
 * shared map keyed by that phone, and application reads it there. In these tests its order_status
 * is "1" once cash is chosen and stays "0" while an online fee is unpaid. Online payment goes on
 * in RegisterPayActivity, whose Alipay and WeChat calls are recorded by PayTask and WXAPIFactory.
 */
package com.fenlavel.eldercare.pay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.alipay.sdk.app.PayTask;
import com.fenlavel.eldercare.login.ApplyMemberActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The member application: name and phone, cash or online fee (RegisterPayActivity), per relative's phone. */
public class ApplyMemberTest extends AppTestSupport {

    /**
     * Every test applies for this one phone, which is also the key application() reads from the
     * backend's map.
     */
    private static final String RELA = "13800000001";

    private ApplyMemberActivity apply(String name, int payWay) {
        // A centre is chosen before the screen starts. payWay is the view id of the cash or online
        // option, which is clicked before OK.
        chooseCentre();
        ApplyMemberActivity a = start(ApplyMemberActivity.class, new Intent(app, ApplyMemberActivity.class).putExtra("phone", RELA));
        ((EditText) a.findViewById(R.id.apply_member_nameTv)).setText(name);
        a.findViewById(payWay).performClick();
        a.findViewById(R.id.apply_member_okBtn).performClick();
        return a;
    }

    @SuppressWarnings("unchecked")
    private JSONObject application() {
        // If no application was ever stored, the map itself is missing, so the get on it throws
        // NullPointerException rather than returning null.
        return ((Map<String, JSONObject>) backend.store.shared.get("memberApplications")).get(RELA);
    }

    private String dialogText(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void onlineFeeReachesThePaymentStandInsUnpaid() throws Exception {
        ApplyMemberActivity a = apply("李四", R.id.apply_member_rightPay);
        RegisterPayActivity pay = (RegisterPayActivity) next();
        assertTrue(a.isFinishing());
        // The pay screen shows the yearly member fee of 120.
        assertTrue(texts(pay).containsAll(java.util.Arrays.asList("养老服务一年会员费", "¥120")));
        pay.findViewById(R.id.pay_alipay_layout).performClick();
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        PayResultActivity r = (PayResultActivity) next();
        assertTrue(texts(r).contains("付款未完成！"));
        // Alipay comes back unpaid, so the result screen reports it as not done and the
        // application stays at order_status "0" with the name as typed.
        assertEquals("0", application().getString("order_status"));
        assertEquals("李四", application().getString("name"));

        // Cleared first so the wait below can only end on a new WeChat request.
        WXAPIFactory.lastRequest = null;
        pay.findViewById(R.id.pay_weipay_layout).performClick();
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        waitFor("the WeChat request", () -> WXAPIFactory.lastRequest != null);
        assertEquals("0", application().getString("order_status"));
    }

    @Test
    public void cashWayIsRecordedAndALaterApplicationIsToldSo() throws Exception {
        ApplyMemberActivity a = apply("李四", R.id.apply_member_cashPay);
        Dialog d = alert();
        assertEquals("工作人员会在两个小时内与您联系，请耐心等候，谢谢", dialogText(d));
        // The cash way is recorded while the notice dialog is still showing, before its OK is
        // pressed; pressing OK then finishes the screen.
        assertEquals("1", application().getString("order_status"));
        ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());

        apply("李四", R.id.apply_member_rightPay);
        // A second application for the same phone opens another dialog, so the wait skips d and
        // takes the latest dialog that is showing.
        waitFor("the second dialog", () -> {
            Dialog last = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return last != d && last != null && last.isShowing();
        });
        assertEquals("您好，您已经申请成为会员，请耐心等待，我们的工作人员会和您联系",
                dialogText(org.robolectric.shadows.ShadowDialog.getLatestDialog()));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        apply("", R.id.apply_member_cashPay);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // The empty name is refused with a toast, and the backend's application map was never
        // created, so it is null.
        assertEquals(null, backend.store.shared.get("memberApplications"));
    }

    @Test
    public void switchingTheMethodBeforeTheFirstAnswerPaysEachAsChosen() throws Exception {
        apply("李四", R.id.apply_member_rightPay);
        RegisterPayActivity pay = (RegisterPayActivity) next();
        pay.findViewById(R.id.pay_alipay_layout).performClick();
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        // WeChat is chosen and paid while Alipay's answer may still be pending; the wait needs a
        // recorded request in both SDKs.
        pay.findViewById(R.id.pay_weipay_layout).performClick();
        pay.findViewById(R.id.pay_select_payBtn).performClick();
        waitFor("both payment stand-ins", () -> PayTask.getLastOrderInfo() != null && WXAPIFactory.lastRequest != null);
    }
}
