/*
 * Tests exercise the eagle-eye fence screen against two stores: the trace client, which keeps the
 * circular fences, and the backend, which records each fence's id and address under the account.
 * The helpers press the toolbar's right item, which saves or edits depending on the screen's mode.
 * They also fill the name and radius fields, read labels and wait for toasts. addingAFence sets up
 * a subscribed relative with no fence and enters create mode. Each test then compares the circles
 * drawn on the map with records(), across create, edit, cancel, refusal, reopening and deleting
 * from a reused list row.
 */
package com.fenlavel.eldercare.found;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnGeoFenceListener;
import com.fenlavel.eldercare.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** EagleFenceActivity: an eagle-eye relative's circular fences, kept by the trace service, recorded by the backend. */
public class EagleFenceTest extends LocationTestSupport {

    /**
     * The same toolbar item acts as save or edit, depending on the screen's current mode, so the
     * comments at each call name the action it takes there.
     */
    private void toolbarButton(Activity a) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        // Lets work posted by the click run before the test reads the screen.
        idle();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private List<JSONObject> records() {
        // The fence records stored under user 13800000000. This is null until the first fence is
        // saved, which is why the waits check for null before the size.
        return (List<JSONObject>) backend.store.users.get("13800000000").data.get("eagleFences");
    }

    private void toast(String text) throws Exception {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 赵奶奶, subscribed and with no fence yet: her eagle-eye fence screen, adding a fence at her position. */
    private Activity addingAFence() throws Exception {
        login();
        addEagleRelative("赵奶奶", "13900000003", 31.835, 117.23, 0);
        subscribe("13900000003");
        Activity f = fenceScreen();
        assertEquals(EagleFenceActivity.class, f.getClass());
        // The screen opens in create mode only once it knows the relative has no fence. The add
        // button then opens the form.
        waitFor("create mode", () -> f.findViewById(R.id.eaglefence_bottomAddLayout).getVisibility() == View.VISIBLE);
        f.findViewById(R.id.eaglefence_bottomAddBtn).performClick();
        return f;
    }

    @Test
    public void createEditAndDeleteAFence() throws Exception {
        Activity f = addingAFence();
        // The form first shows the address of the map centre, which starts at the relative's
        // position.
        waitFor("the centre's address", () -> "安徽省合肥市蜀山区黄山路".equals(text(f, R.id.eaglefence_bottomAreaShowTv)));
        fenceForm(f, "家", "500");
        toolbarButton(f); // 保存
        toast("创建围栏成功");
        MapView map = (MapView) f.findViewById(R.id.eaglefence_mapView);
        // Circles are probed as "lat,lng,radius" strings. The new circle sits at the centre with
        // radius 500.
        assertTrue(MapProbe.circles(map).toString(), MapProbe.circles(map).contains("31.835,117.23,500"));
        waitFor("the record", () -> records() != null && records().size() == 1);
        // The id is taken from the backend record. The bottom label shows it as 围 and 栏 separated
        // by carriage returns, then the id and the name.
        int id = records().get(0).getIntValue("fenceId");
        assertEquals("安徽省合肥市蜀山区黄山路", records().get(0).getString("fenceAddress"));
        assertEquals("围\r\r栏\r\r" + id + ":家", text(f, R.id.eaglefence_bottomIdNameTv));

        toolbarButton(f); // 编辑
        // While editing, moving the map centre moves the fence, and its address is looked up
        // again.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.8686, 117.2853)));
        waitFor("the new address", () -> "安徽省合肥市庐阳区长江中路".equals(text(f, R.id.eaglefence_bottomAreaShowTv)));
        ((EditText) f.findViewById(R.id.eaglefence_radiusTopEd)).setText("800");
        toolbarButton(f); // 保存
        toast("修改成功");
        // A saved edit also updates the address in the backend record.
        waitFor("the new address kept", () -> "安徽省合肥市庐阳区长江中路".equals(records().get(0).getString("fenceAddress")));

        // the list follows: the screen opened again draws the kept fence
        f.finish();
        // Reopening with the same intent shows that the drawn fence comes from the stored list,
        // with the edited centre and the radius of 800, and not from the first screen's state.
        Activity again = start(EagleFenceActivity.class, f.getIntent());
        waitFor("the fence", () -> text(again, R.id.eaglefence_bottomRadiusTv).equals("活动半径:800米"));
        MapView map2 = (MapView) again.findViewById(R.id.eaglefence_mapView);
        assertTrue(MapProbe.circles(map2).toString(), MapProbe.circles(map2).contains("31.8686,117.2853,800"));

        // Tapping the info area opens the fence list dialog. Its first row is built straight from
        // the adapter.
        again.findViewById(R.id.eaglefence_bottomInfoLayout).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.eaglefencelist_listV);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(texts(row).contains("地\r\r\r\r\r\r\r\r址:安徽省合肥市庐阳区长江中路"));
        // Deleting the only fence empties both the records and the map, and puts the screen back
        // in create mode.
        row.findViewById(R.id.delete).performClick();
        toast("删除围栏成功");
        assertEquals(0, records().size());
        assertEquals("[]", MapProbe.circles(map2).toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.eaglefence_bottomAddLayout).getVisibility());
    }

    @Test
    public void aCentreMovedAlongAParallelGetsItsOwnAddress() throws Exception {
        Activity f = addingAFence();
        // The first address has to arrive before the move, so that the later wait cannot be met by
        // the first lookup.
        waitFor("the centre's address", () -> "安徽省合肥市蜀山区黄山路".equals(text(f, R.id.eaglefence_bottomAreaShowTv)));
        // dragged due east: the latitude stays
        ((MapView) f.findViewById(R.id.eaglefence_mapView)).getMap()
                .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.835, 117.2853)));
        // Only the longitude changed, and the shown address must still follow the new centre.
        waitFor("the new address", () -> "安徽省合肥市庐阳区长江中路".equals(text(f, R.id.eaglefence_bottomAreaShowTv)));
        fenceForm(f, "家", "500");
        toolbarButton(f); // 保存
        toast("创建围栏成功");
        waitFor("the record", () -> records() != null && records().size() == 1);
        // The backend record keeps the moved centre's address, not the starting one.
        assertEquals("安徽省合肥市庐阳区长江中路", records().get(0).getString("fenceAddress"));
    }

    private void fenceForm(Activity f, String name, String radius) {
        ((EditText) f.findViewById(R.id.eaglefence_nameTopEd)).setText(name);
        ((EditText) f.findViewById(R.id.eaglefence_radiusTopEd)).setText(radius);
    }

    @Test
    public void onlyASavedEditChangesTheFenceAndACancelledOneLeavesAddingAsANewFence() throws Exception {
        Activity f = addingAFence();
        fenceForm(f, "家", "500");
        toolbarButton(f); // 保存
        toast("创建围栏成功");
        waitFor("the record", () -> records() != null && records().size() == 1);
        int id = records().get(0).getIntValue("fenceId");

        // an edit refused for its empty name is saved once the name is given: the same fence changes
        toolbarButton(f); // 编辑
        // An empty name is refused with a toast, and the edit stays open for another save.
        fenceForm(f, "", "500");
        toolbarButton(f); // 保存
        toast("围栏名称不能为空");
        fenceForm(f, "老家", "500");
        toolbarButton(f); // 保存
        // Saving with the name given changes the existing fence. No second record appears.
        toast("修改成功");
        assertEquals(1, records().size());

        // an edit cancelled, then a fence added: a second fence
        toolbarButton(f); // 编辑
        // Cancelling leaves edit mode without saving.
        f.findViewById(R.id.eaglefencetoolbar_calcelBtn).performClick();
        idle();
        f.findViewById(R.id.eaglefence_bottomInfoLayout).performClick();
        // Several dialogs may have been shown by now, so the add button is pressed in whichever
        // showing dialog holds it.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.eaglefencelist_addBtn) != null) {
                d.findViewById(R.id.eaglefencelist_addBtn).performClick();
            }
        }
        fenceForm(f, "公园", "300");
        toolbarButton(f); // 保存
        toast("创建围栏成功");
        waitFor("two records", () -> records().size() == 2);
        // Adding the second fence leaves the label on the first fence, under the name from its
        // saved edit.
        assertEquals("围\r\r栏\r\r" + id + ":老家", text(f, R.id.eaglefence_bottomIdNameTv));

        // an edit the trace service refuses leaves the fence as it was
        toolbarButton(f); // 编辑
        fenceForm(f, "学校", "900");
        // Clearing the trace client's static SERVICES map makes the service report that the fence
        // does not exist.
        java.lang.reflect.Field services = LBSTraceClient.class.getDeclaredField("SERVICES");
        services.setAccessible(true);
        ((java.util.Map<?, ?>) services.get(null)).clear(); // the trace service no longer has the fence
        toolbarButton(f); // 保存
        toast("修改失败: 围栏不存在");
        f.findViewById(R.id.eaglefencetoolbar_calcelBtn).performClick();
        // After the refused save is cancelled, the name and the radius of 500 are still the saved
        // ones.
        assertEquals("围\r\r栏\r\r" + id + ":老家", text(f, R.id.eaglefence_bottomIdNameTv));
        assertEquals("活动半径:500米", text(f, R.id.eaglefence_bottomRadiusTv));
    }

    @Test
    public void deletingFromARecycledListRowDeletesThatRowsFence() throws Exception {
        login();
        addEagleRelative("赵奶奶", "13900000003", 31.835, 117.23, 0);
        subscribe("13900000003");
        // two fences kept by the trace service (ids 1 and 2) and recorded by the backend
        OnGeoFenceListener none = (OnGeoFenceListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{OnGeoFenceListener.class}, (p, m, args) -> null);
        // The trace service id kept in preferences, 0 if it was never stored.
        long service = prefs().getLong("eagleServiceId", 0);
        // Each entry holds an id, a name and a centre written as "lng,lat". The trace client gets
        // the fence, and the backend gets a record with that id whose address is the name.
        for (String[] fence : new String[][]{{"1", "家", "117.23,31.835"}, {"2", "公园", "117.2853,31.8686"}}) {
            new LBSTraceClient(app).createCircularFence(service, "admin", fence[1], "", "13900000003", "13900000003",
                    "0800,2200", 4, "", "", 3, fence[2], 500, 30, 3, none);
            post("app/fence/save.do", "mobile", "13900000003", "fenceId", fence[0], "fenceAddress", fence[1]);
        }
        Activity f = start(EagleFenceActivity.class, new android.content.Intent(app, EagleFenceActivity.class)
                .putExtra("latlng", new LatLng(31.835, 117.23)).putExtra("mobile", "13900000003"));
        // Both stored fences must be drawn before the list is opened.
        waitFor("the fences", () -> MapProbe.circles((MapView) f.findViewById(R.id.eaglefence_mapView)).size() == 2);

        f.findViewById(R.id.eaglefence_bottomInfoLayout).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.eaglefencelist_listV);
        View row = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, row, list); // scrolled: the first row's view now shows the second fence
        assertTrue(texts(row).contains("围\r\r栏\r\r2:公园"));
        // The delete must act on the fence the view now shows, id 2, so only the record with id 1
        // is left.
        row.findViewById(R.id.delete).performClick();
        toast("删除围栏成功");
        assertEquals(1, records().size());
        assertEquals(1, records().get(0).getIntValue("fenceId"));
    }
}
