/*
 * Exercises OrderEnsureActivity from the cart's settle button, the goods detail's buy button and a
 * direct intent. Tests seed the demo user's per-user lists (addresses, cart, shopOrders) in the
 * backend store through ShopTest.userList, then check the shown text, the payment intent and the
 * lists afterwards. One test holds the backend.store lock, as its own comment shows, so that the
 * buttons are pressed before the goods have loaded. Count changes go through the + button and the
 * count dialog, and the total is recomputed from the unit price each time.
 */
package com.fenlavel.eldercare.found;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.found.data.ShopFpageListData;
import com.fenlavel.eldercare.pay.OtherPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Confirm order: default address, goods, total; submit makes the order and goes to pay. */
public class OrderEnsureTest extends AppTestSupport {

    /**
     * Shares ShopTest's helper so both tests read and write the same per-user data.
     */
    private List<JSONObject> list(String key) {
        return ShopTest.userList(backend, key);
    }

    /**
     * The address has isDefault 1, so the confirm screen fills it in without the user having to
     * choose.
     */
    private void address() {
        JSONObject a = new JSONObject();
        a.put("id", "900"); a.put("consignee", "张三"); a.put("tel", "13900000000"); a.put("province", "安徽省");
        a.put("city", "合肥市"); a.put("county", "蜀山区"); a.put("address", "长江西路1号"); a.put("zipcode", "230000");
        a.put("isDefault", 1);
        list("addresses").add(a);
    }

    @Test
    public void cartRowsBecomeAnOrderAndGoToPay() throws Exception {
        login();
        address();
        // Seeds two rows: cartId 500 and 501, goodsId 101 and 102, counts 1 and 2.
        for (int i = 0; i < 2; i++) {
            JSONObject c = new JSONObject();
            c.put("cartId", 500 + i); c.put("goodsId", 101 + i); c.put("goodsNumber", 1 + i);
            list("cart").add(c);
        }
        ShopCarActivity car = start(ShopCarActivity.class, null);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) car.findViewById(R.id.shopcar_goodsList)).getRefreshableView();
        // Waits until the header views plus exactly two goods rows are laid out.
        waitFor("rows", () -> rows.getChildCount() == rows.getHeaderViewsCount() + 2);
        car.findViewById(R.id.shopcar_allselect_checkBox).performClick();
        car.findViewById(R.id.shopcar_sureBtn).performClick();
        OrderEnsureActivity o = (OrderEnsureActivity) next();
        waitFor("address", () -> texts(o).contains("张三"));
        // The total 1287.0 is 1 x 89 for goods 101 plus 2 x 599 for goods 102.
        assertTrue(texts(o).containsAll(Arrays.asList("13900000000", "安徽省合肥市蜀山区长江西路1号",
                "四脚助行拐杖", "x1", "折叠手动轮椅", "x2", "¥1287.0")));
        o.findViewById(R.id.orderensure_sureBtn).performClick();
        Intent pay = nextIntent();
        assertEquals(OtherPayActivity.class.getName(), pay.getComponent().getClassName());
        // Submitting has stored exactly one shop order, whose amount and sn must match the extras
        // passed to the payment screen.
        JSONObject order = list("shopOrders").get(0);
        assertEquals(1287.0, order.getDoubleValue("orderAmount"), 0);
        assertEquals(order.getString("orderSn"), pay.getStringExtra("raw_order_sn"));
        assertEquals("1287.0", pay.getStringExtra("money"));
        assertEquals("2", pay.getStringExtra("order_type"));
        // Turning the cart rows into an order empties the stored cart.
        assertTrue(list("cart").isEmpty());
        assertTrue(o.isFinishing());
    }

    @Test
    public void directBuyWithNoAddressIsRefused() throws Exception {
        login();
        // The goods carries price 45.5, which is the unit the confirm screen multiplies by the
        // count.
        ShopFpageListData g = new ShopFpageListData(104, "钙维D咀嚼片 60片", "", 45.5, 59, "");
        GoodsDetailActivity d = start(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("data", g));
        d.findViewById(R.id.goodsdetail_buyBtn).performClick();
        OrderEnsureActivity o = (OrderEnsureActivity) next();
        waitFor("goods", () -> texts(o).contains("钙维D咀嚼片 60片"));
        // + raises the count from 1 to 2, so the total becomes 2 x 45.5 = 91.0.
        o.findViewById(R.id.orderensure_numaddBtn).performClick();
        idle();
        assertTrue(texts(o).containsAll(Arrays.asList("请选择收货地址", "x2", "¥91.0")));
        // no address yet: refused before anything is sent
        o.findViewById(R.id.orderensure_sureBtn).performClick();
        assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
        // Nothing was ordered, so the stored shop-order list stays empty.
        assertTrue(list("shopOrders").isEmpty());
    }

    @Test
    public void directBuyCountsBeforeTheGoodsAndOddTypedCounts() throws Exception {
        login();
        // The price of goods 104 is changed in the catalogue, so the 19.9 seen later can only come
        // from loading the goods.
        for (Object g : backend.store.catalogue.getJSONArray("shopGoods")) {
            if (((JSONObject) g).getIntValue("goodsId") == 104) {
                ((JSONObject) g).put("shopPrice", 19.9);
            }
        }
        // Only the goods id "104" is passed, so the screen has to fetch the goods itself.
        Intent in = new Intent(app, OrderEnsureActivity.class).putExtra("type", OrderEnsureActivity.TYPE_NORMAL).putExtra("data", "104");
        OrderEnsureActivity o;
        // before the goods are known, + and the count do nothing
        synchronized (backend.store) {
            o = start(OrderEnsureActivity.class, in);
            o.findViewById(R.id.orderensure_numaddBtn).performClick();
            o.findViewById(R.id.orderensure_numchangeTv).performClick();
            idle();
            // No AlertDialog is showing, so tapping the count before the goods arrive did not open
            // the count dialog.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d instanceof AlertDialog && d.isShowing());
            }
        }
        OrderEnsureActivity buy = o;
        TextView count = (TextView) o.findViewById(R.id.orderensure_numchangeTv);
        waitFor("goods", () -> texts(buy).contains("钙维D咀嚼片 60片"));
        assertEquals("1", count.getText().toString());
        assertTrue(texts(o).containsAll(Arrays.asList("x1", "¥19.9")));

        // an emptied field, then -, + and a typed zero: the count stays
        count.performClick();
        AlertDialog q = (AlertDialog) alert();
        EditText typed = (EditText) q.findViewById(R.id.orderensure_dialog_numchangeEv);
        // An empty field, then - and +, then "000" (which parses to zero): after OK the count must
        // still be 1.
        typed.setText("");
        q.findViewById(R.id.orderensure_dialog_numcutBtn).performClick();
        q.findViewById(R.id.orderensure_dialog_numaddBtn).performClick();
        typed.setText("000");
        q.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", count.getText().toString());
        // three at 19.9 make 59.7
        count.performClick();
        q = (AlertDialog) alert();
        ((EditText) q.findViewById(R.id.orderensure_dialog_numchangeEv)).setText("3");
        q.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Three at 19.9 gives 3 x 19.9 = 59.7, and the count text, the "x3" line and the total all
        // update.
        assertTrue(texts(o).containsAll(Arrays.asList("3", "x3", "¥59.7")));
    }
}
