/*
 * Drives a booked order through the backend to the evaluation step, rates it from the order
 * detail, and checks what was stored and how the detail and the reopened evaluation show it. The
 * first test reads status and evaluation back from the same order object that book returns, since
 * advance and the app's requests change it in the store. The second test seeds evaluations and
 * pages through them with a pull from the end. The third makes the evaluation list request fail
 * and checks that the toast appears and no dialog is left showing.
 */
package com.fenlavel.eldercare.homeserver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import backend.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Evaluating a served order from its detail, and the service's evaluations, paged. */
public class JudgeTest extends HomeTestSupport {

    @Test
    public void evaluateAServedOrder() throws Exception {
        login();
        JSONObject o = book();
        // Each advance moves the order one status on, so the order of the four matters; it ends in
        // the state where the detail offers 去评价.
        for (String st : new String[]{Orders.PAID, Orders.TO_SIGN_IN, Orders.TO_SIGN_OUT, Orders.TO_EVAL}) {
            advance(o, st); // paid at the door, dispatched, the waiter signs in and out
        }
        Activity detail = start(HServerDetailActivity.class,
                new Intent(app, HServerDetailActivity.class).putExtra("workOrderId", o.getString("workOrderId")));
        tap(detail, "去评价");
        Activity judge = next();
        waitText(judge, "提交");
        int[] ids = {R.id.ratingView_ontime, R.id.ratingView_enthusiasm, R.id.ratingView_standard, R.id.ratingView_satisfy};
        // Only the first three bars get a rating; the fourth, satisfaction, keeps its starting
        // value, and the eval_level of 85 asserted below comes from these three ratings together
        // with that untouched one.
        float[] stars = {4, 5, 3}; // 满意度 left as it starts
        for (int i = 0; i < 3; i++) {
            ((SimpleRatingBar) judge.findViewById(ids[i])).setRating(stars[i]);
        }
        ((EditText) judge.findViewById(R.id.judge_edit)).setText("很细心");
        tap(judge, "提交");
        AlertDialog saved = (AlertDialog) alert();
        // The negative button is the one labelled 暂时不; pressing it closes the dialog, and idle
        // then lets the evaluation screen finish.
        saved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 暂时不
        idle();
        assertTrue(judge.isFinishing());
        assertEquals(Orders.FINISH, o.getString("status"));
        assertEquals("很细心", o.getJSONObject("eval").getString("eval_remark"));
        assertEquals("100.0", o.getJSONObject("eval").getString("attitudeScore"));
        assertEquals("100.0", o.getJSONObject("eval").getString("qualityScore"));
        assertEquals(85, o.getJSONObject("eval").getIntValue("eval_level"));

        // The detail that is still open updates itself to 已完成, and its button now reads 查看评价
        // instead of 去评价.
        waitText(detail, "已完成");
        tap(detail, "查看评价");
        judge = next();
        waitText(judge, "修改评价");
        assertEquals("很细心", ((EditText) judge.findViewById(R.id.judge_edit)).getText().toString());
        // Reopened for an evaluated order, the screen shows the saved remark and ratings
        // read-only.
        assertFalse(judge.findViewById(R.id.judge_edit).isEnabled());
        assertEquals(3f, ((SimpleRatingBar) judge.findViewById(R.id.ratingView_standard)).getRating(), 0);
    }

    @Test
    public void allEvaluationsArePaged() throws Exception {
        // Eleven copies of the first catalogue entry, with remarks 评价1 to 评价11 and creation times
        // on days 1 to 11 of one month, make twelve evaluations in all with the original.
        for (int i = 1; i <= 11; i++) {
            // clone gives a separate object, so the puts below change only the copy and not the
            // entry it came from.
            JSONObject e = (JSONObject) backend.store.catalogue.getJSONArray("homeEvaluations").getJSONObject(0).clone();
            e.put("interviewRemark", "评价" + i);
            e.put("createDate", String.format("2026-02-%02d 10:00:00", i));
            backend.store.catalogue.getJSONArray("homeEvaluations").add(e);
        }
        chooseCentre();
        tap(start(AllserverActivity.class, null), "日常保洁");
        Activity order = next();
        tap(order, "查看全部评价");
        Activity all = next();
        waitText(all, "评价2");
        // With ten to a page and newest first, page one holds 评价11 down to 评价2, which leaves 评价1
        // and the original for page two.
        assertFalse(texts(all).contains("评价1")); // a page is 10, newest first
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) all.findViewById(R.id.refresh_layout);
        // Runs the main looper's work queued for up to a second before pulling, and again before
        // the mode is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refresh.pullUp());
        waitText(all, "王阿姨打扫得非常干净，很细心。");
        assertTrue(texts(all).containsAll(Arrays.asList("评价1", "匿名用户", "评价11")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the short second page the list allows pulling from the start only, so no further
        // page is asked for.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode()); // no more pages
    }

    @Test
    public void aServerErrorOnTheEvaluationsClosesTheWaitingIndicator() throws Exception {
        // With this route set to null the evaluation list request fails; the test expects the
        // failure toast and the waiting dialog dismissed rather than left showing.
        backend.route("app/house/evalList.do", null);
        chooseCentre();
        start(AllJudgeActivity.class, new Intent(app, AllJudgeActivity.class).putExtra("serviceId", "101"));
        waitFor("the toast", () -> "服务器访问失败请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(android.app.Dialog::isShowing));
    }
}
