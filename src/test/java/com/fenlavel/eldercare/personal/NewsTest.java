/*
 * Drives the 我的消息 screen against the backend's in-memory store. Two messages are seeded for the
 * test user, and the screen is reached through the 我的 tab's message button. Each action on a row
 * is then checked both in the store's message records and in the list. The button's badge is
 * watched after each change, since it shows only while some message is unread. A second case
 * breaks the message-list endpoint before a pull-up and checks that the failure toast appears and
 * the loading text goes away.
 */
package com.fenlavel.eldercare.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.homeserver.HServerDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Store;
import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的消息: list, open, mark read or unread, delete; the tab's unread dot follows. */
public class NewsTest extends PersonalTestSupport {

    @Test
    public void openMarkAndDeleteMessagesWhileTheDotFollows() throws Exception {
        Store.User u = backend.store.users.get("13800000000");
        backend.store.message(u, "充值成功", "您已充值100元", "rechare");
        backend.store.message(u, "订单状态变更", "您的订单已派单", "workorder");
        // Index 0 is the order message, which the list shows first. Row 1 opening with workOrderId
        // 77 below depends on that.
        u.messages.get(0).put("number", "77");
        login();
        View tab = myTab();
        BGABadgeFrameLayout dot = (BGABadgeFrameLayout) tab.findViewById(R.id.fragment_pinfo_mmsBtn);
        waitFor("the dot", dot::isShowBadge);
        dot.performClick();
        Activity news = next();
        ListView rows = ((PullToRefreshListView) news.findViewById(R.id.myallnews_lv_infolist)).getRefreshableView();
        // Three children for two messages: the message rows start at child 1, with one extra child
        // before them.
        waitFor("the messages", () -> rows.getChildCount() == 3);
        assertEquals("订单状态变更", texts(rows.getChildAt(1)).get(0));

        rows.performItemClick(rows.getChildAt(1), 1, 0);
        Intent open = nextIntent();
        assertEquals(HServerDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("77", open.getStringExtra("workOrderId"));
        waitFor("read", () -> "true".equals(u.messages.get(0).getString("isRead")));
        // the count asked for after marking read comes back before the delete's count is asked
        Thread.sleep(300);
        idle();

        // Child 2 is the 充值成功 message. Removing it leaves only the order message, which opening it
        // already marked read, so the badge must go.
        contextMenu(rows.getChildAt(2), "删除");
        waitFor("deleted", () -> u.messages.size() == 1 && rows.getChildCount() == 2);
        waitFor("no dot", () -> !dot.isShowBadge());

        contextMenu(rows.getChildAt(1), "标为未读");
        waitFor("unread", () -> "false".equals(u.messages.get(0).getString("isRead")));
        waitFor("the dot again", dot::isShowBadge);
    }

    @Test
    public void aPageTheServerCannotAnswerEndsThePull() throws Exception {
        backend.store.message(backend.store.users.get("13800000000"), "充值成功", "您已充值100元", "rechare");
        login();
        myTab().findViewById(R.id.fragment_pinfo_mmsBtn).performClick();
        Activity news = next();
        PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.myallnews_lv_infolist);
        waitFor("the message", () -> texts(news).contains("充值成功"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A null handler leaves the path unrouted, so the backend answers 404 for the next page.
        backend.route("app/user/messageList.do", null);
        assertTrue(pull.pullUp());
        waitFor("the failure", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(texts(news).contains("正在加载"));
    }
}
