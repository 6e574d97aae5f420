/*
 * Robolectric tests for booking a home service on the order screen: the person served, address,
 * time, company, waiter, length and coupon, then submitting. openAndPickTime drives the shared
 * path from the all-services list through the address and area pickers and the time wheels until
 * the system's waiter pick appears, and most tests continue on the order screen it returns. The
 * amount text is checked after each change to follow the price: the company's or waiter's unit
 * price times the length, less any coupon. Submitting either opens the payment screen for a to-pay
 * order in the fake backend's store or, at zero, books the order as paid at once. Further tests
 * cover the company list's sort order, the area picker's back handling across recreation, and the
 * refusals for a missing time, a cleared length and a waiter request without a length.
 */
package com.fenlavel.eldercare.homeserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.pay.OtherPayActivity;
import com.jzxiang.pickerview.wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import backend.Orders;
import backend.PersonalApi;
import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookServiceTest extends HomeTestSupport {

    /**
     * The amount is read as shown text, so expected values use the screen's format, such as
     * "80.0".
     */
    private String amount(Activity order) {
        return ((TextView) order.findViewById(R.id.orderserver_amountMoneyTv)).getText().toString();
    }

    /** Picks a time on TimeSetActivity: the hour wheel's item (minutes :30); the screen's subscribers get it. */
    private void pickTime(Activity order, int hour) throws Exception {
        order.findViewById(R.id.orderserver_servertimeTv).performClick();
        Activity time = next();
        time.findViewById(R.id.timeset_timeBtn).performClick();
        // The wheels sit in the latest dialog opened by the time button. openAndPickTime passes 2,
        // and the full booking later expects a date ending " 09:30", so hour item 2 is 09.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wheelView_hour)).setCurrentItem(hour);
        ((WheelView) wheels.findViewById(R.id.wheelView_min)).setCurrentItem(3);
        wheels.findViewById(R.id.tv_sure).performClick();
        // Confirming closes the time screen; the order screen then gets the time and asks for a
        // waiter, as the wait after the call in openAndPickTime shows.
        time.findViewById(R.id.timeset_okBtn).performClick();
    }

    /** From all services: 日常保洁 with the default person, its address and time, the system's pick. */
    private Activity openAndPickTime() throws Exception {
        tap(start(AllserverActivity.class, null), "日常保洁");
        Activity order = next();
        // The default person served appears only once the order screen has loaded, so waiting here
        // keeps later clicks from running too early.
        waitText(order, "张三 13800000000");
        order.findViewById(R.id.orderserver_serveraddrTv).performClick();
        Activity addr = next();
        // The area picker is a further activity. The three taps go down through province, city and
        // district, and the last tap closes the picker and fills the address screen.
        addr.findViewById(R.id.addrchange_addrTv).performClick();
        Activity area = next();
        tap(area, "安徽省");
        tap(area, "合肥市");
        tap(area, "蜀山区");
        ((EditText) addr.findViewById(R.id.addrchange_detailEd)).setText("长江西路1号");
        // Confirming returns the joined address to the order screen, which the next wait checks.
        addr.findViewById(R.id.addrchange_sureBtn).performClick();
        waitText(order, "安徽省合肥市蜀山区长江西路1号");
        pickTime(order, 2);
        waitText(order, "王芳"); // the system's pick: the best-scored free waiter and her company
        return order;
    }

    @Test
    public void bookAHomeService() throws Exception {
        login();
        Activity order = openAndPickTime();
        assertTrue(texts(order).contains("安康家政服务有限公司 ¥40"));
        // The default length of 2 hours at the picked company's ¥40 gives 80.0.
        assertEquals("80.0", amount(order));

        order.findViewById(R.id.orderserver_companyTv).performClick();
        tap(next(), "惠民家政服务中心");
        // Switching to the ¥45 company recomputes the amount: 2 × 45 = 90.0.
        assertEquals("90.0", amount(order));
        order.findViewById(R.id.orderserver_waitorTv).performClick();
        Activity waiters = next();
        View row = waitText(waiters, "陈静");
        // The matched name view is nested inside its list row. Climbing parents until the parent
        // is the AdapterView gives the row, which holds the detail button.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.waitorlist_item_detailBtn).performClick();
        Activity info = next();
        waitText(info, "HM0002");
        assertTrue(texts(info).containsAll(Arrays.asList("陈静", "13900000005", "惠民家政服务中心", "1.日常保洁")));
        // Finishing the info screen goes back to the waiter list, so the name can be tapped to
        // choose that waiter.
        info.finish();
        tap(waiters, "陈静");
        // One press on add raises the length by half an hour, from 2 to 2.5.
        order.findViewById(R.id.orderserver_serLenthAddBtn).performClick();
        assertEquals("112.5", amount(order)); // 2.5 hours at ¥45
        order.findViewById(R.id.orderserver_couponTv).performClick();
        tap(next(), "新用户10元券");
        // The ¥10 coupon takes 112.5 down to 102.5.
        assertEquals("102.5", amount(order));

        ((Toolbar) order.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        assertEquals("今天我购买了日常保洁服务", OnekeyShare.getLastShown().getText());

        order.findViewById(R.id.orderserver_okBtn).performClick();
        Intent pay = nextIntent();
        assertEquals(OtherPayActivity.class.getName(), pay.getComponent().getClassName());
        // raw_order_sn is the key the fake backend stored the order under, so its saved fields can
        // be compared with what the screen showed.
        JSONObject o = Orders.find(backend.store, pay.getStringExtra("raw_order_sn"));
        assertEquals("102.5", pay.getStringExtra("money"));
        assertEquals(102.5, o.getDoubleValue("orderAmount"), 0);
        assertEquals("陈静", o.getString("waiterName"));
        assertTrue(o.getString("serviceDate").endsWith(" 09:30"));
        assertEquals(Orders.TO_PAY, o.getString("status"));
        // The order screen finishes once it has started the payment screen.
        assertTrue(order.isFinishing());
    }

    @Test
    public void thePriceMenuListsTheCompaniesInTheOrderItsLabelsSay() throws Exception {
        login();
        Activity order = openAndPickTime();
        order.findViewById(R.id.orderserver_companyTv).performClick();
        Activity companies = next();
        waitText(companies, "惠民家政服务中心"); // ¥45, after 安康 (¥40) by default
        // A sort is picked in two taps: open the menu by its current label, then choose an entry.
        // The label then reads that entry, which is why the second change taps "从高到低" first.
        tap(companies, "默认");
        tap(companies, "从高到低");
        // The order is checked by the positions of the two company names among the screen's texts.
        waitFor("high to low", () -> texts(companies).indexOf("惠民家政服务中心") < texts(companies).indexOf("安康家政服务有限公司"));
        tap(companies, "从高到低");
        tap(companies, "从低到高");
        waitFor("low to high", () -> texts(companies).indexOf("安康家政服务有限公司") < texts(companies).indexOf("惠民家政服务中心"));
    }

    @Test
    public void aMissingTimeIsRefused() throws Exception {
        login();
        tap(start(AllserverActivity.class, null), "日常保洁");
        Activity order = next();
        waitText(order, "张三 13800000000");
        // Opening the company list before a time is set is refused with a toast, and so is
        // submitting; no order reaches the store.
        order.findViewById(R.id.orderserver_companyTv).performClick();
        assertEquals("请先选择服务时间!", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.orderserver_okBtn).performClick();
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        assertTrue(Orders.all(backend.store).isEmpty());
    }

    @Test
    public void aFreeOrderIsBookedWithoutPayment() throws Exception {
        // The new coupon is a copy of the second catalogue coupon with only its id, name and a
        // worth of 500 changed. That is more than any price here, so it drives the amount to 0.0.
        JSONObject big = (JSONObject) backend.store.list("coupons").getJSONObject(1).clone();
        big.put("id", "c9");
        big.put("couponName", "全免券");
        big.put("worth", 500);
        backend.store.catalogue.getJSONArray("coupons").add(big);
        login();
        Activity order = openAndPickTime();
        order.findViewById(R.id.orderserver_couponTv).performClick();
        tap(next(), "全免券");
        assertEquals("0.0", amount(order));
        // At a zero amount, submitting skips the pay screen: the order screen finishes with the
        // booked toast, and the stored order is already PAID.
        order.findViewById(R.id.orderserver_okBtn).performClick();
        waitFor("the booking", order::isFinishing);
        assertEquals("预约成功等待平台派发", ShadowToast.getTextOfLatestToast());
        // The store holds only this order, so the first value is that order.
        JSONObject o = Orders.all(backend.store).values().iterator().next();
        assertEquals(Orders.PAID, o.getString("status"));
        assertEquals(0, o.getDoubleValue("orderAmount"), 0);
    }

    @Test
    public void areaLevelsShowOneAtATimeAndBackGoesUpOne() throws Exception {
        chooseCentre();
        Activity addr = start(HSerChangeAddrActivity.class, null);
        addr.findViewById(R.id.addrchange_addrTv).performClick();
        Activity area = next();
        tap(area, "安徽省");
        tap(area, "合肥市");
        waitText(area, "蜀山区");
        assertFalse(texts(area).contains("芜湖市")); // the city level is hidden under the districts
        // Back from the district level returns to the city list instead of closing the picker, so
        // 芜湖市 can be chosen in its place.
        area.onBackPressed();
        idle();
        assertFalse(texts(area).contains("蜀山区"));
        tap(area, "芜湖市");
        tap(area, "镜湖区");
        waitText(addr, "安徽省芜湖市镜湖区");
        // Choosing a district finishes the picker and fills the address screen with province, city
        // and district joined.
        assertTrue(area.isFinishing());
    }

    @Test
    public void backAfterTheAreaPickerIsRecreatedGoesUpOne() throws Exception {
        chooseCentre();
        Activity addr = start(HSerChangeAddrActivity.class, null);
        addr.findViewById(R.id.addrchange_addrTv).performClick();
        // Building the picker's controller from the next started intent, instead of calling
        // next(), gives a handle that can recreate it; setup runs it through create, start and
        // resume.
        ActivityController<AreaSelectActivity> c = Robolectric.buildActivity(AreaSelectActivity.class, nextIntent()).setup();
        try {
            tap(c.get(), "安徽省");
            waitText(c.get(), "合肥市");
            c.recreate(); // e.g. the device turned
            // After recreation, back from the city level still goes up to the province list, which
            // is why 安徽省 is tapped again.
            c.get().onBackPressed();
            idle();
            tap(c.get(), "安徽省");
            tap(c.get(), "合肥市");
            tap(c.get(), "蜀山区");
            waitText(addr, "安徽省合肥市蜀山区");
            assertTrue(c.get().isFinishing());
        } finally {
            // The finally block takes the built activity through pause, stop and destroy even when
            // a check fails.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void theSystemsRecommendationDropsTheCouponAndKeepsTheQuantity() throws Exception {
        login();
        Activity order = openAndPickTime();
        order.findViewById(R.id.orderserver_couponTv).performClick();
        tap(next(), "新用户10元券");
        order.findViewById(R.id.orderserver_serLenthAddBtn).performClick();
        assertEquals("90.0", amount(order)); // 2.5 hours at ¥40, less ¥10
        // From here the automatic waiter endpoint answers with an error, so the next time change
        // yields no pick.
        backend.route("app/house/autoWaiter.do", req -> {
            throw new Backend.ApiError("-103", "该时段暂无空闲的服务人员");
        });
        // Choosing another time, hour item 3, makes the screen ask for a waiter again. The failure
        // leaves the generic recommendation text and drops the coupon.
        pickTime(order, 3);
        waitFor("the system's recommendation", () -> !waiterText(order).isEmpty());
        assertEquals("系统智能推荐", waiterText(order));
        assertEquals("100.0", amount(order)); // 2.5 hours at the list price ¥40, no coupon
        order.findViewById(R.id.orderserver_okBtn).performClick();
        JSONObject o = Orders.find(backend.store, nextIntent().getStringExtra("raw_order_sn"));
        // The stored order has an empty couponId and the full 100 as its amount, matching the
        // screen.
        assertEquals("", o.getString("couponId"));
        assertEquals(100, o.getDoubleValue("orderAmount"), 0);
    }

    private String waiterText(Activity order) {
        return ((TextView) order.findViewById(R.id.orderserver_waitorTv)).getText().toString();
    }

    @Test
    public void anotherPersonIsBookedAtTheirOwnAddress() throws Exception {
        login();
        // The added relative copies the user's first relative record with a new id, self set to
        // false, a name, and an address in another city.
        JSONObject li = (JSONObject) PersonalApi.relatives(backend.store.users.get("13800000000")).get(0).clone();
        li.put("id", "r9");
        li.put("self", false);
        li.put("name", "李四");
        li.put("liveAddress", "芜湖市镜湖区中山路2号");
        PersonalApi.relatives(backend.store.users.get("13800000000")).add(li);
        Activity order = openAndPickTime(); // at a changed address in 合肥市
        order.findViewById(R.id.orderserver_serverPersonTv).performClick();
        tap(next(), "李四");
        // Choosing that person replaces the order's address with their live address.
        waitText(order, "芜湖市镜湖区中山路2号");
        // A new time is picked after the person changes, and the test waits for the waiter text
        // before submitting.
        pickTime(order, 3);
        waitFor("the system's pick", () -> !waiterText(order).isEmpty());
        order.findViewById(R.id.orderserver_okBtn).performClick();
        JSONObject o = Orders.find(backend.store, nextIntent().getStringExtra("raw_order_sn"));
        assertEquals("芜湖市镜湖区中山路2号", o.getString("address"));
        // The order carries the relative's address as one string, with province and area left
        // empty.
        assertEquals("", o.getString("province"));
        assertEquals("", o.getString("area"));
    }

    @Test
    public void theQuantityStaysAtItsMinimumAndAClearedFieldIsRefused() throws Exception {
        login();
        tap(start(AllserverActivity.class, null), "日常保洁");
        Activity order = next();
        waitText(order, "张三 13800000000");
        TextView num = (TextView) order.findViewById(R.id.orderserver_serLenthNumTv);
        EditText field = quantityDialog(order);
        // With the field cleared, pressing minus then plus and confirming ends with the toast that
        // names the 2.0 hour minimum.
        field.setText("");
        field.getRootView().findViewById(R.id.orderensure_dialog_numcutBtn).performClick();
        field.getRootView().findViewById(R.id.orderensure_dialog_numaddBtn).performClick();
        confirm();
        assertEquals("服务时长不能小于2.0小时", ShadowToast.getTextOfLatestToast());
        // A value off the half-hour steps, 2.25, is accepted as typed.
        quantityDialog(order).setText("2.25");
        confirm();
        assertEquals("2.25", num.getText().toString());
        order.findViewById(R.id.orderserver_serLenthCutBtn).performClick();
        assertEquals("2.25", num.getText().toString()); // 1.75 would be below the 2 hours minimum
        // The amount follows the accepted length at the default company's ¥40: 2.25 × 40 = 90.0.
        assertEquals("90.0", amount(order));
    }

    /** Opens the quantity dialog; gives its field. */
    private EditText quantityDialog(Activity order) {
        // Each click opens a new dialog, so the field is taken from the latest one.
        order.findViewById(R.id.orderserver_serLenthBtn).performClick();
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.orderensure_dialog_numchangeEv);
    }

    private void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theWaiterListWithoutALengthSaysSo() throws Exception {
        login();
        // The waiter list gets a service, a customer and a date but no length extra, and the
        // screen refuses with the incomplete-parameters toast.
        start(WaitorSelectActivity.class, new Intent(app, WaitorSelectActivity.class).putExtra("service_id", "101")
                .putExtra("customer_id", backend.store.users.get("13800000000").id).putExtra("service_date", "2030-01-01 09:30"));
        assertEquals("参数不完整", ShadowToast.getTextOfLatestToast());
    }
}
