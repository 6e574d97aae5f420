/*
 * Exercises the relatives screens reached from the 我的 tab against the backend's in-memory store.
 * These are the list, the detail screen that adds or edits a relative behind a verification code
 * sent for the relative's phone, the long-press delete, and the search screen that binds an
 * existing member. The store's relatives list, read through PersonalApi.relatives, starts with the
 * user's own entry. So a new relative sits at index 1, while the on-screen list leaves that entry
 * out. Some cases start a screen directly with its intent extras, and the paging cases seed
 * sixteen members to force a second search page and break it.
 */
package com.fenlavel.eldercare.personal;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.PersonalApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 我的亲属: list, add with the phone's verification code, edit, delete, bind one found by search. */
public class RelativesTest extends PersonalTestSupport {

    /**
     * The seeded user at 13800000000, whose records the assertions read.
     */
    private Store.User user() {
        return backend.store.users.get("13800000000");
    }

    private Activity relatives() throws Exception {
        login();
        myTab().findViewById(R.id.fragment_pinfo_relativeBtn).performClick();
        return next();
    }

    private RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.relativeRecyclerV);
    }

    /**
     * The dialog title must show the phone masked as 139****0001, fixed to the one number every
     * caller passes. A right code is the one the backend stored under relation: plus the phone; a
     * wrong one is 000000.
     */
    private void enterCode(String phone, boolean right) throws Exception {
        android.app.AlertDialog d = (android.app.AlertDialog) alert();
        assertTrue(((TextView) d.findViewById(R.id.titleTv)).getText().toString().contains("139****0001"));
        ((EditText) d.findViewById(R.id.codeEd)).setText(right ? backend.store.codes.get("relation:" + phone) : "000000");
        press("确认");
    }

    @Test
    public void addARelativeWithThePhonesCode() throws Exception {
        Activity list = relatives();
        toolbarButton(list);
        Activity add = next();
        TextView save = (TextView) add.findViewById(R.id.saveBtn);
        // The label 验证手机 shows the phone-check setting has loaded, so the save below goes through
        // the code dialog.
        waitFor("the check setting", () -> "验证手机".equals(save.getText().toString()));
        ((EditText) add.findViewById(R.id.nameEd)).setText("李四");
        ((EditText) add.findViewById(R.id.phoneEd)).setText("13900000001");
        add.findViewById(R.id.areaTv).performClick();
        pickArea("安徽省", "合肥市", "包河区", "包公街道");
        MaterialSpinner community = (MaterialSpinner) add.findViewById(R.id.communitySpinner);
        waitFor("communities", () -> community.getText().length() > 0);
        ((EditText) add.findViewById(R.id.detailAddrEd)).setText("2栋");
        save.performClick();
        enterCode("13900000001", true);
        waitFor("saved", add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // One row for two stored entries: the user's own entry at index 0 is not listed.
        waitFor("the new row", () -> list(list).getAdapter().getItemCount() == 1);
        idle();
        assertTrue(texts(list(list)).contains("李四"));
        assertEquals("13900000001", PersonalApi.relatives(user()).get(1).getString("mobile"));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        login();
        // Started directly in new mode, with the area typed into its text view rather than picked,
        // since only the code check is under test.
        Activity add = start(FamilyRelativeDetailActivity.class,
                new android.content.Intent(app, FamilyRelativeDetailActivity.class).putExtra("type", "new"));
        ((EditText) add.findViewById(R.id.nameEd)).setText("李四");
        ((EditText) add.findViewById(R.id.phoneEd)).setText("13900000001");
        ((TextView) add.findViewById(R.id.areaTv)).setText("安徽省合肥市包河区");
        ((EditText) add.findViewById(R.id.detailAddrEd)).setText("2栋");
        add.findViewById(R.id.saveBtn).performClick();
        enterCode("13900000001", false);
        assertEquals("验证码不正确请重新输入!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Still only the user's own entry: the wrong code stored nothing.
        assertEquals(1, PersonalApi.relatives(user()).size());
    }

    @Test
    public void editThenDeleteARelative() throws Exception {
        // A relative built from a copy of the user's own record, with a new id, self false, a name
        // and a phone. It is the object the store holds, so the edit shows up in r itself.
        JSONObject r = (JSONObject) PersonalApi.self(user()).clone();
        r.put("id", "r1");
        r.put("self", false);
        r.put("name", "李四");
        r.put("mobile", "13900000001");
        PersonalApi.relatives(user()).add(r);
        Activity list = relatives();
        waitFor("the row", () -> list(list).getChildCount() == 1);
        list(list).getChildAt(0).performClick();
        Activity edit = next();
        EditText name = (EditText) edit.findViewById(R.id.nameEd);
        waitFor("the relative", () -> "李四".equals(name.getText().toString()));
        name.setText("李四光");
        ((TextView) edit.findViewById(R.id.areaTv)).setText("安徽省合肥市包河区");
        ((EditText) edit.findViewById(R.id.detailAddrEd)).setText("3栋");
        edit.findViewById(R.id.saveBtn).performClick();
        // Editing asks for the code again, as adding does.
        enterCode("13900000001", true);
        waitFor("saved", edit::isFinishing);
        assertEquals("李四光", r.getString("name"));
        waitFor("the new name", () -> texts(list(list)).contains("李四光"));

        list(list).getChildAt(0).performLongClick();
        assertEquals("确定删除此亲属？", alertMessage());
        press("确定");
        waitFor("the row gone", () -> list(list).getAdapter().getItemCount() == 0);
        // Deleting takes the store back to the user's own entry alone.
        assertEquals(1, PersonalApi.relatives(user()).size());
    }

    @Test
    public void bindAMemberFoundBySearch() throws Exception {
        // A second member for the search to find by the name 王五.
        backend.store.addUser("13900000002", "x").name = "王五";
        Activity list = relatives();
        // FamilyRelativeActivity's choice sheet (showBindOrCreate) opens the search screen; nothing calls that sheet
        Activity bind = start(FamilyRelativeBindActivity.class, new android.content.Intent(list, FamilyRelativeBindActivity.class));
        ((EditText) bind.findViewById(R.id.searchcustomer_keyEd)).setText("王五");
        bind.findViewById(R.id.searchcustomer_searchBtn).performClick();
        TextView tips = (TextView) bind.findViewById(R.id.searchcustomer_tipsTv);
        waitFor("the result", () -> "搜索到1条结果".equals(tips.getText().toString()));
        android.widget.ListView results = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                bind.findViewById(R.id.searchcustomer_resultRecV)).getRefreshableView();
        idle();
        // Position getHeaderViewsCount() is the first result, past any header rows of the list.
        results.performItemClick(null, results.getHeaderViewsCount(), 0);
        assertEquals("绑定王五为您的父母?", alertMessage());
        press("确定");
        waitFor("bound", bind::isFinishing);
        // Binding stores the found member as the user's first relative, after the user's own
        // entry.
        assertEquals("王五", PersonalApi.relatives(user()).get(1).getString("name"));
        waitFor("the new row", () -> texts(list(list)).contains("王五"));
    }

    @Test
    public void anAreaWithoutTownDropsTheRelativesStoredTown() throws Exception {
        JSONObject r = (JSONObject) PersonalApi.self(user()).clone();
        r.put("id", "r1");
        r.put("self", false);
        r.put("name", "李四");
        r.put("mobile", "13900000001");
        r.put("province", "安徽省");
        r.put("city", "合肥市");
        r.put("area", "蜀山区");
        r.put("town", "三里庵街道");
        r.put("address", "2栋");
        PersonalApi.relatives(user()).add(r);
        login();
        // Opened directly in edit mode; data carries the relative's id r1 so the screen loads that
        // entry.
        Activity edit = start(FamilyRelativeDetailActivity.class, new android.content.Intent(app, FamilyRelativeDetailActivity.class)
                .putExtra("type", "edit").putExtra("data", "r1"));
        waitFor("the relative", () -> "李四".equals(((EditText) edit.findViewById(R.id.nameEd)).getText().toString()));
        MaterialSpinner community = (MaterialSpinner) edit.findViewById(R.id.communitySpinner);
        waitFor("the stored town's communities", () -> community.getText().toString().startsWith("三里庵街道"));
        // a picked area of three levels (no town)
        org.greenrobot.eventbus.EventBus.getDefault().post(area("安徽省", "合肥市", "包河区"));
        waitFor("the district's communities", () -> community.getText().toString().startsWith("包河区"));
        edit.findViewById(R.id.saveBtn).performClick();
        enterCode("13900000001", true);
        waitFor("saved", edit::isFinishing);
        // Same rule as for the own profile: a three-level area clears the stored town.
        assertEquals("", r.getString("town"));
        assertEquals("包河区", r.getString("area"));
    }

    /** Sixteen users named 王五0 to 王五15, searched for on the bind screen: its list once the first page (15) shows. */
    private PullToRefreshListView searchSixteen() throws Exception {
        for (int i = 0; i < 16; i++) {
            // Phones 13900000100 to 13900000115 and names 王五0 to 王五15, all matching the keyword
            // 王五.
            backend.store.addUser(String.format("139000001%02d", i), "x").name = "王五" + i;
        }
        login();
        Activity bind = start(FamilyRelativeBindActivity.class, null);
        ((EditText) bind.findViewById(R.id.searchcustomer_keyEd)).setText("王五");
        bind.findViewById(R.id.searchcustomer_searchBtn).performClick();
        PullToRefreshListView pull = (PullToRefreshListView) bind.findViewById(R.id.searchcustomer_resultRecV);
        // Fifteen rows out of sixteen matches means a second page of one row is still to come.
        waitFor("the first page shown", () -> rows(pull) == 15);
        return pull;
    }

    /** The result rows the list shows, without its header and footer rows. */
    private static int rows(PullToRefreshListView pull) {
        ListView results = pull.getRefreshableView();
        // getCount includes headers and footers, so both are subtracted to leave only result rows.
        return results.getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount();
    }

    @Test
    public void searchResultsShowAndPageWithoutGapsOrAnEmptyPage() throws Exception {
        PullToRefreshListView pull = searchSixteen();
        // the next page fails once (an answer that is not JSON), then loads on the next pull
        backend.Backend.Handler search = backend.handler("app/user/searchCustomer.do");
        boolean[] failed = {false};
        backend.route("app/user/searchCustomer.do", req -> {
            if (!failed[0]) {
                failed[0] = true;
                // A 200 answer typed text/html with the body busy, which is not JSON.
                return new backend.Backend.Text("text/html", "busy");
            }
            return search.handle(req);
        });
        assertTrue(pull.pullUp());
        waitFor("the failure", () -> "服务器访问失败请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // waitFor polls until pullUp returns true, that is, until the list accepts a new pull
        // after the failure.
        waitFor("the next pull", pull::pullUp);
        waitFor("the last row", () -> rows(pull) == 16);
        ListView results = pull.getRefreshableView();
        java.util.Set<String> names = new java.util.HashSet<>();
        // Reads the 16 result positions after the headers. Sixteen distinct names means no row was
        // repeated and none was skipped.
        for (int i = results.getHeaderViewsCount(); i < results.getHeaderViewsCount() + 16; i++) {
            names.add(((com.fenlavel.eldercare.network.bean.SearchCustomerBean.ResultBodyBean.CustomerListBean) results.getItemAtPosition(i)).getName());
        }
        assertEquals(16, names.size());
        // all 16 are shown: no further page is offered
        assertEquals(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED, pull.getMode());
    }

    @Test
    public void aSearchPageTheServerCannotAnswerIsToldAndAskedForAgain() throws Exception {
        PullToRefreshListView pull = searchSixteen();
        backend.Backend.Handler search = backend.handler("app/user/searchCustomer.do");
        // A null handler leaves the path unrouted, so the page request gets a 404. The screen
        // reports that with 数据访问失败, not the message it shows for a non-JSON answer.
        backend.route("app/user/searchCustomer.do", null);
        assertTrue(pull.pullUp());
        waitFor("the failure", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the saved handler lets the repeated pull load the sixteenth row.
        backend.route("app/user/searchCustomer.do", search);
        waitFor("the next pull", pull::pullUp);
        waitFor("the last row", () -> rows(pull) == 16);
    }
}
