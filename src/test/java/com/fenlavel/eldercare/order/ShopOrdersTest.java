/*
 * Drives the native shop order list in ShopOrderActivity against the test backend. Each test first
 * creates orders through plain form posts: an address, the order, a balance payment and a receipt.
 * It then starts the activity and lets the connectivity broadcast give the pages their first load.
 * The ExpandableListView of the ShopOrderPageFragment whose "type" argument matches is then
 * inspected. Rows are read by asking the adapter to build group and child views anew, so checks
 * see what the adapter renders, not what happens to be laid out on screen. Summary buttons that
 * ask first open an alert, which confirm accepts, and waitFor then polls until the list reflects
 * the backend's answer.
 */
package com.fenlavel.eldercare.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.EventBus.ShopChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.order.view.ShopJudgeView;
import com.fenlavel.eldercare.pay.OtherPayActivity;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native shop orders: status tabs, cancel / pay / confirm receipt / delete, detail and goods evaluation. */
public class ShopOrdersTest extends OrderTestSupport {

    /** A shop order of goods ("id:n,...") to the user's address; gives its resultBody (orderId, outOrderSn). */
    JSONObject shopOrder(String goods) throws Exception {
        // Adds an address on every call and places the order against the id that reply returns,
        // passing the goods string through unchanged.
        JSONObject a = post("app/user/address/add.do", "consignee", "张三", "tel", "13800000000", "province", "安徽省",
                "city", "合肥市", "county", "蜀山区", "address", "长江西路1号");
        return post("app/shop/addorder.do", "address_id", a.getString("id"), "goods", goods);
    }

    /** Paid from the balance: the stand-in ships it at once (to receive). */
    void pay(JSONObject o) throws Exception {
        // The payment is keyed by the order's outOrderSn, not its orderId; pay_type "3" with
        // order_type "2" is the request the doc comment above calls paying from the balance.
        post("app/pay/createOrder.do", "pay_type", "3", "order_type", "2", "raw_order_sn", o.getString("outOrderSn"));
    }

    ShopOrderActivity shopOrders() {
        // network() has to follow start so the pages hear the connectivity broadcast that gives
        // them their first load; until then groups finds no view and count gives -1.
        ShopOrderActivity s = start(ShopOrderActivity.class, null);
        network();
        return s;
    }

    static ExpandableListView groups(ShopOrderActivity s, String type) {
        // Picks the page by its "type" argument, as these tests use them: "" for the tab listing
        // every order, "0" for the unpaid one. The result is null while that fragment or its view
        // does not exist yet.
        ShopOrderPageFragment f = page(s.getSupportFragmentManager(), ShopOrderPageFragment.class, type);
        View v = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.shoporder_orderList);
        return v == null ? null : ((PullToRefreshExpandableListView) v).getRefreshableView();
    }

    static int count(ExpandableListView l) {
        // One group per order; -1 for a list not yet created, so a wait for a count can never pass
        // before the page exists.
        return l == null ? -1 : l.getExpandableListAdapter().getGroupCount();
    }

    /** The texts of all groups and their rows, as the adapter makes them. */
    static List<String> lines(ExpandableListView l) {
        List<String> out = new java.util.ArrayList<>();
        // Every group view and each of its child views is built fresh with a null convertView, so
        // the texts do not depend on which groups are expanded or scrolled into view.
        for (int g = 0; g < l.getExpandableListAdapter().getGroupCount(); g++) {
            out.addAll(texts(l.getExpandableListAdapter().getGroupView(g, true, null, l)));
            for (int c = 0; c < l.getExpandableListAdapter().getChildrenCount(g); c++) {
                out.addAll(texts(l.getExpandableListAdapter().getChildView(g, c, false, null, l)));
            }
        }
        return out;
    }

    /** The summary row (total and buttons) of group g, as the adapter makes it. */
    static View summary(ExpandableListView l, int g) {
        // The summary is taken to be the last child of the group; a group with three children has
        // it at index 2.
        int last = l.getExpandableListAdapter().getChildrenCount(g) - 1;
        return l.getExpandableListAdapter().getChildView(g, last, true, null, l);
    }

    /**
     * Called right after a summary button that asks for confirmation, before waiting for the list
     * to change.
     */
    void confirm() throws Exception {
        ((AlertDialog) alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void statusTabsAndTheButtonsActOnTheOrderAtTheStandIn() throws Exception {
        login();
        // One order per status: toPay stays unpaid, toReceive is paid and shipped, and done is
        // paid and then confirmed as received.
        JSONObject toPay = shopOrder("101:1"), toReceive = shopOrder("104:2"), done = shopOrder("104:1");
        pay(toReceive);
        pay(done);
        post("app/shop/confirmorder.do", "order_id", done.getString("orderId"));
        ShopOrderActivity s = shopOrders();
        waitFor("the orders", () -> count(groups(s, "")) == 3);
        ExpandableListView all = groups(s, "");
        List<String> shown = lines(all);
        assertTrue(shown.containsAll(Arrays.asList("完成", "待收货", "待付款", "钙维D咀嚼片 60片", "x2", "¥89.0")));
        // Clicking the tab text creates the unpaid page, which needs its own connectivity
        // broadcast before it loads; only toPay belongs there.
        OrderTestSupport.click(s.getWindow().getDecorView(), "待付款");
        network();
        waitFor("the unpaid tab", () -> count(groups(s, "0")) == 1);

        // Group 2 holds toPay, the first order created, so the newest order is listed first. On an
        // unpaid order the sure button opens OtherPayActivity with the amount, the outOrderSn and
        // order type "2".
        summary(all, 2).findViewById(R.id.shoporder_list_child_lastitem_sureBtn).performClick();
        Intent pay = nextIntent();
        assertEquals(OtherPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("89.0", pay.getStringExtra("money"));
        assertEquals(toPay.getString("outOrderSn"), pay.getStringExtra("raw_order_sn"));
        assertEquals("2", pay.getStringExtra("order_type"));

        // Cancel on the same unpaid group; once it is confirmed the order disappears and two
        // groups remain.
        summary(all, 2).findViewById(R.id.shoporder_list_child_lastitem_cancelBtn).performClick();
        confirm();
        waitFor("the cancelled order to go", () -> count(groups(s, "")) == 2);
        // With toPay gone, toReceive has moved up to group 1, and its sure button confirms
        // receipt. The count stays 2, but no group shows "待收货" any more.
        summary(all, 1).findViewById(R.id.shoporder_list_child_lastitem_sureBtn).performClick();
        confirm();
        waitFor("the receipt", () -> count(all) == 2 && !lines(all).contains("待收货"));
        // Group 0 is done, which was already complete, and its sure button deletes it. The one
        // order left is toReceive, now complete and still showing its quantity of 2.
        summary(all, 0).findViewById(R.id.shoporder_list_child_lastitem_sureBtn).performClick();
        confirm();
        waitFor("the deleted order to go", () -> count(groups(s, "")) == 1);
        assertTrue(lines(all).containsAll(Arrays.asList("完成", "x2")));
    }

    @Test
    public void aReconnectAndOverlappingReloadsListEachOrderOnce() throws Exception {
        login();
        shopOrder("101:1");
        ShopOrderActivity s = shopOrders();
        waitFor("the order", () -> count(groups(s, "")) == 1);
        // A second connectivity broadcast reloads the page; a count of 1 shows that the reload
        // replaces the groups instead of appending to them.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(1, count(groups(s, "")));
        // Two change events posted back to back start overlapping reloads; settle lets both
        // finish, and an order listed twice would make the count 2.
        EventBus.getDefault().post(new ShopChangeEventBean());
        EventBus.getDefault().post(new ShopChangeEventBean());
        settle();
        assertEquals(1, count(groups(s, "")));
    }

    @Test
    public void aFailedCancelOrAnOfflinePullLeavesNothingSpinning() throws Exception {
        login();
        shopOrder("101:1");
        ShopOrderActivity s = shopOrders();
        waitFor("the order", () -> count(groups(s, "")) == 1);
        // From here on, the cancel endpoint answers with error code "1", so the confirmed cancel
        // fails at the backend.
        backend.route("app/shop/cancelorder.do", req -> {
            throw new Backend.ApiError("1", "订单已发货");
        });
        summary(groups(s, ""), 0).findViewById(R.id.shoporder_list_child_lastitem_cancelBtn).performClick();
        confirm();
        // The failure shows as a toast. Every dialog shown up to then, including the confirmation
        // alert, must be closed afterwards.
        waitFor("the failure", () -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }

        // The page hears the connectivity change while offline; idle lets it react before the pull
        // is checked.
        offline();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        backend.route("app/shop/queryorder.do", null);
        ShopOrderPageFragment f = page(s.getSupportFragmentManager(), ShopOrderPageFragment.class, "");
        PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) f.getView().findViewById(R.id.shoporder_orderList);
        // Lets 1100 ms of main-looper time pass so the load triggered by the broadcast has ended
        // before pullUp is first asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the load's own ending
        assertTrue(pull.pullUp());
        // Polls pullUp, idling another 1100 ms each round, until it returns true again; the test
        // reads that as the pull having ended.
        waitFor("the pull to end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            return pull.pullUp();
        });
    }

    @Test
    public void aRowOpensTheDetailWithTheGoodsAndTheProcess() throws Exception {
        login();
        JSONObject o = shopOrder("101:1,104:2");
        pay(o);
        ShopOrderActivity s = shopOrders();
        waitFor("the order", () -> count(groups(s, "")) == 1);
        ExpandableListView all = groups(s, "");
        // A click on the first group's view at position 0 is taken as a tap on that order's row.
        // The next started intent carries the orderId as the int extra "data".
        all.performItemClick(all.getExpandableListAdapter().getGroupView(0, true, null, all), 0, 0);
        Intent i = nextIntent();
        assertEquals(o.getIntValue("orderId"), i.getIntExtra("data", -1));
        // The detail is started with that same intent. Waiting for the second goods name means the
        // detail has loaded before the address, goods, serial number and process steps are
        // checked.
        ShopOrderDetailActivity d = start(ShopOrderDetailActivity.class, i);
        waitFor("the detail", () -> texts(d).contains("四脚助行拐杖"));
        assertTrue(texts(d).containsAll(Arrays.asList("张三", "钙维D咀嚼片 60片", o.getString("outOrderSn"), "创建订单：", "订单支付：", "订单发货：")));
    }

    @Test
    public void evaluatingGoodsStoresAScorePerGoodsThenShowsItRated() throws Exception {
        login();
        JSONObject o = shopOrder("101:1,104:2");
        pay(o);
        // Paid and then confirmed, so the order is complete; on such an order the summary's cancel
        // button opens ShopJudgeActivity.
        post("app/shop/confirmorder.do", "order_id", o.getString("orderId"));
        ShopOrderActivity s = shopOrders();
        waitFor("the order", () -> count(groups(s, "")) == 1);
        summary(groups(s, ""), 0).findViewById(R.id.shoporder_list_child_lastitem_cancelBtn).performClick();
        ShopJudgeActivity j = (ShopJudgeActivity) next();
        android.widget.LinearLayout items = (android.widget.LinearLayout) j.findViewById(R.id.shopjudge_list);
        // One evaluation view per goods line of the order, two here for goods 101 and 104.
        waitFor("the goods", () -> items.getChildCount() == 2);
        ShopJudgeView first = (ShopJudgeView) items.getChildAt(0);
        ((SimpleRatingBar) first.findViewById(R.id.judge_ratingView)).setRating(4);
        ((EditText) first.findViewById(R.id.judge_edit)).setText("很结实");
        // A rating of 4 is stored as score 80, which is 20 points per star (4 × 20 = 80), and the
        // remark is stored as typed.
        first.findViewById(R.id.judge_saveBtn).performClick();
        waitFor("the stored score", () -> texts(first).contains("已评价"));
        // Reads the stored evaluation back from the backend; goods entry 0 is the one that was
        // rated.
        JSONObject stored = (JSONObject) post("app/shop/queryEvalInfo.do", "order_id", o.getString("orderId")).getJSONArray("goodslist").get(0);
        assertEquals(80, stored.getIntValue("score"));
        assertEquals("很结实", stored.getString("remark"));

        // A fresh evaluation screen built from the same intent shows the first goods as already
        // rated with its remark. The second goods still has its save button labelled "发表".
        ShopJudgeActivity again = start(ShopJudgeActivity.class, j.getIntent());
        android.widget.LinearLayout shown = (android.widget.LinearLayout) again.findViewById(R.id.shopjudge_list);
        waitFor("the goods", () -> shown.getChildCount() == 2);
        assertTrue(texts(shown.getChildAt(0)).containsAll(Arrays.asList("已评价", "很结实")));
        assertEquals("发表", ((android.widget.Button) shown.getChildAt(1).findViewById(R.id.judge_saveBtn)).getText().toString());
    }
}
