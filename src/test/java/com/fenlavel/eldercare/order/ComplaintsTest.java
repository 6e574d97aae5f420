/*
 * Exercises complaints about home-service orders against the backend stub, which keeps them in its
 * shared "complaints" map. The helpers make a served order, pick photos through the attachment
 * grid's ActionSheet and submit a complaint that the centre then handles. The tests create
 * complaints from the order detail and from the create screen, check that photos are uploaded,
 * check that an empty reason is refused and that reloads do not duplicate rows, and follow a
 * complaint to its detail and tracking screens.
 */
package com.fenlavel.eldercare.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.main.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Complaints about home-service orders: create (with photos), list, detail and tracking. */
public class ComplaintsTest extends OrderTestSupport {

    @SuppressWarnings("unchecked")
    Map<String, JSONObject> complaints() {
        Object m = backend.store.shared.get("complaints");
        return m == null ? new java.util.HashMap<>() : (Map<String, JSONObject>) m;
    }

    /** Taps attachment tile i and picks item of the ActionSheet it opens. */
    void tile(ComplainOrderCreateActivity c, int i, String item) {
        // idle before the click lets the grid lay out, so the view holder at i exists. The
        // ActionSheet is the latest dialog, and its item is clicked by text.
        RecyclerView grid = (RecyclerView) c.findViewById(R.id.attachRecyclerV);
        idle();
        grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        idle();
    }

    /**
     * Counts the photos plus the add tile: one photo gives 2 and two photos give 3.
     */
    int tiles(ComplainOrderCreateActivity c) {
        return ((RecyclerView) c.findViewById(R.id.attachRecyclerV)).getAdapter().getItemCount();
    }

    /** A served order of the user. */
    String servedOrder() throws Exception {
        login();
        String sn = book(0);
        // Moves the booked order on to toSignOut, the state in which it can be complained about.
        advance(sn, "toSignOut");
        return sn;
    }

    /** A complaint with a photo made on the create screen, which the centre then handles. */
    void complain(String sn) throws Exception {
        ComplainOrderCreateActivity c = start(ComplainOrderCreateActivity.class, new Intent(app, ComplainOrderCreateActivity.class)
                .putExtra("serialNumber", sn).putExtra("serviceId", "102"));
        tile(c, 0, "拍照");
        waitFor("the photo", () -> tiles(c) == 2);
        ((EditText) c.findViewById(R.id.reasonEd)).setText("服务人员迟到");
        c.findViewById(R.id.commitBtn).performClick();
        // The screen finishes only after the backend has accepted the complaint.
        waitFor("the complaint", c::isFinishing);
        // Takes the id of the only stored complaint and adds the centre's reply to it. The
        // tracking screen later shows that reply as a step.
        post("stub/complain/handle", "id", complaints().keySet().iterator().next(), "dealContent", "已联系服务人员");
    }

    @Test
    public void complainFromTheOrderDetailWithPhotosThenItIsListed() throws Exception {
        String sn = servedOrder();
        MainActivity main = ordersTab();
        waitFor("the order", () -> rows(list(main, HServerOrderPageFragment.class, "all")) == 1);
        ListView all = list(main, HServerOrderPageFragment.class, "all");
        // Positions count header views, so the first order row is at getHeaderViewsCount().
        all.performItemClick(all, all.getHeaderViewsCount(), 0);
        android.app.Activity detail = next();
        waitFor("the detail", () -> find(detail.getWindow().getDecorView(), "发起投诉") != null);
        click(detail.getWindow().getDecorView(), "发起投诉");
        ComplainOrderCreateActivity c = (ComplainOrderCreateActivity) next();
        // The create screen shows the order's number, price and service.
        assertTrue(texts(c).containsAll(java.util.Arrays.asList(sn, "¥200.00", "深度保洁")));

        tile(c, 0, "拍照");
        waitFor("the photo", () -> tiles(c) == 2);
        tile(c, 1, "从相册选择");
        waitFor("the second photo", () -> tiles(c) == 3);
        // Deleting tile 0 of two photos leaves one photo plus the add tile, 2 tiles.
        tile(c, 0, "删除");
        assertEquals(2, tiles(c));
        tile(c, 0, "查看大图");
        assertTrue(alert().isShowing());
        alert().dismiss();

        ((EditText) c.findViewById(R.id.reasonEd)).setText("服务人员迟到");
        c.findViewById(R.id.commitBtn).performClick();
        waitFor("the complaint", c::isFinishing);
        assertEquals("投诉成功请等待相关人员处理", ShadowToast.getTextOfLatestToast());
        JSONObject stored = complaints().values().iterator().next();
        assertEquals("服务人员迟到", stored.getString("reason"));
        assertEquals(sn, stored.getString("workOrderSn"));
        // Only the photo left after the deletion is uploaded.
        assertEquals(1, stored.getJSONArray("files").size());

        click(main.getWindow().getDecorView(), "投诉");
        network();
        waitFor("the complaints tab", () -> texts(main).contains("投诉编号: " + stored.getString("id")));
    }

    @Test
    public void theSameGalleryPhotoPickedTwiceIsUploadedTwice() throws Exception {
        String sn = servedOrder();
        ComplainOrderCreateActivity c = start(ComplainOrderCreateActivity.class, new Intent(app, ComplainOrderCreateActivity.class)
                .putExtra("serialNumber", sn).putExtra("serviceId", "102"));
        // Writes the backend's placeholder image to a cache file, so both picks point to a real
        // path.
        java.io.File image = new java.io.File(app.getCacheDir(), "IMG_0001.png");
        java.nio.file.Files.write(image.toPath(), backend.store.placeholder);
        for (int i = 0; i < 2; i++) {
            cn.finalteam.galleryfinal.model.PhotoInfo picked = new cn.finalteam.galleryfinal.model.PhotoInfo();
            picked.setPhotoPath(image.getAbsolutePath());
            // Calls the gallery callback directly with request code 1001, once per pick. The same
            // path twice still adds two tiles (3 with the add tile) and uploads two files.
            c.callback.onHanlderSuccess(1001, java.util.Collections.singletonList(picked));
        }
        assertEquals(3, tiles(c));
        ((EditText) c.findViewById(R.id.reasonEd)).setText("服务人员迟到");
        c.findViewById(R.id.commitBtn).performClick();
        waitFor("the complaint", c::isFinishing);
        assertEquals(2, complaints().values().iterator().next().getJSONArray("files").size());
    }

    @Test
    public void overlappingReloadsListEachComplaintOnce() throws Exception {
        String sn = servedOrder();
        post("app/complain/create.do", "serialnumber", sn, "reason", "服务人员迟到");
        MainActivity main = ordersTab();
        click(main.getWindow().getDecorView(), "投诉");
        network();
        waitFor("the complaint", () -> rows(list(main, ComplainOrderPageFragment.class, null)) == 1);
        // Two change events in a row start two reloads at once. Once both have settled, the list
        // must still hold one row, not two.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.fenlavel.eldercare.EventBus.HSerChangeEventBean());
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.fenlavel.eldercare.EventBus.HSerChangeEventBean());
        settle();
        assertEquals(1, rows(list(main, ComplainOrderPageFragment.class, null)));
    }

    @Test
    public void anEmptyReasonIsRefused() throws Exception {
        String sn = servedOrder();
        ComplainOrderCreateActivity c = start(ComplainOrderCreateActivity.class, new Intent(app, ComplainOrderCreateActivity.class)
                .putExtra("serialNumber", sn).putExtra("serviceId", "102"));
        // Submitting with no reason only toasts, and nothing reaches the backend.
        c.findViewById(R.id.commitBtn).performClick();
        idle();
        assertEquals("请填写投诉理由", ShadowToast.getTextOfLatestToast());
        assertTrue(complaints().isEmpty());
    }

    @Test
    public void theDetailShowsTheStoredComplaintAndTheTrackingItsSteps() throws Exception {
        String sn = servedOrder();
        complain(sn);

        MainActivity main = ordersTab();
        click(main.getWindow().getDecorView(), "投诉");
        network();
        waitFor("the complaint", () -> rows(list(main, ComplainOrderPageFragment.class, null)) == 1);
        ListView l = list(main, ComplainOrderPageFragment.class, null);
        l.performItemClick(l, l.getHeaderViewsCount(), 0);
        ComplainOrderDetailActivity d = (ComplainOrderDetailActivity) next();
        waitFor("the detail", () -> texts(d).contains("服务人员迟到"));
        assertTrue(texts(d).containsAll(java.util.Arrays.asList(sn, "深度保洁", "处理中")));
        // The label next to the complained person field reads 被投诉人; it is the first text under
        // that field's parent.
        assertEquals("被投诉人", texts((View) d.findViewById(R.id.complainPersonTv).getParent()).get(0));
        // One uploaded photo fills the grid with one item and hides the "no attachment" text.
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.attachRecyclerV)).getAdapter().getItemCount());
        assertEquals(View.GONE, d.findViewById(R.id.noAttachTv).getVisibility());
        String photo = complaints().values().iterator().next().getJSONArray("files").getJSONObject(0).getString("fileUrl");
        // The photo is loaded once its stored file URL appears among the image loader's memory
        // cache keys.
        waitFor("the photo", () -> ImageLoader.getInstance().getMemoryCache().keys().toString().contains(photo));

        d.findViewById(R.id.trackBtn).performClick();
        ComplainOrderTrackActivity t = (ComplainOrderTrackActivity) next();
        // Tracking shows both the submission step and the reply added in complain.
        waitFor("the steps", () -> texts(t).contains("已联系服务人员") && texts(t).contains("您的投诉已提交，等待平台处理"));
    }

    @Test
    public void aComplaintOpenedFromItsOrderTracksItsSteps() throws Exception {
        String sn = servedOrder();
        complain(sn);
        // Opens the order detail straight from its workOrderId; the complaint is reached through
        // 查看投诉 instead of the orders tab.
        Intent i = new Intent(app, com.fenlavel.eldercare.homeserver.HServerDetailActivity.class)
                .putExtra("workOrderId", order(sn).getString("workOrderId"));
        android.app.Activity detail = start(com.fenlavel.eldercare.homeserver.HServerDetailActivity.class, i);
        waitFor("the order", () -> find(detail.getWindow().getDecorView(), "查看投诉") != null);
        click(detail.getWindow().getDecorView(), "查看投诉");
        ComplainOrderDetailActivity d = (ComplainOrderDetailActivity) next();
        waitFor("the complaint", () -> texts(d).contains("服务人员迟到"));
        d.findViewById(R.id.trackBtn).performClick();
        ComplainOrderTrackActivity t = (ComplainOrderTrackActivity) next();
        waitFor("the steps", () -> texts(t).contains("已联系服务人员"));
    }
}
