/*
 * Robolectric tests for AllserverActivity, which shows service categories in a left RecyclerView
 * and their services in a right one. open starts it for a groupId and waits for the 15 services,
 * leaving both lists in fields that the helpers read. The first test checks that a service's type
 * decides which screen opens and with which extras, and that the category mark follows the right
 * list's scroll. The second routes the service list endpoint to null and checks the error toast
 * and the waiting indicator.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.bean.AllServerListBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.fenlavel.eldercare.firstpage.FirstPageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** All services (from the home tab's category grid): categories left, services right, routing by type. */
public class AllserverTest extends AppTestSupport {

    /**
     * These fields are set by open and read by the helpers, so open must run first in each test.
     */
    private RecyclerView groups;
    private RecyclerView children;

    private AllserverActivity open(String groupId) throws Exception {
        chooseCentre();
        prefs().edit().putString("current_city", "合肥市").apply();
        AllserverActivity a = start(AllserverActivity.class, new Intent(app, AllserverActivity.class).putExtra("groupId", groupId));
        groups = (RecyclerView) a.findViewById(R.id.allserver_groupRecyclerV);
        children = (RecyclerView) a.findViewById(R.id.allserver_childRecyclerV);
        // The test waits until the right adapter holds all 15 services so that loading has
        // finished before any row is inspected; a different count from the backend would keep this
        // wait from being met.
        waitFor("the services", () -> children.getAdapter().getItemCount() == 15);
        return a;
    }

    /** The category the left list marks. */
    private String marked() {
        // Only laid-out rows are checked: the first row whose indicator is visible gives its first
        // text, the category name, and null means no row is marked.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View row = groups.getChildAt(i);
            if (row.findViewById(R.id.indicatorV).getVisibility() == View.VISIBLE) {
                return texts(row).get(0);
            }
        }
        return null;
    }

    private int first() {
        return ((LinearLayoutManager) children.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void servicesByCategoryOpenTheScreenOfTheirType() throws Exception {
        open("c4");
        // Opening with groupId "c4" marks that category and puts its services first in the right
        // list.
        assertEquals("日常咨询", marked());
        assertEquals("日常咨询", texts(children).get(0));
        tap(children, "法律咨询");
        Intent consult = nextIntent();
        assertEquals(OrderConsultListActivity.class.getName(), consult.getComponent().getClassName());
        // Consult services pass their id in "data", community services below pass serviceId and
        // serviceName, and ordinary ones pass the whole list bean as a Serializable.
        assertEquals("401", consult.getStringExtra("data"));

        tap(groups, "社区服务");
        idle();
        tap(children, "老年食堂");
        Intent book = nextIntent();
        assertEquals(OrderCommuServerActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("501", book.getStringExtra("serviceId"));
        assertEquals("老年食堂", book.getStringExtra("serviceName"));

        // scrolling the right list moves the mark on the left
        children.scrollToPosition(0);
        idle();
        assertEquals("家政保洁", marked());
        tap(children, "日常保洁");
        Intent order = nextIntent();
        assertEquals(OrderServerActivity.class.getName(), order.getComponent().getClassName());
        AllServerListBean.ResultBodyBean.ServicelistBean.ListBean s =
                (AllServerListBean.ResultBodyBean.ServicelistBean.ListBean) order.getSerializableExtra("data");
        assertEquals("101", s.getId());
        assertEquals("40", s.getPrice());
    }

    @Test
    public void anErrorStatusClosesTheWaitingIndicator() throws Exception {
        chooseCentre();
        // A null route makes the service list request fail, which should bring the server-failure
        // toast.
        backend.route("app/house/serviceList.do", null);
        AllserverActivity a = start(AllserverActivity.class, null);
        waitFor("the error toast", () -> "服务器访问失败请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The indicator must be closed once the error has been handled.
        assertFalse(HomeTestSupport.waiting(a));
    }
}
