/*
 * Tests the shop's native screens against the backend store: the front page with ads and
 * categories, the all-categories grid, a category's paged goods, goods detail with evaluations and
 * adding to the cart, and the full evaluations list. userList and pullDown are static so the cart
 * and order tests can share them. Several tests hold the backend.store lock while a screen asks
 * and a second connectivity broadcast is sent, then check that the late answers are shown only
 * once. Others make routes fail or go offline, then check that shown data stays and that a failed
 * page is asked for again.
 */
package com.fenlavel.eldercare.found;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.found.data.ShopFpageListData;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native shop: front page, all categories, a category's goods (paged), goods detail. */
public class ShopTest extends AppTestSupport {

    /** A per-user list the backend keeps in user.data (cart, addresses, shop orders). */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> userList(backend.Backend b, String key) {
        // computeIfAbsent creates and stores an empty list on first use, so what a test adds lands
        // in the user's data where the backend reads it.
        return (List<JSONObject>) b.store.users.get("13800000000").data.computeIfAbsent(key, k -> new ArrayList<JSONObject>());
    }

    /** A person's pull down on a pull-to-refresh view: press near its top, drag down far, release. */
    public static void pullDown(View v) {
        // Every event uses the same time t, taken once.
        long t = SystemClock.uptimeMillis();
        // Presses at (10,10), then moves every 50 px from y 60 to 1210 (24 moves), so the drag
        // covers 1200 px before release.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 1210; y += 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1210, 0));
    }

    /** One evaluation of goods 101 at the stand-in. */
    private void evaluation() {
        JSONObject e = new JSONObject();
        e.put("goodsId", "101");
        e.put("score", 80);
        e.put("remark", "很结实");
        e.put("userName", "王阿姨");
        e.put("evalDate", 1500000000000L);
        Map<String, List<JSONObject>> evals = new HashMap<>();
        // Wrapping in an ArrayList keeps the list mutable, unlike singletonList on its own.
        evals.put("101", new ArrayList<>(Collections.singletonList(e)));
        // Replaces the shared goodsEvals map, so goods 101 has exactly this one evaluation.
        backend.store.shared.put("goodsEvals", evals);
    }

    /** A second report of the network, as a switch from one network to another gives. */
    private void reportConnectedAgain() {
        String action = ConnectivityManager.CONNECTIVITY_ACTION;
        // Calls each receiver registered for CONNECTIVITY_ACTION directly with its own context, so
        // the report runs at once on the test thread.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(action)) {
                w.broadcastReceiver.onReceive(w.context, new Intent(action));
            }
        }
    }

    @Test
    public void frontPageAllCategoriesAndACategorysGoodsPaged() throws Exception {
        chooseCentre();
        // The chosen city decides which ads the front page gets.
        prefs().edit().putString("current_city", "合肥市").apply();
        JSONArray goods = backend.store.catalogue.getJSONArray("shopGoods");
        // Adds ten copies of the first goods with ids 200–209 and names 拐杖0 to 拐杖9; they keep the
        // first goods' category.
        for (int i = 0; i < 10; i++) {
            JSONObject g = (JSONObject) goods.getJSONObject(0).clone();
            g.put("goodsId", 200 + i);
            g.put("goodsName", "拐杖" + i);
            goods.add(g);
        }
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(2).performClick();
        idle();
        main.findViewById(R.id.fragment_found_shopWebViewBtn).performClick();
        ShopFpageActivity fp = (ShopFpageActivity) next();
        ListView list = (ListView) fp.findViewById(R.id.shop_fpage_listView);
        RecyclerView sorts = (RecyclerView) fp.findViewById(R.id.shop_fpage_sortRecyclerV);
        // 17 list entries are the seven catalogue goods (the count the other tests see) plus the
        // ten copies.
        waitFor("goods", () -> list.getAdapter().getCount() == 17 && sorts.getChildCount() == 5);
        // the city's two ads and the one for every city, a dot each
        assertEquals(3, ((ViewGroup) fp.findViewById(R.id.shop_fpage_adDotLayout)).getChildCount());
        assertEquals("[康复器械, 营养保健, 生活用品, 智能设备, 更多]", texts(sorts).toString());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("四脚助行拐杖", "¥89.0", "防滑健步鞋")));

        // The fifth category entry, "更多", opens the all-categories screen.
        sorts.getChildAt(4).performClick();
        ShopAllSortActivity all = (ShopAllSortActivity) next();
        RecyclerView grid = (RecyclerView) all.findViewById(R.id.shopallsort_sortRecyclerV);
        waitFor("all categories", () -> grid.getChildCount() == 5);
        assertEquals("服饰鞋帽", texts(grid.getChildAt(4)).get(0));
        grid.getChildAt(0).performClick();
        ShopListActivity cat = (ShopListActivity) next();
        ListView left = (ListView) cat.findViewById(R.id.shoplist_sortListV);
        waitFor("sub categories", () -> left.getChildCount() == 2);
        assertEquals("[助行器, 轮椅]", texts(left).toString());
        com.handmark.pulltorefresh.library.PullToRefreshScrollView more =
                (com.handmark.pulltorefresh.library.PullToRefreshScrollView) cat.findViewById(R.id.refresh_layout);
        ListView right = (ListView) cat.findViewById(R.id.shoplist_listView);
        // The first category's first sub-category holds eleven goods with the copies: ten on page
        // one and one more after the pull-up.
        waitFor("page 1 of 助行器", () -> right.getAdapter().getCount() == 10);
        more.pullUp();
        waitFor("page 2", () -> right.getAdapter().getCount() == 11);
    }

    @Test
    public void goodsDetailEvaluationsAndAddToCart() throws Exception {
        login();
        evaluation();

        ShopFpageActivity fp = start(ShopFpageActivity.class, null);
        ListView goods = (ListView) fp.findViewById(R.id.shop_fpage_listView);
        // The seven catalogue goods are shown; the first is goods 101.
        waitFor("goods", () -> goods.getAdapter().getCount() == 7);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        GoodsDetailActivity d = (GoodsDetailActivity) next();
        waitFor("info", () -> texts(d).contains("¥89.0"));
        // "1/2" shows the first of the goods' two images.
        assertTrue(texts(d).containsAll(java.util.Arrays.asList("1/2", "四脚助行拐杖",
                "轻便铝合金材质，十档高度可调，四脚底座站立稳固，适合行动不便的老人日常使用。")));
        ((ViewGroup) d.findViewById(R.id.goodsdetail_judgeinfo_indicator)).getChildAt(1).performClick();
        idle();
        // The evaluation is shown with its user, remark and formatted date.
        waitFor("evaluations", () -> texts(d).containsAll(java.util.Arrays.asList("王阿姨", "很结实", "2017-07-14")));

        d.findViewById(R.id.goodsdetail_addcarBtn).performClick();
        android.app.AlertDialog q = (android.app.AlertDialog) alert();
        // + in the count dialog raises 1 to 2 before OK, so the stored cart row holds 2.
        q.findViewById(R.id.orderensure_dialog_numaddBtn).performClick();
        q.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cart", () -> userList(backend, "cart").size() == 1);
        assertEquals(2, userList(backend, "cart").get(0).getIntValue("goodsNumber"));

        GoodsJudgeAllActivity allJudge = start(GoodsJudgeAllActivity.class,
                new Intent(app, GoodsJudgeAllActivity.class).putExtra("goodsId", "101"));
        waitFor("all evaluations", () -> texts(allJudge).contains("很结实"));
    }

    @Test
    public void aSecondConnectedReportDuringTheFirstLoadShowsImagesAndReviewsOnce() throws Exception {
        chooseCentre();
        evaluation();
        ShopFpageListData g = new ShopFpageListData(101, "四脚助行拐杖", "", 89.0, 129.0, "");
        GoodsDetailActivity d;
        // the stand-in answers nothing until both tabs have asked and the network is reported again
        synchronized (backend.store) {
            d = start(GoodsDetailActivity.class, new Intent(app, GoodsDetailActivity.class).putExtra("data", g));
            ((ViewGroup) d.findViewById(R.id.goodsdetail_judgeinfo_indicator)).getChildAt(1).performClick();
            // Idling runs the tab's request start while the lock still holds back the answers.
            idle();
            reportConnectedAgain();
        }
        GoodsDetailActivity detail = d;
        waitFor("evaluations", () -> texts(detail).contains("很结实"));
        // Lets both sets of answers land before counting.
        settle();
        // The second network report must not add a second copy of the evaluation.
        assertEquals(1, Collections.frequency(texts(d), "很结实"));
        // The image indicator still reads "1/2", so the images were not added twice.
        assertEquals("1/2", ((android.widget.TextView) d.findViewById(R.id.goodsdetail_info_imageIndicator)).getText().toString());
    }

    @Test
    public void aPageThatFailsOfflineIsAskedForAgainByTheNextPullUp() throws Exception {
        chooseCentre();
        evaluation();
        offline();
        GoodsJudgeAllActivity all = start(GoodsJudgeAllActivity.class,
                new Intent(app, GoodsJudgeAllActivity.class).putExtra("goodsId", "101"));
        waitFor("evaluations", () -> texts(all).contains("很结实"));
        com.handmark.pulltorefresh.library.PullToRefreshListView pull = (com.handmark.pulltorefresh.library.PullToRefreshListView)
                all.findViewById(R.id.shopgoodsdetail_judgefragment_alljudge_judgeList);
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Every evaluation request now fails; its start parameter is recorded.
        backend.route("app/shop/getgoodseval.do", req -> {
            asked.add(req.param("start"));
            throw new backend.Backend.ApiError("-1", "系统繁忙");
        });
        // pullUp returns true when it starts a load.
        assertTrue(pull.pullUp());
        // Retries pullUp until it is accepted, which happens only once the failed load has
        // finished.
        waitFor("the next pull", pull::pullUp);
        waitFor("the second page asked twice", () -> asked.size() == 2);
        // Both requests ask for start 10, so the failed second page is asked for again rather than
        // skipped.
        assertEquals(java.util.Arrays.asList("10", "10"), asked);
    }

    @Test
    public void aFailedRefreshKeepsTheGoodsAndTheEvaluationsShown() throws Exception {
        chooseCentre();
        evaluation();
        ShopFpageActivity fp = start(ShopFpageActivity.class, null);
        ListView goods = (ListView) fp.findViewById(R.id.shop_fpage_listView);
        ViewGroup dots = (ViewGroup) fp.findViewById(R.id.shop_fpage_adDotLayout);
        waitFor("goods", () -> goods.getAdapter().getCount() == 7);
        // The ad dot count is kept so that, after the failed refresh, it can be checked as
        // unchanged.
        int ads = dots.getChildCount();
        // With both front-page routes set to null, the pull-down refresh fails.
        backend.route("app/shop/goodsList.do", null);
        backend.route("app/shop/adshop.do", null);
        pullDown(fp.findViewById(R.id.refresh_layout));
        settle();
        // The failed refresh leaves all seven goods and the ads as they were.
        assertEquals(7, goods.getAdapter().getCount());
        assertTrue(texts(fp).contains("四脚助行拐杖"));
        assertEquals(ads, dots.getChildCount());

        GoodsJudgeAllActivity all = start(GoodsJudgeAllActivity.class,
                new Intent(app, GoodsJudgeAllActivity.class).putExtra("goodsId", "101"));
        waitFor("evaluations", () -> texts(all).contains("很结实"));
        // The evaluations refresh fails too, and the one shown evaluation must stay.
        backend.route("app/shop/getgoodseval.do", null);
        pullDown(all.findViewById(R.id.shopgoodsdetail_judgefragment_alljudge_judgeList));
        settle();
        assertTrue(texts(all).contains("很结实"));
    }

    @Test
    public void twoSubcategoriesOfOneNameEachShowTheirOwnGoodsOnce() throws Exception {
        chooseCentre();
        for (Object o : backend.store.catalogue.getJSONArray("shopCategories")) {
            if ("12".equals(((JSONObject) o).getString("id"))) {
                ((JSONObject) o).put("cat_name", "助行器"); // 轮椅 renamed like the one before it
            }
        }
        // Opens the category's screen directly by name and type instead of going through the grid.
        ShopListActivity cat = start(ShopListActivity.class, new Intent(app, ShopListActivity.class)
                .putExtra("name", "康复器械").putExtra("type", "1"));
        ListView left = (ListView) cat.findViewById(R.id.shoplist_sortListV);
        waitFor("sub categories", () -> left.getChildCount() == 2);
        waitFor("the first one's goods", () -> texts(cat).contains("四脚助行拐杖"));
        // the second one's goods are asked for, and asked again on a network switch before they come
        synchronized (backend.store) {
            // Picks the second of the two same-named sub-categories while the lock holds back its
            // answer.
            left.performItemClick(left.getChildAt(1), 1, 1);
            idle();
            reportConnectedAgain();
        }
        waitFor("the second one's goods", () -> texts(cat).contains("折叠手动轮椅"));
        settle();
        // The network report must not double the second sub-category's goods.
        assertEquals(1, Collections.frequency(texts(cat), "折叠手动轮椅"));
        // The first sub-category's goods are gone, so the two same-named entries are kept apart.
        assertFalse(texts(cat).contains("四脚助行拐杖"));
    }

    @Test
    public void aCategoryOpenedOfflineLoadsItsGoodsOnAPullDown() throws Exception {
        chooseCentre();
        offline();
        ShopListActivity cat = start(ShopListActivity.class, new Intent(app, ShopListActivity.class)
                .putExtra("name", "康复器械").putExtra("type", "1"));
        ListView left = (ListView) cat.findViewById(R.id.shoplist_sortListV);
        waitFor("sub categories", () -> left.getChildCount() == 2);
        idle();
        // The pull-down must load the goods the offline open did not show.
        pullDown(cat.findViewById(R.id.refresh_layout));
        ListView right = (ListView) cat.findViewById(R.id.shoplist_listView);
        // The adapter may still be null before the first load, so that case is checked first.
        waitFor("goods", () -> right.getAdapter() != null && right.getAdapter().getCount() == 1);
    }

    @Test
    public void aGuestsCartButtonOpensLogin() throws Exception {
        chooseCentre();
        ShopFpageActivity fp = start(ShopFpageActivity.class, null);
        ((android.support.v7.widget.Toolbar) fp.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_rightBtn, 0);
        // A guest pressing the cart button is sent to login instead of the cart.
        Intent in = nextIntent();
        assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
        // The extras "who" 5 and "to" ShopCarActivity name where login should lead afterwards.
        assertEquals(5, in.getIntExtra("who", 0));
        assertEquals(ShopCarActivity.class.getName(), in.getStringExtra("to"));
    }
}
