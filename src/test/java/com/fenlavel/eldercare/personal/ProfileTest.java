/*
 * Covers editing the logged-in user's own profile and head image, reached from the 我的 tab. Results
 * are checked in the backend's in-memory profile record, read through PersonalApi.self. Each
 * profile case waits until the stored name 张三 has loaded, so the fields hold the loaded record
 * before the test changes them. The area is chosen either through the real picker with pickArea or
 * by posting a picked-area list on the event bus. The community spinner's text shows which area's
 * communities were loaded.
 */
package com.fenlavel.eldercare.personal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenlavel.eldercare.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.PersonalApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Own profile (PInfoInputActivity with the area picker) and head image, from the 我的 tab. */
public class ProfileTest extends PersonalTestSupport {

    @Test
    public void profileSavedAndShownOnTheTab() throws Exception {
        login();
        View tab = myTab();
        tab.findViewById(R.id.pInfoLayout).performClick();
        Activity input = next();
        EditText name = (EditText) input.findViewById(R.id.nameEd);
        waitFor("the stored profile", () -> "张三".equals(name.getText().toString()));
        name.setText("张小三");
        ((EditText) input.findViewById(R.id.idCardEd)).setText("340104195001010027");
        input.findViewById(R.id.areaTv).performClick();
        // Four levels end at a town, so the saved address below carries the town name.
        pickArea("安徽省", "合肥市", "蜀山区", "三里庵街道");
        MaterialSpinner community = (MaterialSpinner) input.findViewById(R.id.communitySpinner);
        waitFor("communities", () -> community.getText().length() > 0);
        // Index 2 is the community the expected address shows as 三里庵街道幸福社区. Community names begin
        // with the town, which is why the town appears twice in the address.
        community.setSelectedIndex(2);
        ((EditText) input.findViewById(R.id.detailAddrEd)).setText("1号楼101");
        input.findViewById(R.id.saveBtn).performClick();
        waitFor("saved", input::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Built as province, city, district, town, community and detail: 安徽省 + 合肥市 + 蜀山区 + 三里庵街道 +
        // 三里庵街道幸福社区 + 1号楼101.
        String address = "安徽省合肥市蜀山区三里庵街道三里庵街道幸福社区1号楼101";
        Store.User u = backend.store.users.get("13800000000");
        assertEquals(address, PersonalApi.self(u).getString("liveAddress"));
        // The birth date was never typed; it matches the date digits in the ID number entered
        // above.
        assertEquals("1950-01-01", PersonalApi.self(u).getString("birth"));
        waitFor("the tab", () -> texts(tab).contains("张小三") && texts(tab).contains(address));
    }

    @Test
    public void anAreaWithoutTownDropsTheStoredTown() throws Exception {
        login();
        Store.User u = backend.store.users.get("13800000000");
        PersonalApi.self(u).put("province", "安徽省");
        PersonalApi.self(u).put("city", "合肥市");
        PersonalApi.self(u).put("area", "蜀山区");
        PersonalApi.self(u).put("town", "三里庵街道");
        myTab().findViewById(R.id.pInfoLayout).performClick();
        Activity input = next();
        EditText name = (EditText) input.findViewById(R.id.nameEd);
        waitFor("the stored profile", () -> "张三".equals(name.getText().toString()));
        MaterialSpinner community = (MaterialSpinner) input.findViewById(R.id.communitySpinner);
        // The spinner starting with the stored town shows that the stored four-level area has
        // loaded before the new area is posted.
        waitFor("the stored town's communities", () -> community.getText().toString().startsWith("三里庵街道"));
        // a picked area of three levels (no town)
        org.greenrobot.eventbus.EventBus.getDefault().post(area("安徽省", "合肥市", "包河区"));
        waitFor("the district's communities", () -> community.getText().toString().startsWith("包河区"));
        ((EditText) input.findViewById(R.id.detailAddrEd)).setText("1号楼101");
        input.findViewById(R.id.saveBtn).performClick();
        waitFor("saved", input::isFinishing);
        // Saving with a three-level area must clear the town rather than keep 三里庵街道 from before.
        assertEquals("", PersonalApi.self(u).getString("town"));
        assertEquals("包河区", PersonalApi.self(u).getString("area"));
    }

    @Test
    public void anInvalidIdNumberIsRefused() throws Exception {
        login();
        myTab().findViewById(R.id.pInfoLayout).performClick();
        Activity input = next();
        EditText name = (EditText) input.findViewById(R.id.nameEd);
        waitFor("the stored profile", () -> "张三".equals(name.getText().toString()));
        ((EditText) input.findViewById(R.id.idCardEd)).setText("340104195001010028");
        input.findViewById(R.id.saveBtn).performClick();
        assertEquals("身份证号码校验位错误，不是合法的身份证号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
    }

    @Test
    public void headImagePickedUploadedAndShown() throws Exception {
        login();
        View tab = myTab();
        tab.findViewById(R.id.fragment_pinfo_headimage).performClick();
        idle();
        // Walks the dialog's whole view tree because the choice is found by its label rather than
        // by an id.
        for (Button b : buttons(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if ("从相册选择".equals(b.getText().toString())) {
                b.performClick();
            }
        }
        Store.User u = backend.store.users.get("13800000000");
        // Waiting for a non-empty avatarUrl waits for the upload to reach the backend's store.
        waitFor("the upload", () -> !u.avatarUrl.isEmpty());
        waitFor("the new head image", () -> {
            for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                // Memory cache keys start with the image URL, so a prefix match finds the new
                // image whatever the key adds after it.
                if (key.startsWith(u.avatarUrl)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Collects every Button under v depth-first. A Button is taken as is, a ViewGroup is searched
     * child by child, and any other view adds nothing.
     */
    private static List<Button> buttons(View v) {
        List<Button> out = new ArrayList<>();
        if (v instanceof Button) {
            out.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
