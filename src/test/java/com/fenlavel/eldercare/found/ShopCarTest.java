/*
 * Drives ShopCarActivity with cart rows seeded in the backend store for the demo user. Rows load
 * in pages of five, and a pull-up loads the next page. Each row's edit, +, check and delete
 * controls are reached through tap, which offsets for header views and the first visible position.
 * Count changes and deletes are checked both in the stored cart and on screen, the total follows
 * the checked rows, and settling opens OrderEnsureActivity with the checked rows. The 1600dp-tall
 * screen qualifier keeps the rows laid out as child views, so getChildAt can reach them.
 */
package com.fenlavel.eldercare.found;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.found.data.ShopCarListData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The cart: paged rows, count changes and deletes at the stand-in, the running total, settle. */
@Config(qualifiers = "h1600dp")
public class ShopCarTest extends AppTestSupport {

    private List<JSONObject> cart() {
        return ShopTest.userList(backend, "cart");
    }

    /** Clicks a view of the row'th goods row (the list's header rows come first). */
    private void tap(ListView list, int row, int id) {
        // Idles first so pending adapter and layout updates are applied before the child is looked
        // up.
        idle();
        // The child index is headers + row - first visible; for example, one header with the first
        // visible position 0 puts row 3 at child 4.
        list.getChildAt(list.getHeaderViewsCount() + row - list.getFirstVisiblePosition()).findViewById(id).performClick();
    }

    private static int rows(ListView list) {
        // Counts only goods rows, leaving out the header and footer views the pull-to-refresh list
        // adds.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void confirm() throws Exception {
        ((AlertDialog) alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cartCountsDeletesAndSettles() throws Exception {
        login();
        // Six rows: cartId 500–505, goodsId 101–106, each with count 1.
        for (int i = 0; i < 6; i++) {
            JSONObject c = new JSONObject();
            c.put("cartId", 500 + i);
            c.put("goodsId", 101 + i);
            c.put("goodsNumber", 1);
            cart().add(c);
        }
        ShopFpageActivity fp = start(ShopFpageActivity.class, null);
        ((android.support.v7.widget.Toolbar) fp.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_rightBtn, 0);
        ShopCarActivity car = (ShopCarActivity) next();
        PullToRefreshListView p = (PullToRefreshListView) car.findViewById(R.id.shopcar_goodsList);
        ListView list = p.getRefreshableView();
        TextView total = (TextView) car.findViewById(R.id.shopcar_totalCostbottomTv);
        // The first page holds five rows; the pull-up must bring in the sixth.
        waitFor("page 1", () -> rows(list) == 5);
        p.pullUp();
        waitFor("page 2", () -> rows(list) == 6);

        // 编辑, + on the first row: stored at the stand-in
        tap(list, 0, R.id.shopcar_listitem_editBtn);
        tap(list, 0, R.id.shopcar_listitem_numaddBtn);
        // The new count is checked in the stored cart, not only on screen.
        waitFor("count 2", () -> cart().get(0).getIntValue("goodsNumber") == 2);
        tap(list, 0, R.id.shopcar_listitem_checkBox);
        tap(list, 1, R.id.shopcar_listitem_checkBox);
        assertEquals("¥777.0", total.getText().toString()); // 2 x 89 + 599

        // the two checked rows go, at the stand-in and on screen
        car.findViewById(R.id.shopcar_deleteBtn).performClick();
        confirm();
        // Rows 500 and 501 are deleted both in the store and in the list, leaving four.
        waitFor("two rows gone", () -> cart().size() == 4 && rows(list) == 4);
        // The first remaining row is now goods 103's.
        assertEquals("中老年高钙奶粉 800g", ((ShopCarListData) list.getAdapter().getItem(list.getHeaderViewsCount())).getGoodsName());
        // Deleting the checked rows leaves none checked, so the total falls to 0.
        assertEquals("¥0.0", total.getText().toString());
        // one row by its own delete button
        tap(list, 3, R.id.shopcar_listitem_editBtn);
        tap(list, 3, R.id.shopcar_listitem_deleteBtn);
        confirm();
        // Three rows remain: cartId 502, 503 and 504.
        waitFor("one row gone", () -> cart().size() == 3 && rows(list) == 3);

        tap(list, 0, R.id.shopcar_listitem_checkBox);
        // Only the first remaining row is checked: one unit at 128.
        assertEquals("¥128.0", total.getText().toString());
        car.findViewById(R.id.shopcar_sureBtn).performClick();
        Intent in = nextIntent();
        assertEquals(OrderEnsureActivity.class.getName(), in.getComponent().getClassName());
        // Type 888 is the value the cart passes when it opens the confirm screen.
        assertEquals(888, in.getIntExtra("type", 0));
        assertEquals(128.0, in.getDoubleExtra("total", 0), 0);
        @SuppressWarnings("unchecked")
        ArrayList<ShopCarListData> rows = (ArrayList<ShopCarListData>) in.getSerializableExtra("data");
        assertEquals(1, rows.size());
        // Only the checked row is passed on, and it is cartId 502.
        assertEquals(502, rows.get(0).getCartId());
    }

    @Test
    public void aRefusedDeleteKeepsTheRow() throws Exception {
        login();
        for (int i = 0; i < 2; i++) {
            JSONObject c = new JSONObject();
            c.put("cartId", 500 + i);
            c.put("goodsId", 101 + i);
            c.put("goodsNumber", 1);
            cart().add(c);
        }
        ShopCarActivity car = start(ShopCarActivity.class, null);
        ListView list = ((PullToRefreshListView) car.findViewById(R.id.shopcar_goodsList)).getRefreshableView();
        waitFor("rows", () -> rows(list) == 2);
        // From here on every delete fails with code "1"; the test expects its message as the
        // toast.
        backend.route("app/shop/cart/delete.do", req -> {
            throw new backend.Backend.ApiError("1", "删除失败");
        });
        tap(list, 0, R.id.shopcar_listitem_editBtn);
        tap(list, 0, R.id.shopcar_listitem_deleteBtn);
        confirm();
        waitFor("the refusal", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // A refused delete leaves both rows in the list, the first still in place, and both in the
        // stored cart.
        assertEquals(2, rows(list));
        assertEquals("四脚助行拐杖", ((ShopCarListData) list.getAdapter().getItem(list.getHeaderViewsCount())).getGoodsName());
        assertEquals(2, cart().size());
    }
}
