/*
 * Shows one complaint work order. The screen reads an order id and a serial number from its
 * launching Intent, asks the service for the complaint detail, and fills the text fields and an
 * attachment grid from the reply. Attachments live in one shared list, attachDatas, which backs
 * both the grid adapter and the full-screen pager opened by tapping a thumbnail, so a reload must
 * clear it first. The no-network view retries the same request. The track button opens the
 * tracking screen with the complaint id that refreshView stores once data arrives.
 */
package com.fenlavel.eldercare.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.view.viewpager.RecyclingPagerAdapter;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.ComplainOrderDetailBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.order.adapter.ComplainDetailAttachAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * “投诉”工单详情
 */

public class ComplainOrderDetailActivity extends BaseActivity {

    /**
     * The views below are filled in by ButterKnife.bind in onCreate; they are null before that
     * call and again after unbinding.
     */
    @BindView(R.id.serTypeTv)
    TextView serTypeTv;
    @BindView(R.id.serStateTv)
    TextView serStateTv;
    @BindView(R.id.seriNumTv)
    TextView seriNumTv;
    @BindView(R.id.serTimeTv)
    TextView serTimeTv;
    @BindView(R.id.customerTv)
    TextView customerTv;
    @BindView(R.id.serAddrTv)
    TextView serAddrTv;
    @BindView(R.id.complainTimeTv)
    TextView complainTimeTv;
    @BindView(R.id.complainPersonTv)
    TextView complainPersonTv;
    @BindView(R.id.reasonTv)
    TextView reasonTv;
    @BindView(R.id.noAttachTv)
    TextView noAttachTv;
    @BindView(R.id.attachRecyclerV)
    RecyclerView attachRecyclerV;
    @BindView(R.id.trackBtn)
    Button trackBtn;

    /**
     * Both are created in initAttachRecyclerV; refreshView later changes the span count through
     * the manager.
     */
    private ComplainDetailAttachAdapter attachAdapter;
    private GridLayoutManager attachRecyclerManager;
    /**
     * This single list is shared by reference with the grid adapter and with each preview pager
     * adapter, so any change here shows in both once they are notified.
     */
    private ArrayList<ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean> attachDatas = new ArrayList<>();

    /**
     * Starts empty, is replaced first from the Intent, then by the id in the loaded detail.
     */
    private String orderId = "";//订单Id
    /**
     * Can become null if the Intent lacks the serialNumber extra, because it is copied without a
     * check.
     */
    private String serialNumber = "";//流水ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaindetail);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout; initView below needs attachRecyclerV to be bound.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initToolbar("工单详情");
        initNoNetView();
        initAttachRecyclerV();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String orderid = intent.getStringExtra("orderId");
            // A missing or empty extra becomes an empty string, so the request never gets a null
            // order id.
            if (TextUtils.isEmpty(orderid)) {
                orderid = "";
            }
            orderId = orderid;

            serialNumber = intent.getStringExtra("serialNumber");
        }
        // The waiting indicator is hidden again in the response callback.
        showWaiting(true);
        getOrderDetail(orderId, serialNumber);
    }

    /**
     * 附件信息预览RecyclerView初始化
     */
    private void initAttachRecyclerV() {
        attachRecyclerV.setFocusable(false);
        // Starts with three columns; refreshView may switch to two once the attachment count is
        // known. The grid's own vertical scrolling is turned off.
        attachRecyclerManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        attachRecyclerV.setLayoutManager(attachRecyclerManager);
        // The adapter holds attachDatas itself, so later addAll or clear calls only need a notify
        // to show.
        attachAdapter = new ComplainDetailAttachAdapter(mContext, attachDatas);
        attachAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean>() {
            @Override
            public void onItemClick(View itemView, ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean filesBean, int position) {
                // The tapped position becomes the first page shown in the preview dialog.
                showWideImage(position);//显示大图
            }
        });
        attachRecyclerV.setAdapter(attachAdapter);
    }

    /**
     * 获取投诉工单详情信息
     */
    private void getOrderDetail(String orderid, String serialnumber) {
        // userToken comes from BaseActivity; the call runs asynchronously and reports back through
        // RetrofitCallback.
        Call<ComplainOrderDetailBean> call = HSerService.getComplainOrderDetail(userToken, orderid, serialnumber);
        call.enqueue(new RetrofitCallback<ComplainOrderDetailBean>(mContext) {

            @Override
            public void onResponse(Call<ComplainOrderDetailBean> call, ComplainOrderDetailBean response) {
                showWaiting(false);
                ComplainOrderDetailBean.ResultBodyBean resultBody = response.getResultBody();
                String resultMsg = response.getResultMsg();
                // A reply without a result body is treated as an error: its message is shown as a
                // toast and nothing on screen changes.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean detail = resultBody.getComplainOrders();//获取投诉工单信息
                    refreshView(detail);
                }
            }
        });
    }

    /**
     * 显示大图预览的Dialog
     */
    @SuppressLint("InflateParams")
    private void showWideImage(int position) {
        // Builds a full-screen black dialog that pages through all attachments, starting at the
        // tapped one, with a current/total label.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        View view = getLayoutInflater().inflate(
                R.layout.dialog_showwideimage_multi_layout, null);
        ViewPager viewPager = (ViewPager) view
                .findViewById(R.id.dialog_showwideimage_viewPager);
        final TextView imageIndicator = (TextView) view
                .findViewById(R.id.dialog_showwideimage_imageIndicator);
        ShowWideImagePagerAdapter adapter = new ShowWideImagePagerAdapter(mContext, attachDatas);
        viewPager.setAdapter(adapter);
        // The off-screen limit equals the attachment count, so every page stays alive and getView
        // is not run again while paging.
        viewPager.setOffscreenPageLimit(attachDatas.size());
        viewPager.setCurrentItem(position);
        //图片当前Indicator值
        Spannable sp = new SpannableString((position + 1) + "/" + attachDatas.size());
        // Only the first character is enlarged. For position 2 of 5 the text is "3/5", and the "3"
        // is drawn at 1.3 times size.
        sp.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        imageIndicator.setText(sp);
        //ViewPager的OnPageChangeListener
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //动态设置图片Indicator
                Spannable sp = new SpannableString((i + 1) + "/" + attachDatas.size());
                sp.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                imageIndicator.setText(sp);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 对ViewPager中的Image进行单击事件监听
        adapter.setOnPhotoClickListener(new ShowWideImagePagerAdapter.OnPhotoClickListener() {
            @Override
            public void onSingleClick(View view, float v, float v1) {
                // A single tap on any image closes the dialog.
                alertDialog.dismiss();
            }
        });

        //内容显示完整
        alertDialog.show();
        // The custom view and the full-screen size are set after show(), because an AlertDialog
        // installs its own layout when first shown and would otherwise replace them.
        Window window = alertDialog.getWindow();
        alertDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window.setBackgroundDrawableResource(R.color.hserver_black);
        // Removing the decor padding lets the view reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 设置工单详情
     */
    private void refreshView(ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean detail) {
        // opened by the order's serialNumber alone, the tracking needs the loaded complaint's id
        orderId = detail.getId();
        // Each field takes the server string as is; a null value leaves that TextView empty.
        serTypeTv.setText(detail.getServiceName());
        serStateTv.setText(detail.getStatus());
        seriNumTv.setText(detail.getSerialnumber());
        serTimeTv.setText(detail.getServiceTime());
        customerTv.setText(detail.getCustomerName());
        serAddrTv.setText(detail.getServiceAddress());
        complainTimeTv.setText(detail.getCreateDate());
        String waiterName = detail.getWaiterName();
        complainPersonTv.setText(waiterName);
        reasonTv.setText(detail.getReason());
        //附件信息
        List<ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean> files = detail.getFiles();
        if (files != null && files.size() > 0) {
            attachRecyclerV.setVisibility(View.VISIBLE);
            noAttachTv.setVisibility(View.GONE);
            // Appends without clearing, so any caller that reloads the detail must clear
            // attachDatas first, as the no-network retry does.
            attachDatas.addAll(files);
            // A count divisible by three uses three columns and any other count uses two. For
            // example, 6 files give two rows of three, 4 files give two rows of two, and 5 files
            // give rows of 2, 2 and 1.
            if (attachDatas.size() % 3 == 0) {
                attachRecyclerManager.setSpanCount(3);
            } else {
                attachRecyclerManager.setSpanCount(2);
            }
            attachAdapter.notifyDataSetChanged();
        } else {
            // With no attachments, the grid is hidden and the no-attachment text is shown in its
            // place.
            attachRecyclerV.setVisibility(View.GONE);
            noAttachTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.layout_noNetView, R.id.trackBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_noNetView:
                // Retries the whole load; clearing the shared list first keeps refreshView's
                // addAll from duplicating attachments.
                showWaiting(true);
                isNet(isNetConnected);//无网时，判断是否有网
                attachDatas.clear();//清空数据源
                attachAdapter.notifyDataSetChanged();
                getOrderDetail(orderId, serialNumber);
                break;
            case R.id.trackBtn:
                //跳转到工单跟踪
                Intent intent = new Intent(mContext, ComplainOrderTrackActivity.class);
                // Only the complaint's id goes to the tracking screen, not the serial number.
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Pager for the preview dialog: one zoomable PhotoView per attachment URL, loaded
     * asynchronously by Universal Image Loader.
     */
    public static class ShowWideImagePagerAdapter extends RecyclingPagerAdapter {

        private Context context;
        private ArrayList<ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean> imageUrlList;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        private OnPhotoClickListener onPhotoClickListener;

        public ShowWideImagePagerAdapter(Context context,
                                         ArrayList<ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean> imageUrlList) {
            this.context = context;
            this.imageUrlList = imageUrlList;

            // A placeholder image is shown while loading, on failure and for an empty URL. Loaded
            // images are cached in memory and on disk, and loading starts after a 100 ms delay.
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.ic_noimage)
                    .showImageOnLoading(R.drawable.ic_noimage)
                    .showImageForEmptyUri(R.drawable.ic_noimage)
                    .cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(100)
                    .considerExifParams(true).build();
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public int getCount() {
            // Counts the shared list passed in, so it follows any change made to attachDatas.
            return imageUrlList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            // A new PhotoView is created on every call; the recycled view argument is not reused.
            PhotoView photoView = new PhotoView(context);
            imageLoader.displayImage(imageUrlList.get(position).getFileUrl(), photoView, options);
            // 对图片进行点击事件
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float x, float y) {
                    // Forwards the tap to the listener given to setOnPhotoClickListener, which has
                    // to be set before the user can tap.
                    onPhotoClickListener.onSingleClick(view, x, y);
                }
            });
            return photoView;
        }

        public void setOnPhotoClickListener(
                OnPhotoClickListener onPhotoClickListener) {
            this.onPhotoClickListener = onPhotoClickListener;
        }

        /**
         * Callback for a single tap on a preview image, with the tap's x and y.
         */
        public interface OnPhotoClickListener {
            void onSingleClick(View view, float x, float y);
        }

    }
}
