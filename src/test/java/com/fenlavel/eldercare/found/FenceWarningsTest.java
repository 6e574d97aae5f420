package com.fenlavel.eldercare.found;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LocationWarnListActivity: the warnings the backend raised for a relative's fences; closing the current one. */
public class FenceWarningsTest extends LocationTestSupport {

    private String row(Activity list, int i) throws Exception {
        ListView v = ((PullToRefreshListView) list.findViewById(R.id.fencewarnlist_warnListV)).getRefreshableView();
        waitFor("the address of row " + i, () -> v.getAdapter().getCount() > v.getHeaderViewsCount() + i && String.valueOf(detail(v, i)).contains("现位于安"));
        return detail(v, i);
    }

    /** The detail text of the i'th warning row (the list's header rows come first). */
    private static String detail(ListView v, int i) {
        TextView t = (TextView) v.getAdapter().getView(v.getHeaderViewsCount() + i, null, v).findViewById(R.id.location_warnlistitem_detailTV);
        return t.getText().toString();
    }

    @Test
    public void leavingTheFenceIsListedAndTheCurrentWarningCanBeClosed() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        subscribe("13900000001");
        position("13900000001", 31.835, 117.23);
        post("app/strategy/saveStrategy.do", "location_phone", "13900000001", "latStr", "31.835", "lngStr", "117.23",
                "raidus", "500", "switch_status", "1");
        assertEquals(1, position("13900000001", 31.8686, 117.2853));
        Activity fence = fenceScreen();
        fence.findViewById(R.id.fence_warnBtn).performClick();
        Activity list = next();
        assertTrue(row(list, 0), row(list, 0).matches("李奶奶\\(13900000001\\)已离开电子围栏\\d+\\.\\d\\d米,现位于安徽省合肥市庐阳区长江中路"));

        fence.findViewById(R.id.fence_setBtn).performClick();
        Activity set = next();
        set.findViewById(R.id.fenceset_warnOffLayout).performClick();
        ((android.app.AlertDialog) alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("closed", () -> "您已成功关闭此次报警".equals(alertMessage()));
        assertEquals(null, phoneFence("13900000001").getString("currentAlarm"));
    }

    @Test
    public void eagleEyeWarningsShowTheirFenceMessageAndCanBeDeleted() throws Exception {
        login();
        addRelative("赵奶奶", "13900000003");
        post("app/fence/save.do", "mobile", "13900000003", "fenceId", "7", "fenceAddress", "家");
        assertEquals(1, post("stub/eagleAlarm", "mobile", "13900000003", "fenceId", "7", "lat", "31.8686", "lng", "117.2853")
                .getJSONObject("resultBody").getIntValue("alarms"));
        // as EagleFenceActivity's history button opens it
        Activity list = start(LocationWarnListActivity.class, new Intent(app, LocationWarnListActivity.class)
                .putExtra("mobile", "13900000003").putExtra("fenceType", "yingyan"));
        assertEquals("赵奶奶(13900000003)已离开围栏家,现位于安徽省合肥市庐阳区长江中路", row(list, 0));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        list.findViewById(R.id.fencewarnlist_selectAllCB).performClick();
        assertEquals("删除(1)", ((TextView) list.findViewById(R.id.fencewarnlist_deleteBtn)).getText().toString());
        list.findViewById(R.id.fencewarnlist_deleteBtn).performClick();
        ((android.app.AlertDialog) alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the empty list", () -> texts(list).contains("暂无报警信息"));
    }
}
