/*
 * Tests the city picker that the home tab's city button opens. pickFrom chooses a centre, starts
 * MainActivity and waits for the home tab. It then taps the city button, starts the next activity
 * as a CitySelectActivity, and waits for at least three list rows. pick clicks a row by position
 * and runs the looper once. The tests check which row is checked, the stored current_city, the
 * shortened button label alongside the full name sent in requests, and that a failed city-list
 * request leaves no dialog showing.
 */
package com.fenlavel.eldercare.firstpage;

import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home tab's city label → CitySelectActivity → the home tab reloads for the city picked. */
public class CitySelectTest extends AppTestSupport {

    /**
     * Kept by pickFrom so tests can check the home tab after the picker closes.
     */
    private MainActivity main;

    private ListView pickFrom() throws Exception {
        chooseCentre();
        main = start(MainActivity.class, null);
        waitFor("the home tab", () -> texts(main).contains("更多服务"));
        main.findViewById(R.id.toolbar_fragment_cityBtn).performClick();
        CitySelectActivity a = (CitySelectActivity) next();
        ListView list = (ListView) a.findViewById(R.id.fragment_fpage_cityselect_listV);
        // Rows appear only after the city list has loaded; three rows cover the cities the tests
        // reach by position.
        waitFor("the cities", () -> list.getChildCount() >= 3);
        return list;
    }

    private void pick(ListView list, int i) {
        // The position also serves as the item id.
        list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    @Test
    public void pickingACityReloadsTheHomeTabForIt() throws Exception {
        ListView list = pickFrom();
        assertEquals("合肥市", texts(list.getRootView()).get(2));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("合肥市", "芜湖市", "南京市")));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.cityselect_listitem_checkB)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(2).findViewById(R.id.cityselect_listitem_checkB)).isChecked());

        pick(list, 2);
        assertTrue(((android.app.Activity) list.getContext()).isFinishing());
        assertEquals("南京市", prefs().getString("current_city", ""));
        // 南京市 has no nursing services
        waitFor("南京市's catalogue", () -> !texts(main).contains("医疗护理"));
        assertTrue(texts(main).contains("南京市"));
    }

    @Test
    public void theFullNameOfALongCityReachesTheRequests() throws Exception {
        // The added city becomes row 3, which the test picks below.
        backend.store.catalogue.getJSONArray("homeCities").add("马鞍山市");
        final List<String> asked = new ArrayList<>();
        backend.route("app/frame/adindex.do", req -> {
            asked.add(req.param("city"));
            return new JSONObject();
        });
        ListView list = pickFrom();
        pick(list, 3);
        waitFor("the request", () -> asked.contains("马鞍山市"));
        assertEquals("马鞍山...", ((android.widget.TextView) main.findViewById(R.id.toolbar_fragment_cityBtn)).getText().toString());
        // The first request is the home tab's initial load for 合肥市. The second, after the pick,
        // carries the full name even though the button shows it cut short with "...".
        assertEquals("[合肥市, 马鞍山市]", asked.toString());
    }

    @Test
    public void aServerErrorOnTheCityListClosesTheWaitingIndicator() throws Exception {
        backend.route("app/frame/getDistricts.do", null);
        chooseCentre();
        start(CitySelectActivity.class, null);
        waitFor("the toast", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(android.app.Dialog::isShowing));
    }
}
