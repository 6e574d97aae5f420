package com.fenlavel.eldercare.homeserver;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;

import org.junit.Test;

import java.util.List;

import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Following an order from its detail: the refund progress and the task tracking the stand-in recorded. */
public class OrderFollowTest extends HomeTestSupport {

    private Activity detail(JSONObject o) throws Exception {
        Activity a = start(HServerDetailActivity.class,
                new Intent(app, HServerDetailActivity.class).putExtra("workOrderId", o.getString("workOrderId")));
        waitText(a, Orders.appName(o.getString("status")));
        return a;
    }

    @Test
    public void refundProgressShowsTheRecordedNodes() throws Exception {
        login();
        JSONObject o = book();
        advance(o, Orders.PAID);
        post("/app/house/refund/apply.do", "serialnumber", o.getString("workOrderSn"), "reason", "其他原因", "remark", "");
        post("/stub/refund/approve", "workOrderSn", o.getString("workOrderSn")); // the centre approves
        tap(detail(o), "退款明细");
        Activity rate = next();
        waitText(rate, "已退款");
        waitText(rate, "退款成功:其他原因"); // the reason goes with the last node
        List<String> t = texts(rate);
        assertTrue(t.indexOf("提交申请") < t.indexOf("平台审核通过"));
        assertTrue(t.contains(o.getString("workOrderSn")));
    }

    @Test
    public void taskTrackingShowsTheStepsNewestFirst() throws Exception {
        login();
        JSONObject o = book();
        for (String st : new String[]{Orders.PAID, Orders.TO_SIGN_IN, Orders.TO_SIGN_OUT}) {
            advance(o, st); // paid at the door, dispatched, the waiter signs in
        }
        tap(detail(o), "服务跟踪");
        Activity track = next();
        waitText(track, "服务人员" + o.getString("waiterName") + "已签到，开始服务");
        List<String> t = texts(track);
        assertTrue(t.indexOf("订单已付款（¥90.00），等待平台派单") < t.indexOf("订单已提交（¥90.00），等待付款"));
        assertEquals(8 + 1, t.size()); // the title and four steps with their times
    }
}
