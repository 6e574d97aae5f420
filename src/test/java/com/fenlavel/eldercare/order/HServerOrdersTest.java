/*
 * Covers the orders tab of home-service orders, and the order screen that shows the same lists.
 * Orders are booked and moved through statuses on the backend, and the tab is checked for status
 * counts, paging, row buttons and the detail each one opens, deletion, and reloads that do not
 * duplicate rows. It also covers the logged-out tip and the relatives' lists, reached either by
 * the radio button or by the showType extra.
 */
package com.fenlavel.eldercare.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.homeserver.AllserverActivity;
import com.fenlavel.eldercare.homeserver.HServerDetailActivity;
import com.fenlavel.eldercare.homeserver.JudgeActivity;
import com.fenlavel.eldercare.homeserver.TaskTrackingActivity;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.pay.OtherPayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The orders tab: home-service orders by status, mine and relatives'. */
public class HServerOrdersTest extends OrderTestSupport {

    @Test
    public void statusTabsWithCountsListPagedOrdersThatOpenTheirDetail() throws Exception {
        login();
        // Eleven unpaid bookings plus one paid give 全部(12), 待付款(11) and 待服务(1). The first page
        // holds 10 rows, and pulling up loads the other 2.
        for (int i = 0; i < 11; i++) {
            book(i);
        }
        String paid = book(20);
        advance(paid, "paid");
        MainActivity main = ordersTab();
        waitFor("the first page", () -> rows(list(main, HServerOrderPageFragment.class, "all")) == 10);
        waitFor("the counts", () -> texts(main).containsAll(Arrays.asList("全部(12)", "待付款(11)", "待服务(1)", "待评价(0)", "退款(0)", "投诉")));
        ListView all = list(main, HServerOrderPageFragment.class, "all");
        pull(main, HServerOrderPageFragment.class, "all").pullUp();
        waitFor("the next page", () -> rows(all) == 12);

        click(main.getWindow().getDecorView(), "待服务(1)");
        network();
        waitFor("the paid one", () -> rows(list(main, HServerOrderPageFragment.class, "serving")) == 1);
        ListView serving = list(main, HServerOrderPageFragment.class, "serving");
        // The paid order's row opens its detail with that order's workOrderId.
        serving.performItemClick(serving, serving.getHeaderViewsCount(), 0);
        Intent detail = nextIntent();
        assertEquals(HServerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(order(paid).getString("workOrderId"), detail.getStringExtra("workOrderId"));
    }

    @Test
    public void rowButtonsPayTrackEvaluateShowTheRefundAndDelete() throws Exception {
        login();
        // Five orders in five states: unpaid, in service, to evaluate, paid with a refund applied
        // for, and evaluated.
        String toPay = book(0), serving = book(1), toEval = book(2), refunding = book(3), done = book(4);
        advance(serving, "toSignOut");
        advance(toEval, "toEval");
        advance(refunding, "paid");
        post("app/house/refund/apply.do", "serialnumber", refunding, "reason", "时间有变");
        advance(done, "toEval");
        post("app/house/order/saveEval.do", "workOrderId", order(done).getString("workOrderId"), "eval_remark", "好");
        MainActivity main = ordersTab();
        waitFor("the orders", () -> rows(list(main, HServerOrderPageFragment.class, "all")) == 5);
        ListView all = list(main, HServerOrderPageFragment.class, "all");

        // Paying opens OtherPayActivity with the amount, the order number and order type "1".
        button(all, "订单号: " + toPay, "去付款").performClick();
        Intent pay = nextIntent();
        assertEquals(OtherPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("200.00", pay.getStringExtra("money"));
        assertEquals(toPay, pay.getStringExtra("raw_order_sn"));
        assertEquals("1", pay.getStringExtra("order_type"));
        // Each row's button opens its screen with the order's workOrderId in the "data" extra.
        String[][] opens = {{serving, "流程跟踪", TaskTrackingActivity.class.getName()},
                {toEval, "去评价", JudgeActivity.class.getName()}, {done, "查看评价", JudgeActivity.class.getName()}};
        for (String[] o : opens) {
            button(all, "订单号: " + o[0], o[1]).performClick();
            Intent i = nextIntent();
            assertEquals(o[2], i.getComponent().getClassName());
            assertEquals(order(o[0]).getString("workOrderId"), i.getStringExtra("data"));
        }
        button(all, "订单号: " + refunding, "退款进度").performClick();
        // Refund progress gets the serial number, not the workOrderId, in "data".
        assertEquals(refunding, nextIntent().getStringExtra("data"));
        // An order still to evaluate has no delete button, so button finds null.
        assertEquals(null, button(all, "订单号: " + toEval, "删除订单"));

        // Confirming the delete removes the evaluated order from the backend, drops the list to 4
        // rows and updates the counts.
        button(all, "订单号: " + done, "删除订单").performClick();
        ((AlertDialog) alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the list and counts to follow", () -> rows(all) == 4 && texts(main).contains("待评价(1)"));
        assertEquals(null, order(done));
        waitFor("the count", () -> texts(main).contains("全部(4)"));
    }

    @Test
    public void overlappingReloadsListEachOrderOnce() throws Exception {
        login();
        book(0);
        book(1);
        MainActivity main = ordersTab();
        waitFor("the orders", () -> rows(list(main, HServerOrderPageFragment.class, "all")) == 2);
        // e.g. two order changes told one right after the other: both reloads are on their way at once
        EventBus.getDefault().post(new HSerChangeEventBean());
        EventBus.getDefault().post(new HSerChangeEventBean());
        settle();
        assertEquals(2, rows(list(main, HServerOrderPageFragment.class, "all")));
    }

    @Test
    public void loggedOutTheLoginTipShowsAndLoggingInLoadsTheOrders() throws Exception {
        chooseCentre();
        MainActivity main = ordersTab();
        // Logged out, the tip covers the lists. Its change button opens the centre choice with
        // isEdit, and its login button opens login with who 4.
        View tip = main.findViewById(R.id.layout_logintip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        main.findViewById(R.id.logintip_changeSerBtn).performClick();
        assertTrue(nextIntent().getBooleanExtra("isEdit", false));
        main.findViewById(R.id.logintip_loginBtn).performClick();
        LoginActivity login = (LoginActivity) next();
        assertEquals(4, login.getIntent().getIntExtra("who", 0));
        ((EditText) login.findViewById(R.id.login_user_input)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_pwd_input)).setText("123456");
        login.findViewById(R.id.login_login_btn).performClick();
        // After logging in, the tip hides and the counts load, 全部(0) for a user with no orders.
        waitFor("the tip to go", () -> tip.getVisibility() == View.GONE && texts(main).contains("全部(0)"));
    }

    @Test
    public void relativesOrdersShowOnTheSecondPage() throws Exception {
        login();
        String sn = relativeOrder();
        MainActivity main = ordersTab();
        waitFor("my empty list", () -> rows(list(main, HServerOrderPageFragment.class, "all")) == 0);
        ((RadioButton) main.findViewById(R.id.radio2)).setChecked(true);
        network();
        waitFor("the relative's order", () -> texts(main).contains("订单号: " + sn));
        waitFor("the count", () -> texts(main).contains("全部(1)"));
    }

    @Test
    public void theOrderScreenOpensWithItsExtrasAndShowsTheSameLists() throws Exception {
        chooseCentre();
        Intent intent = new Intent(app, HServerOrderActivity.class).putExtra("showType", "ourOrder");
        HServerOrderActivity a = start(HServerOrderActivity.class, intent);
        Toolbar bar = (Toolbar) a.findViewById(R.id.toolbar);
        // Logged out, the toolbar's right button opens login with who 1 and AllserverActivity as
        // the screen to go to afterwards.
        bar.getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        Intent login = nextIntent();
        assertEquals(1, login.getIntExtra("who", 0));
        assertEquals(AllserverActivity.class.getName(), login.getStringExtra("to"));

        login();
        book(0);
        String sn = relativeOrder();
        // showType "relationOrder" opens the screen on relatives' orders: one row, although the
        // user has also booked an order of their own.
        HServerOrderActivity b = start(HServerOrderActivity.class, intent.putExtra("showType", "relationOrder"));
        network();
        waitFor("the relative's order", () -> rows(list(b, HServerOrderPageFragment.class, "all")) == 1);
        waitFor("the counts", () -> texts(b).containsAll(Arrays.asList("家政订单", "全部(1)", "待付款(1)", "订单号: " + sn)));
        ((Toolbar) b.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        // Logged in, the same button opens AllserverActivity directly.
        assertEquals(AllserverActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
