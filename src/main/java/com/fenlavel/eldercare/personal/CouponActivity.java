/*
 * Shows the user's coupons fetched from PInfoService in one of two modes, chosen by the "isSelect"
 * intent extra. In browse mode, tapping a coupon opens CouponDetailActivity. In select mode, the
 * request is narrowed by order price, company and service, and the chosen coupon is posted on the
 * default EventBus before the screen closes. initData reads the extras and calls getCouponList.
 * Its callback either passes the list to refreshCouponList or, on an error, shows the empty view
 * and, in select mode, posts a placeholder coupon and finishes. refreshCouponList appends titled
 * sections to couponListDatas, which pull-to-refresh clears.
 */
package com.fenlavel.eldercare.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.CouponListBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.personal.adapter.CouponListAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 优惠券列表 和 使用优惠券界面
 */

public class CouponActivity extends BaseActivity {


    @BindView(R.id.coupon_recyclerV)
    RecyclerView couponRecyclerV;
    @BindView(R.id.coupon_cancelCouponBtn)
    Button cancelCouponBtn;
    @BindView(R.id.empty_text_emptyView)
    TextView emptyTextView;

    /**
     * Flat row list that mixes String section titles with coupon beans; the adapter tells them
     * apart by view type. refreshCouponList only appends to it, and only the pull-to-refresh
     * listener clears it.
     */
    private ArrayList<Object> couponListDatas = new ArrayList<>();


    private Context context = this;
    private boolean isSelectCoupon = false;   //是否是选择优惠券
    /**
     * Request parameters passed unchanged to PInfoService.getCouponList. Outside select mode they
     * stay empty strings, and couponType is never changed from "0".
     */
    private String property = "";
    private String couponType = "0";
    private String orderPrice = "";
    private String consume = "";
    private String companyId = "";
    private String serviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        // initView runs first so the refresh listener, empty text and no-network view exist before
        // the first request is started.
        initView();
        initData();
    }


    private void initView() {
        initToolbar("优惠券");
        // Assigns the inherited noNetView field; the same layout is also a click target in onClick
        // that repeats the request.
        noNetView = findViewById(R.id.layout_noNetView);
        initRefreshLayout();
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                // Clearing and notifying before refetching keeps the old rows from being
                // duplicated when refreshCouponList appends the new ones.
                couponListDatas.clear();
                if (couponRecyclerV.getAdapter() != null) {
                    couponRecyclerV.getAdapter().notifyDataSetChanged();
                }
                getCouponList();
                // The pull indicator is ended by FinishRefresh, which runs independently of the
                // coupon request, not by the response.
                new FinishRefresh(refreshView).execute();
            }
        });
        emptyTextView.setText("暂无优惠券");
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to false, which means browse mode.
        isSelectCoupon = intent.getBooleanExtra("isSelect", false);
        System.out.println("isselect:" + isSelectCoupon);
        if (isSelectCoupon) {   //选择优惠券
            // getStringExtra returns null for an absent extra, so these fields are only meaningful
            // when the caller supplies them.
            orderPrice = intent.getStringExtra("orderPrice");
            companyId = intent.getStringExtra("companyId");
            serviceId = intent.getStringExtra("serviceId");
            property = "valid";   //选择优惠券 参数是valid
            consume = "0";
        }
        // Every branch of the callback below hides this spinner again.
        showWaiting(true);
        getCouponList();
    }


    /**
     * 获取账户优惠券
     */
    private void getCouponList() {
        // Sends the request asynchronously with the token and the mode-dependent parameters;
        // results arrive on the callback below.
        Call<CouponListBean> call = PInfoService.getCouponList(userToken, property, couponType,
                orderPrice, consume, companyId, serviceId);
        call.enqueue(new Callback<CouponListBean>() {
            @Override
            public void onResponse(Call<CouponListBean> call, Response<CouponListBean> response) {
                // Hidden first in both onResponse and onFailure, so no path leaves the spinner
                // showing.
                showWaiting(false);
                if (response.isSuccessful()) {
                    CouponListBean couponListBean = response.body();
                    // An empty body is handled like a server error.
                    if (couponListBean == null) {
                        finishActivity();
                        return;
                    }
                    CouponListBean.ResultBodyBean resultBodyBean = couponListBean.getResultBody();
                    String resultCode = couponListBean.getResultCode();
                    String resultMsg = couponListBean.getResultMsg();
                    // Success means resultCode "0" and a non-null body. A null coupon list only
                    // shows the empty view and, unlike the error paths, keeps the screen open even
                    // in select mode.
                    if (resultCode.equals("0") && resultBodyBean != null) {
                        ArrayList<CouponListBean.ResultBodyBean.CouponlistBean> couponList = (ArrayList<CouponListBean.ResultBodyBean.CouponlistBean>) resultBodyBean.getCouponlist();
                        if (couponList != null) {
                            refreshCouponList(couponList);
                        } else {
                            emptyTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No toast is shown for TokenInterceptor's token-invalid code; any other
                        // server message is shown.
                        if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE))
                            showToast(resultMsg);
                        finishActivity();
                    }
                } else {
                    showToast("服务器访问失败请稍后重试");
                    finishActivity();
                }
            }

            @Override
            public void onFailure(Call<CouponListBean> call, Throwable t) {
                showWaiting(false);
                showToast("服务器访问失败请稍后重试");
                finishActivity();
            }

            // Shared error ending that shows the empty text. In select mode it posts a bean whose
            // only field set is the "no usable coupon" name, so a subscriber waiting for a
            // selection still gets one, and then closes the screen.
            private void finishActivity() {
                emptyTextView.setVisibility(View.VISIBLE);
                if (isSelectCoupon) {
                    CouponListBean.ResultBodyBean.CouponlistBean data = new CouponListBean.ResultBodyBean.CouponlistBean();
                    data.setCouponName("无可用优惠券");
                    EventBus.getDefault().post(data);
                    finish();
                }
            }
        });
    }

    private void refreshCouponList(ArrayList<CouponListBean.ResultBodyBean.CouponlistBean> couponList) {

        // An empty list only shows the empty view; no adapter is attached.
        if (couponList.size() <= 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            // The cancel button appears only in select mode and only when there is at least one
            // coupon.
            if (isSelectCoupon) {
                cancelCouponBtn.setVisibility(View.VISIBLE);
            }
            ArrayList<CouponListBean.ResultBodyBean.CouponlistBean> usableList = new ArrayList<>();
            ArrayList<CouponListBean.ResultBodyBean.CouponlistBean> notUsableList = new ArrayList<>();
            for (CouponListBean.ResultBodyBean.CouponlistBean data : couponList) {
                // Any outmoded value other than exactly "usable" puts the coupon in the unusable
                // section.
                if (data.getOutmoded().equals("usable")) {
                    usableList.add(data);
                } else {
                    notUsableList.add(data);
                }
            }

            // Example: two usable coupons and one unusable one give five rows: [title, c1, c2,
            // title, c3]. A section with no coupons gets no title.
            if (usableList.size() > 0) {
                couponListDatas.add("可用优惠券");
                couponListDatas.addAll(usableList);
            }
            if (notUsableList.size() > 0) {
                couponListDatas.add("不可用优惠券");
                couponListDatas.addAll(notUsableList);
            }


            // A new adapter and layout manager are built on every successful load.
            final CouponListAdapter adapter = new CouponListAdapter(context, couponListDatas);
            // A single span with vertical scrolling turned off, so the RecyclerView does not
            // scroll by itself inside the pull-to-refresh CustomScrollView.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            couponRecyclerV.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Title rows span the full span count, and other rows take one span. With a
                    // span count of 1 both already fill the width, so this only matters if the
                    // count is raised.
                    int type = adapter.getItemViewType(position);
                    if (type == CouponListAdapter.ITEM_TYPE.ITEM_TYPE_TITLE.ordinal()) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            couponRecyclerV.setAdapter(adapter);
            adapter.setOnItemClickListener(new CouponListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, CouponListBean.ResultBodyBean.CouponlistBean data, int position) {
                    // Select mode posts the tapped coupon itself and closes the screen.
                    if (isSelectCoupon) {
                        EventBus.getDefault().post(data);
                        finish();
                    } else {   //查看详情
                        Intent intent = new Intent(mContext, CouponDetailActivity.class);
                        // Passed under "couponId", the key CouponDetailActivity reads.
                        intent.putExtra("couponId", data.getId());
                        startActivity(intent);
                    }
                }
            });
        }
    }


    @Subscribe
    public void couponSelect(CouponListBean.ResultBodyBean.CouponlistBean data) {

    }


    @OnClick({R.id.coupon_cancelCouponBtn, R.id.layout_noNetView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coupon_cancelCouponBtn: {
                // A cancel posts a bean carrying only the "not selected" name, so the receiver can
                // tell a cancel apart from a real pick.
                CouponListBean.ResultBodyBean.CouponlistBean data = new CouponListBean.ResultBodyBean.CouponlistBean();
                data.setCouponName("未选择优惠券");
                EventBus.getDefault().post(data);
                finish();
                break;
            }
            case R.id.layout_noNetView: {
                // Retrying from the no-network view repeats the request with the same parameters.
                showWaiting(true);
                getCouponList();
                break;
            }
        }
    }
}
