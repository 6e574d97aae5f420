/*
 * Tests the coupon list, its detail and scope screens, and select mode, against the backend's
 * coupon catalogue. limitC1 narrows the first catalogue coupon to one company and two services,
 * and that decides whether it is offered for a given order. In select mode, CouponActivity gets
 * the order's price, company and service, and the chosen coupon reaches the caller as an EventBus
 * post that Chosen collects. A failed load still posts an answer. The last test supplies its own
 * couponScope.do body to check how the scope adapter treats a company with no service list and a
 * reused row whose service has no picture.
 */
package com.fenlavel.eldercare.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.bean.CouponListBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 优惠券: the sections, the detail and its scope; choosing one for an order. */
public class CouponTest extends PersonalTestSupport {

    /** The chosen coupon, as the order screens receive it. */
    public static class Chosen {
        /**
         * Set on the posting thread by EventBus's default thread mode, so it holds the coupon as
         * soon as the click returns.
         */
        CouponListBean.ResultBodyBean.CouponlistBean coupon;

        @Subscribe
        public void on(CouponListBean.ResultBodyBean.CouponlistBean c) {
            coupon = c;
        }
    }

    /** Limits coupon c1 (满100减20) to company co1 and its services 101 and 102. */
    private void limitC1() {
        JSONObject c1 = backend.store.catalogue.getJSONArray("coupons").getJSONObject(0);
        c1.put("companyId", "co1");
        c1.put("serviceId", "101,102");
    }

    private RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.coupon_recyclerV);
    }

    @Test
    public void sectionsDetailAndScope() throws Exception {
        limitC1();
        // Widening c1 to two companies after limitC1 makes the scope screen list two groups.
        backend.store.catalogue.getJSONArray("coupons").getJSONObject(0).put("companyId", "co1,co2");
        login();
        myTab().findViewById(R.id.fragment_pinfo_couponBtn).performClick();
        Activity coupons = next();
        // The asserts fix only the order of the sections: usable first, then unusable, then
        // expired.
        waitFor("the coupons", () -> list(coupons).getChildCount() == 5);
        List<String> t = texts(list(coupons));
        assertEquals("可用优惠券", t.get(0));
        assertTrue(t.toString(), t.indexOf("不可用优惠券") > t.indexOf("新用户10元券"));
        assertTrue(t.indexOf("过期券") > t.indexOf("不可用优惠券"));

        // Child 1 is the first usable coupon, c1, whose detail and scope follow.
        list(coupons).getChildAt(1).performClick();
        Activity detail = next();
        waitFor("the detail", () -> texts(detail).contains("20.0元代金券"));
        assertTrue(texts(detail).containsAll(Arrays.asList("家政服务满100减20", "使用期限: 2026-01-01~2099-12-31", "家政服务订单满100元可用")));

        detail.findViewById(R.id.coupondetail_limitBtn).performClick();
        Activity scope = next();
        ExpandableListView groups = (ExpandableListView) scope.findViewById(R.id.couponlimit_expandListV);
        // Expanding group 1 alone gives both company names, followed by group 1's two services as
        // name and brief pairs.
        waitFor("the scope", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        groups.expandGroup(1);
        idle();
        assertEquals(Arrays.asList("安康家政服务有限公司", "惠民家政服务中心", "日常保洁", "居室清扫、整理，按小时计费", "深度保洁", "全屋深度清洁，按次计费"),
                texts(groups));
    }

    @Test
    public void choosingACouponForAnOrder() throws Exception {
        limitC1();
        login();
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        // as the booking screen (OrderServerActivity) opens it
        Activity a = start(CouponActivity.class, new Intent(app, CouponActivity.class).putExtra("isSelect", true)
                .putExtra("orderPrice", "150.0").putExtra("companyId", "co1").putExtra("serviceId", "101"));
        // An order of 150.0 at co1 for service 101 meets c1's 100 threshold and its scope. The
        // three children are the header, c1 at child 1, and the new-user coupon.
        waitFor("the coupons", () -> list(a).getChildCount() == 3);
        assertTrue(a.findViewById(R.id.coupon_cancelCouponBtn).isShown());
        list(a).getChildAt(1).performClick();
        EventBus.getDefault().unregister(chosen);
        assertEquals("c1", chosen.coupon.getId());
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlyCouponsWhoseLimitAndScopeFitTheOrderAreOffered() throws Exception {
        limitC1();
        login();
        // Each order misses c1 once: 50 is below its 100 threshold, and co2 is outside its company
        // list. That leaves only the header and the new-user coupon.
        for (String[] order : new String[][]{{"50", "co1"}, {"150", "co2"}}) {
            Activity a = start(CouponActivity.class, new Intent(app, CouponActivity.class).putExtra("isSelect", true)
                    .putExtra("orderPrice", order[0]).putExtra("companyId", order[1]).putExtra("serviceId", "101"));
            waitFor("the coupons", () -> list(a).getChildCount() == 2);
            assertEquals(Arrays.asList("可用优惠券", "新用户10元券"), texts(list(a)).subList(0, 2));
            assertFalse(texts(list(a)).contains("家政服务满100减20"));
        }
    }

    @Test
    public void aFailedLoadClearsTheWaitingAndSelectModeStillAnswers() throws Exception {
        login();
        // an HTTP error: the order screen still hears that no coupon is usable
        backend.route("app/coupon/list.do", null);
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        Activity select = start(CouponActivity.class, new Intent(app, CouponActivity.class).putExtra("isSelect", true)
                .putExtra("orderPrice", "150.0").putExtra("companyId", "co1").putExtra("serviceId", "101"));
        // The select screen posts its answer and finishes without any click.
        waitFor("the answer", select::isFinishing);
        EventBus.getDefault().unregister(chosen);
        assertEquals("无可用优惠券", chosen.coupon.getCouponName());
        // no network: the list's waiting indicator goes away
        backend.stop();
        Activity a = start(CouponActivity.class, null);
        waitFor("the waiting cleared", () -> !waiting(a));
        // The empty view is shown when the load fails.
        assertTrue(a.findViewById(R.id.empty_text_emptyView).isShown());
    }

    @Test
    public void eachCompanyShowsItsOwnServicesAndNoOtherPicture() throws Exception {
        // a company whose service list is missing, then one with two services, the second without a picture
        com.alibaba.fastjson.JSONObject body = com.alibaba.fastjson.JSON.parseObject("{\"companyList\":["
                + "{\"companyId\":\"co9\",\"companyName\":\"甲公司\"},"
                + "{\"companyId\":\"co1\",\"companyName\":\"乙公司\",\"serviceList\":["
                + "{\"id\":\"101\",\"name\":\"日常保洁\",\"brief\":\"按小时\",\"imgurl\":\"/img/s101.png\"},"
                + "{\"id\":\"102\",\"name\":\"深度保洁\",\"brief\":\"按次\"}]}]}");
        // Every couponScope.do request now gets this body.
        backend.route("app/coupon/couponScope.do", req -> body);
        login();
        Activity scope = start(CouponLimitActivity.class, new Intent(app, CouponLimitActivity.class).putExtra("couponId", "c1"));
        ExpandableListView groups = (ExpandableListView) scope.findViewById(R.id.couponlimit_expandListV);
        // Two groups even though co9 has no serviceList, so a missing list is treated as a group
        // without children.
        waitFor("the scope", () -> groups.getExpandableListAdapter().getGroupCount() == 2);
        groups.expandGroup(0);
        groups.expandGroup(1);
        idle();
        assertEquals(Arrays.asList("甲公司", "乙公司", "日常保洁", "按小时", "深度保洁", "按次"), texts(groups));

        // the first service's row, once its picture is shown, reused for the second
        android.widget.ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // Child 0 of group 1 is built with no view to reuse, then the test waits until its picture
        // has loaded from imgurl.
        android.view.View row = adapter.getChildView(1, 0, false, null, groups);
        android.widget.ImageView icon = (android.widget.ImageView) row.findViewById(R.id.iconIv);
        waitFor("the picture", () -> icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.ic_noimage);
        android.graphics.drawable.Drawable picture = icon.getDrawable();
        // Reusing that row for child 1, which has no imgurl, must replace the loaded picture with
        // ic_noimage instead of keeping the previous service's image.
        adapter.getChildView(1, 1, true, row, groups);
        idle();
        org.junit.Assert.assertNotSame(picture, icon.getDrawable());
        assertEquals(R.drawable.ic_noimage, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
