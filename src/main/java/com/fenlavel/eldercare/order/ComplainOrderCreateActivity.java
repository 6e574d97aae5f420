/*
 * Runs the screen where a user files a complaint about a service order. It shows the order details
 * passed in the launching Intent, takes a written reason and photo attachments, and uploads them
 * as one multipart map. attachDatas holds the chosen photos followed by an add-button entry that
 * is kept last. Tapping that last grid cell offers camera or gallery, and tapping any other cell
 * offers delete or a full-screen view. New photos are inserted in front of the add-button entry,
 * while the upload and the full-screen viewer work on a copy with that entry removed. On a
 * successful upload the screen posts HSerChangeEventBean and closes.
 */
package com.fenlavel.eldercare.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.baoyz.actionsheet.ActionSheet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.view.viewpager.RecyclingPagerAdapter;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.order.adapter.ComplainCreateAttachAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ComplainOrderCreateActivity extends BaseActivity {

    @BindView(R.id.orderNumTv)
    TextView orderNumTv;
    @BindView(R.id.orderTimeTv)
    TextView orderTimeTv;
    @BindView(R.id.orderCostTv)
    TextView orderCostTv;
    @BindView(R.id.orderTypeTv)
    TextView orderTypeTv;
    @BindView(R.id.reasonEd)
    EditText reasonEd;
    @BindView(R.id.attachRecyclerV)
    RecyclerView attachRecyclerV;
    @BindView(R.id.commitBtn)
    Button commitBtn;

    private ComplainCreateAttachAdapter attachAdapter;
    /**
     * Chosen photos plus one trailing add-button entry added by makeAddBtnData; the adapter is
     * built from this list, and each edit here is followed by notifyDataSetChanged.
     */
    private ArrayList<PhotoInfo> attachDatas = new ArrayList<>();

    /**
     * These defaults are overwritten in initData by getStringExtra, which yields null for any
     * extra the launching Intent did not supply.
     */
    private String serialNumber = "";
    private String serviceTime = "";
    private String serviceCost = "";
    private String serviceId = "";
    private String serviceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaincreate);
        // Binding must come before initView and initData, because both write to the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initNoNetView();
        initToolbar("发起投诉");
        //设置附件列表数据
        initAttachRecyclerV();
    }

    /**
     * Copies the order fields from the Intent extras into the header views; serviceId and
     * serialNumber are kept for the upload in createComplain.
     */
    private void initData() {
        Intent intent = getIntent();
        serialNumber = intent.getStringExtra("serialNumber");
        serviceTime = intent.getStringExtra("serviceTime");
        serviceCost = intent.getStringExtra("serviceCost");
        serviceId = intent.getStringExtra("serviceId");
        serviceName = intent.getStringExtra("serviceName");

        orderNumTv.setText(serialNumber);
        orderTimeTv.setText(serviceTime);
        // Prefixes the currency sign, so a cost extra of "25.00" shows as "¥25.00".
        orderCostTv.setText("¥" + serviceCost);
        orderTypeTv.setText(serviceName);
    }

    private void initAttachRecyclerV() {
        // The add-button entry must exist before the adapter is attached, so the grid's first and
        // last cell is the add button even with no photos.
        makeAddBtnData();

        // Three cells per row, e.g. four photos plus the add button fill two rows (3 + 2).
        int spanCount = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        attachRecyclerV.setLayoutManager(gridLayoutManager);
        attachAdapter = new ComplainCreateAttachAdapter(mContext, attachDatas);
        attachAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PhotoInfo>() {
            @Override
            public void onItemClick(View view, PhotoInfo data, int position) {
                // The last adapter position is the add-button entry, so it gets the camera and
                // gallery choices and every other cell gets delete and view.
                if (position == attachAdapter.getItemCount() - 1) {
                    showActionSheet(position, true);
                } else {
                    showActionSheet(position, false);
                }
            }
        });
        attachRecyclerV.setAdapter(attachAdapter);
    }

    /**
     * Checks the reason, builds the multipart map from the photos and the text fields, and sends
     * it with the user token; the server result arrives later in the callback.
     */
    private void createComplain() {
        String reason = reasonEd.getText().toString();
        // An empty reason only shows a toast, and nothing is sent.
        if (TextUtils.isEmpty(reason)) {
            showToast("请填写投诉理由");
        } else {
            showWaiting(true);
            Map<String, RequestBody> map = new HashMap<>();
            if (attachDatas != null && attachDatas.size() > 0) {
                // The list is copied so that dropping the add-button entry for the upload leaves
                // the grid unchanged.
                ArrayList<PhotoInfo> arrayList = new ArrayList<>();
                arrayList.addAll(attachDatas);
                // Removes the trailing add-button entry; when no photo was chosen the loop runs
                // zero times and only the three text parts are sent.
                arrayList.remove(arrayList.size() - 1);
                for (PhotoInfo data : arrayList) {
                    String filePath = data.getPhotoPath();//图片路径
                    File file = new File(filePath);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    // The key is placed into the part's Content-Disposition header, so it closes
                    // the name and adds a filename. For a.jpg the part becomes name="files";
                    // filename="a.jpg". A photo whose file name is already taken gets a numbered
                    // filename so that every photo keeps its own key.
                    String key = "files\"; filename=\"" + file.getName();
                    // Worked case: three photos all named a.jpg get keys ending a.jpg, 1_a.jpg and
                    // 2_a.jpg, because copy is read and then incremented on each collision.
                    int copy = 1;
                    while (map.containsKey(key)) {
                        key = "files\"; filename=\"" + copy++ + "_" + file.getName();
                    }
                    map.put(key, requestBody);
                }
            }

            // Text parts use the form names serialnumber, reason and serviceId, which are distinct
            // from the photo keys because those all begin with files.
            map.put("serialnumber", RequestBody.create(MediaType.parse("text/plain"), serialNumber));
            map.put("reason", RequestBody.create(MediaType.parse("text/plain"), reason));
            map.put("serviceId", RequestBody.create(MediaType.parse("text/plain"), serviceId));
            Call<BaseBean> call = HSerService.createComplainOrder(userToken, map);
            // The request runs asynchronously, and this callback overrides only the success path.
            call.enqueue(new RetrofitCallback<BaseBean>(mContext) {
                @Override
                public void onResponse(Call<BaseBean> call, BaseBean body) {
                    showWaiting(false);
                    showToast("投诉成功请等待相关人员处理");
                    // Other subscribers to HSerChangeEventBean can refresh their order data, and
                    // then this screen closes.
                    EventBus.getDefault().post(new HSerChangeEventBean());
                    finish();
                }
            });
        }
    }

    //点击事件
    @OnClick({R.id.layout_noNetView, R.id.commitBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_noNetView:
                // Tapping the no-network overlay passes the current isNetConnected flag to isNet.
                isNet(isNetConnected);
                break;
            case R.id.commitBtn:
                //发起投诉
                createComplain();
                break;
        }
    }

    //监听 出门护服务单/订单数据改变 数据
    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean) {

    }


    /**
     * 提示弹框
     */
    private void showActionSheet(int position, boolean isLastItem) {

        // The button labels built here double as the case labels in onOtherButtonClick, so any
        // change to one string must be made in both places.
        final List<String> items = new ArrayList<>();

        if (isLastItem) {
            items.add("拍照");
            items.add("从相册选择");
        } else {
            items.add("删除");
            items.add("查看大图");
        }

        // One configuration is shared by the camera and gallery paths: cropping is forced to a
        // 1200 by 1000 size and rotation is turned off.
        final FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)//是否开启拍照功能
                .setEnableEdit(true)//是否开启编辑功能
                .setEnableCrop(true)//是否开启裁剪功能
                .setForceCrop(true)
                .setEnableRotate(false)//是否开启旋转功能
                .setCropSquare(false)//裁剪方正
                .setCropWidth(1200)//裁剪宽度
                .setCropHeight(1000)//裁剪高度
                .setMutiSelectMaxSize(5)//设置最大选择数
                .setEnablePreview(false)
                .build();
        ActionSheet.createBuilder(mContext, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(items.toArray(new String[items.size()]))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Dispatches on the label of the tapped button, not on its index, so the
                        // same listener serves both item sets.
                        switch (items.get(index)) {
                            case "拍照":
                                // Both request codes go to the same callback, which does not tell
                                // them apart.
                                GalleryFinal.openCamera(1000, functionConfig, callback);
                                break;
                            case "从相册选择":
                                GalleryFinal.openGallerySingle(1001, functionConfig, callback);
                                break;
                            case "删除":
                                // Removes the tapped photo, and later photos shift one cell left;
                                // the add-button entry is never offered delete, so it stays last.
                                attachDatas.remove(position);
                                attachAdapter.notifyDataSetChanged();
                                break;
                            case "查看大图":
                                // A photo's grid position matches its index in the viewer's copy,
                                // because only the trailing entry is dropped there.
                                showWideImage(position);
                                break;
                        }
                    }
                }).show();
    }


    /**
     * 选择照片回调
     */
    GalleryFinal.OnHanlderResultCallback callback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                int size = resultList.size();
                System.out.println("选择照片size: " + size);
                // Inserts in front of the add-button entry, e.g. [p1, add] with one new photo n
                // becomes [p1, n, add].
                attachDatas.addAll(attachDatas.size() - 1, resultList);
                attachAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            showToast(errorMsg);
        }
    };


    /**
     * PhotoInfo subtype that carries a drawable id instead of a photo path; it is used only for
     * the add-button entry.
     */
    public static class HandleAttachInfoBean extends PhotoInfo {
        private Integer resId;

        public Integer getResId() {
            return resId;
        }

        public void setResId(Integer resId) {
            this.resId = resId;
        }
    }

    private void makeAddBtnData() {
        HandleAttachInfoBean lastAddBtn = new HandleAttachInfoBean();
        lastAddBtn.setResId(R.drawable.ic_addphoto_selector);
        attachDatas.add(lastAddBtn);
    }


    //显示大图
    @SuppressLint("InflateParams")
    private void showWideImage(int currentItem) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The layout is inflated with no parent, so its root layout parameters are replaced by the
        // match-parent ones given in setContentView below.
        View contentView = getLayoutInflater().inflate(R.layout.dialog_showwideimage_multi_layout, null);//弹框布局
        final ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.dialog_showwideimage_viewPager);//ViewPager
        final TextView imageIndicator = (TextView) contentView.findViewById(R.id.dialog_showwideimage_imageIndicator);//图片角标


        /*********配置数据**********/
        final ArrayList<PhotoInfo> arrayList = new ArrayList<>();
        arrayList.addAll(attachDatas);
        arrayList.remove(arrayList.size() - 1);
        final ShowWideImagePagerAdapter adapter = new ShowWideImagePagerAdapter(mContext, arrayList);
        viewPager.setAdapter(adapter);
        // Keeps every page alive, so swiping back does not rebuild a page.
        viewPager.setOffscreenPageLimit(arrayList.size());
        viewPager.setCurrentItem(currentItem);
        // Indicator reads position plus one over the count, e.g. "2/3" for index 1 of 3; the span
        // enlarges only the first character, so in "10/12" only "1" grows.
        Spannable span = new SpannableString(currentItem + 1 + "/" + arrayList.size());
        span.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        imageIndicator.setText(span);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Spannable span = new SpannableString(position + 1 + "/" + arrayList.size());
                span.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                imageIndicator.setText(span);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置图片监听
        adapter.setOnPhotoClickListener(new ShowWideImagePagerAdapter.OnPhotoClickListener() {
            @Override
            public void onSingleClick(View view, float x, float y) {
                dialog.dismiss();
            }
        });

        // The content view and window settings are applied after show, since AlertDialog installs
        // its own layout when first shown and that would replace a view set earlier.
        dialog.show();
        Window win = dialog.getWindow();//显示大图的dialog
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Black background, no decor padding and match-parent size make the dialog fill the
        // screen.
        win.setBackgroundDrawableResource(R.color.hserver_black);
        win.getDecorView().setPadding(0, 0, 0, 0);//弹框
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

        win.setAttributes(lp);
    }


    /**
     * Pager adapter that shows one zoomable PhotoView per photo path and reports a single tap to
     * the listener set by showWideImage.
     */
    private static class ShowWideImagePagerAdapter extends RecyclingPagerAdapter {
        private Context context;
        private ArrayList<PhotoInfo> imageUrlList;
        private DisplayImageOptions options;
        private ImageLoader imageLoader;
        private OnPhotoClickListener onPhotoClickListener;


        /**
         * 照片点击事件
         */
        public interface OnPhotoClickListener {
            void onSingleClick(View view, float x, float y);
        }

        public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
            this.onPhotoClickListener = onPhotoClickListener;
        }

        public ShowWideImagePagerAdapter(Context context, ArrayList<PhotoInfo> imageUrlList) {
            this.context = context;
            this.imageUrlList = imageUrlList;
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.ic_noimage)
                    .showImageOnLoading(R.drawable.ic_noimage)
                    .showImageForEmptyUri(R.drawable.ic_noimage)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .delayBeforeLoading(100)
                    .considerExifParams(true)
                    .build();

            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            return imageUrlList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            // A fresh view is made on every call, and the recycled view passed in is not reused.
            PhotoView photoView = new PhotoView(context);

            photoView.setImageURI(Uri.parse(imageUrlList.get(position).getPhotoPath()));
            //单击图片
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // Goes to the listener set through setOnPhotoClickListener, which
                    // showWideImage sets before the dialog is shown.
                    onPhotoClickListener.onSingleClick(view, x, y);
                }
            });

            return photoView;
        }
    }
}
