/*
 * Exercises the shipping-address screens and the home-service person picker against the backend's
 * per-user data. addresses() is the same mutable list the backend serves, so seed() before a
 * screen opens decides what it loads, and the asserts read back what the screens wrote.
 * addressList() reaches the list through the 我的 tab's settings. saveDetail() closes a detail
 * screen and passes its result to the list by hand, as the system would. The select-mode tests
 * open the screens directly with flag=select and check the hand-back: an activity result for
 * addresses and an EventBus post for people.
 */
package com.fenlavel.eldercare.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.personal.data.AddressData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 常用地址 (shipping addresses) from the settings, and picking a home-service person for a booking. */
public class AddressTest extends PersonalTestSupport {

    private List<JSONObject> addresses() {
        // computeIfAbsent stores the new list on first use, so seeds and later reads share one
        // list with the backend.
        return (List<JSONObject>) backend.store.users.get("13800000000").data.computeIfAbsent("addresses", k -> new ArrayList<JSONObject>());
    }

    private void seed(String id, String name, int isDefault) {
        // The true argument makes fastjson keep the keys in insertion order.
        JSONObject a = new JSONObject(true);
        a.put("id", id);
        a.put("consignee", name);
        a.put("tel", "13900000001");
        a.put("province", "安徽省");
        a.put("city", "合肥市");
        a.put("county", "蜀山区");
        a.put("address", "长江西路1号");
        a.put("zipcode", "230000");
        a.put("isDefault", isDefault);
        addresses().add(a);
    }

    private Activity addressList() throws Exception {
        login();
        toolbarButton(myTab());
        next().findViewById(R.id.pinfo_set_addrBtn).performClick();
        return next();
    }

    private ListView rows(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.usedaddr_addrListV)).getRefreshableView();
    }

    /** Saves the detail screen and hands its result back to the list, as the system does. */
    private void saveDetail(Activity list, Activity detail, Intent opened) throws Exception {
        detail.findViewById(R.id.usedaddrdetail_saveBtn).performClick();
        waitFor("saved", detail::isFinishing);
        shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    @Test
    public void addAndEditAnAddress() throws Exception {
        seed("a1", "张三", 1);
        Activity list = addressList();
        // One seeded address gives a count of 2 because the pull-to-refresh ListView puts a header
        // at position 0, so data rows start at position 1.
        waitFor("the address", () -> rows(list).getCount() == 2);
        toolbarButton(list);
        Intent add = nextIntent();
        // The add intent carries type 2, and the same intent is used to start the detail and later
        // to return its result.
        assertEquals(2, add.getIntExtra("type", 0));
        Activity detail = start(UsedShopAddrDetailActivity.class, add);
        String[][] fields = {{"nameEd", "李四"}, {"phoneEd", "13900000002"}, {"provinceEd", "安徽省"}, {"cityEd", "芜湖市"},
                {"areaEd", "镜湖区"}, {"detailEd", "中山路8号"}, {"postCodeEd", "241000"}};
        // Each field's view id is found by its resource name, "usedaddrdetail_" plus the suffix,
        // so one loop fills all seven EditTexts.
        for (String[] f : fields) {
            ((EditText) detail.findViewById(app.getResources().getIdentifier("usedaddrdetail_" + f[0], "id", app.getPackageName()))).setText(f[1]);
        }
        saveDetail(list, detail, add);
        waitFor("the new address", () -> rows(list).getCount() == 3 && texts(rows(list)).contains("安徽省芜湖市镜湖区中山路8号"));
        // The added address is stored second, with isDefault 0, leaving the seeded default as it
        // was.
        assertEquals(0, addresses().get(1).getIntValue("isDefault"));

        // Position 2 is the new address (header at 0, seed at 1). Clicking it opens the detail in
        // edit mode with the row's AddressData in the "data" extra.
        rows(list).performItemClick(rows(list).getChildAt(2), 2, 0);
        Intent edit = nextIntent();
        assertEquals("李四", ((AddressData) edit.getSerializableExtra("data")).getName());
        detail = start(UsedShopAddrDetailActivity.class, edit);
        ((EditText) detail.findViewById(R.id.usedaddrdetail_nameEd)).setText("李四光");
        saveDetail(list, detail, edit);
        waitFor("the edited address", () -> texts(rows(list)).contains("李四光"));
        // The edit changes the stored entry at index 1 in place rather than adding another.
        assertEquals("李四光", addresses().get(1).getString("consignee"));
    }

    @Test
    public void setTheDefaultThenDelete() throws Exception {
        seed("a1", "张三", 1);
        seed("a2", "李四", 0);
        Activity list = addressList();
        waitFor("the addresses", () -> rows(list).getChildCount() == 3);
        // Child 2 is the second seeded address, which is not the default.
        contextMenu(rows(list).getChildAt(2), "设为默认");
        // stored at the stand-in, then the reloaded list shows it
        waitFor("the new default", () -> addresses().get(1).getIntValue("isDefault") == 1 && rows(list).getAdapter().getCount() == 3
                && ((AddressData) rows(list).getAdapter().getItem(2)).isDefault());
        // Making the second address the default clears the flag on the first, so only one default
        // remains.
        assertEquals(0, addresses().get(0).getIntValue("isDefault"));

        // Child 1 is the first seeded address. After the delete is confirmed, only the second one
        // is left in the backend list.
        contextMenu(rows(list).getChildAt(1), "删除");
        press("确定");
        waitFor("deleted", () -> rows(list).getCount() == 2);
        assertEquals("a2", addresses().get(0).getString("id"));
        assertEquals(1, addresses().size());
    }

    @Test
    public void selectModeHandsTheAddressBackToTheOrder() throws Exception {
        seed("a1", "张三", 1);
        login();
        // as the confirm-order screen (OrderEnsureActivity) opens it
        Activity list = start(UsedShopAddrActivity.class, new Intent(app, UsedShopAddrActivity.class).putExtra("flag", "select"));
        waitFor("the address", () -> rows(list).getCount() == 2);
        // Position 1 is the first data row after the header.
        rows(list).performItemClick(rows(list).getChildAt(1), 1, 0);
        assertTrue(list.isFinishing());
        // The order screen reads result code 2 and the AddressData in the "data" extra.
        assertEquals(2, shadowOf(list).getResultCode());
        assertEquals("a1", ((AddressData) shadowOf(list).getResultIntent().getSerializableExtra("data")).getAddrId());
    }

    /** The person chosen, as the booking screens receive it. */
    public static class Chosen {
        ElderListBean.ResultBodyBean.CustomerlistBean person;

        /**
         * EventBus's default thread mode calls this on the posting thread, so person is set before
         * performItemClick returns.
         */
        @Subscribe
        public void on(ElderListBean.ResultBodyBean.CustomerlistBean p) {
            person = p;
        }
    }

    @Test
    public void aHomeServicePersonIsHandedBackToTheBooking() throws Exception {
        login();
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        // as the booking screen (OrderServerActivity) opens it
        Activity a = start(UsedHServAddrActivity.class, new Intent(app, UsedHServAddrActivity.class).putExtra("flag", "select"));
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.usedaddr_addrListV)).getRefreshableView();
        // Two children: the header plus the one person the backend returns for this account.
        waitFor("the people", () -> list.getChildCount() == 2);
        assertTrue(texts(list).contains("张三"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Unregistering before the asserts means a failing assert does not leave this subscriber
        // on the shared default bus.
        EventBus.getDefault().unregister(chosen);
        assertEquals("张三", chosen.person.getName());
        assertTrue(a.isFinishing());
    }
}
