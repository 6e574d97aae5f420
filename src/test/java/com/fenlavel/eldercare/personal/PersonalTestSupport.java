package com.fenlavel.eldercare.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.homeserver.AreaSelectActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.network.bean.HSerAreaBean;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Steps the personal centre's tests share: the 我的 tab, the area picker. */
public abstract class PersonalTestSupport extends AppTestSupport {

    /** Opens tab 3 of a new main shell; idle() gives the tab's receiver the sticky connectivity state. */
    protected View myTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(3).performClick();
        idle();
        List<Fragment> fs = main.getSupportFragmentManager().getFragments();
        for (Fragment f : fs) {
            if (f instanceof PInfoFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no PInfoFragment");
    }

    /** Picks the named entries, level by level, in the area picker the screen opened. */
    protected void pickArea(String... names) throws Exception {
        FragmentActivity a = (FragmentActivity) next();
        assertTrue(a instanceof AreaSelectActivity);
        for (String name : names) {
            final ListView[] list = new ListView[1];
            waitFor(name, () -> {
                List<Fragment> fs = a.getSupportFragmentManager().getFragments();
                list[0] = (ListView) fs.get(fs.size() - 1).getView().findViewById(R.id.refresh_list_view);
                return list[0].getAdapter() != null && texts(list[0]).contains(name);
            });
            for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
                if (name.equals(((HSerAreaBean.ResultBodyBean.ListBean) list[0].getAdapter().getItem(i)).getName())) {
                    list[0].performItemClick(null, i, i);
                }
            }
        }
        assertTrue(a.isFinishing());
    }

    /** What the area picker posts for a pick of these names, one per level. */
    protected static java.util.ArrayList<HSerAreaBean.ResultBodyBean.ListBean> area(String... names) {
        java.util.ArrayList<HSerAreaBean.ResultBodyBean.ListBean> list = new java.util.ArrayList<>();
        for (String n : names) {
            list.add(new com.google.gson.Gson().fromJson("{\"name\":\"" + n + "\"}",
                    HSerAreaBean.ResultBodyBean.ListBean.class));
        }
        return list;
    }

    /** Presses the toolbar's right button (R.id.toolbar_rightBtn). */
    protected void toolbarButton(android.app.Activity a) {
        toolbarButton(a.getWindow().getDecorView());
    }

    protected void toolbarButton(View screen) {
        ((android.support.v7.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.toolbar_rightBtn, 0);
    }

    /** Presses the button of the alert dialog shown now that reads text. */
    protected void press(String text) throws Exception {
        android.app.AlertDialog d = (android.app.AlertDialog) alert();
        for (int which : new int[]{android.content.DialogInterface.BUTTON_POSITIVE, android.content.DialogInterface.BUTTON_NEGATIVE}) {
            if (text.equals(d.getButton(which).getText().toString())) {
                d.getButton(which).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Long-presses a row for its context menu and chooses the item with that title. */
    protected void contextMenu(View row, String title) throws Exception {
        row.performLongClick();
        ListView items = ((android.app.AlertDialog) alert()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
