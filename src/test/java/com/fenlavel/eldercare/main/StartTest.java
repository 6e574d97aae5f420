/*
 * Walks the start-up path: the launcher screen, then the guide on first launch or the centre
 * choice (directly or through a second splash), then the centre list and the main shell. The
 * "first_launch" flag and the saved centre decide where each launch goes. Choosing a centre stores
 * its addresses and sets the base URLs every later request uses.
 */
package com.fenlavel.eldercare.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.service.BaseService;
import com.fenlavel.eldercare.util.UrlConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.CenterApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LaunchActivity → guide or splash → centre choice → the main shell. */
public class StartTest extends AppTestSupport {

    /**
     * Starts LaunchActivity with the launcher action and category, as the home screen would.
     */
    private Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchActivity.class.getName());
        return start(LaunchActivity.class, launcher);
    }

    /**
     * Marks the guide as already seen, in its own "first_launch" preferences file.
     */
    private void notFirst() {
        app.getSharedPreferences("first_launch", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).apply();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheCentreChoice() throws Exception {
        launch();
        Activity guide = next();
        assertTrue(guide instanceof GuideActivity);
        assertEquals(5, ((android.support.v4.view.ViewPager) guide.findViewById(com.github.paolorotolo.appintro.R.id.view_pager)).getAdapter().getCount());
        ((GuideActivity) guide).onSkipPressed(null);
        assertFalse(app.getSharedPreferences("first_launch", Context.MODE_PRIVATE).getBoolean("isFirst", true));
        Intent select = nextIntent();
        assertEquals(ServiceSelectActivity.class.getName(), select.getComponent().getClassName());
        assertFalse(select.getBooleanExtra("isEdit", true));
    }

    @Test
    public void laterLaunchGoesToTheCentreChoiceOrTheSecondSplash() throws Exception {
        notFirst();
        launch();
        assertEquals(ServiceSelectActivity.class.getName(), nextIntent().getComponent().getClassName());

        // With needLaunch2 set to "1", a launch goes first to a second LaunchActivity with type
        // "launch2". That one then goes on to the centre choice.
        prefs().edit().putString("needLaunch2", "1").apply();
        launch();
        Intent second = nextIntent();
        assertEquals(LaunchActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("launch2", second.getStringExtra("type"));
        start(LaunchActivity.class, second);
        assertEquals(ServiceSelectActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void centreChoiceStoresTheCentreAndOpensTheMainShell() throws Exception {
        ServiceSelectActivity a = start(ServiceSelectActivity.class, null);
        final ListView list = (ListView) a.findViewById(R.id.serviceselect_serviceListV);
        // The centre list comes from the backend, so the test waits for the adapter and at least
        // two rows.
        waitFor("centres", () -> list.getAdapter() != null && list.getChildCount() >= 2);
        assertTrue(texts(a).contains("安徽省"));

        // Confirming with nothing picked only toasts a prompt and keeps the screen open.
        a.findViewById(R.id.serviceselect_sureBtn).performClick();
        assertEquals("请选择服务城市", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Picking row 1 checks its box and leaves row 0 unchecked.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.cityselect_listitem_checkB)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cityselect_listitem_checkB)).isChecked());
        a.findViewById(R.id.serviceselect_sureBtn).performClick();

        // Confirming stores the city, the root address and the shop page, and sets needLaunch2.
        // The service base URL gets a trailing slash; UrlConfig's does not.
        assertEquals("芜湖市", prefs().getString("serverCity", ""));
        assertEquals(backend.url(), prefs().getString("serverRootUrl", ""));
        assertEquals(backend.url() + "/shop/index.html", prefs().getString("shopRootUrl", ""));
        assertEquals("1", prefs().getString("needLaunch2", ""));
        assertEquals(backend.url() + "/", BaseService.BASE_URL);
        assertEquals(backend.url(), UrlConfig.BASE_URL);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());

        // a relaunch with the saved centre goes straight on
        ServiceSelectActivity again = start(ServiceSelectActivity.class, null);
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        // With a centre already saved, the screen moves on before building its list, so the list
        // view is never found.
        assertTrue(again.findViewById(R.id.serviceselect_serviceListV) == null);
    }

    @Test
    public void aCentreListTheServerCannotAnswerIsToldAndConfirmAsksAgain() throws Exception {
        // With the list route given null, the request fails and the failure toast is shown.
        backend.route("app/center/list.do", null);
        ServiceSelectActivity a = start(ServiceSelectActivity.class, null);
        final ListView list = (ListView) a.findViewById(R.id.serviceselect_serviceListV);
        waitFor("the failure told", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));

        // Once the route is registered again, confirming with no list loaded fetches the list
        // again instead of asking for a pick.
        CenterApi.register(backend);
        a.findViewById(R.id.serviceselect_sureBtn).performClick();
        waitFor("centres", () -> list.getAdapter() != null && list.getChildCount() >= 2);
    }

    @Test
    public void mainShellShowsFourTabs() throws Exception {
        chooseCentre();
        MainActivity main = start(MainActivity.class, null);
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.main_indicator);
        assertEquals(4, tabs.getChildCount());
        String[] names = {"首页", "订单", "发现", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], texts(tabs.getChildAt(i)).get(0));
        }
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.main_viewpager);
        assertEquals(0, pager.getCurrentItem());
        // Tapping the third tab moves the pager to page 2.
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        // Back on the shell does not finish it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }
}
