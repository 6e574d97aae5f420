/*
 * Shows which companies and services a coupon applies to, as an expandable list with one group per
 * company and that company's services as its children. initView creates the adapter once over
 * groupList and childList. getCouponLimit, started by initData and by the no-network retry with
 * the "couponId" extra, passes the company list to refreshView, which appends to both lists in
 * step and notifies the adapter.
 */
package com.fenlavel.eldercare.personal;

import android.os.Bundle;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.network.bean.CouponLimitBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.personal.adapter.CouponLimitExAdapter;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 优惠券可以使用范围
 */

public class CouponLimitActivity extends BaseActivity {

    @BindView(R.id.couponlimit_expandListV)
    ExpandableListView expandListV;

    private CouponLimitExAdapter adapter;
    /**
     * Index-paired with childList: childList.get(i) holds the services for groupList.get(i), so
     * both must always grow together.
     */
    private ArrayList<CouponLimitBean.ResultBodyBean.CompanyListBean> groupList = new ArrayList<>();
    private ArrayList<ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean>> childList = new ArrayList<>();

    private String couponId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couponlimit);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initToolbar("使用范围");
        initNoNetView();
        // A null indicator removes the default expand arrow from group rows.
        expandListV.setGroupIndicator(null);
        // refreshView appends to the two lists passed here and then notifies this adapter.
        adapter = new CouponLimitExAdapter(this, groupList, childList);
        expandListV.setAdapter(adapter);
    }

    private void initData() {
        isNet(isNetConnected);
        couponId = getIntent().getStringExtra("couponId");
        showWaiting(true);
        getCouponLimit(couponId);
    }

    private void getCouponLimit(String couponId) {
        Call<CouponLimitBean> call = PInfoService.getCouponLimit(userToken, couponId);
        call.enqueue(new RetrofitCallback<CouponLimitBean>(mContext) {
            @Override
            public void onResponse(Call<CouponLimitBean> call, CouponLimitBean couponLimitBean) {
                showWaiting(false);
                CouponLimitBean.ResultBodyBean resultBodyBean = couponLimitBean.getResultBody();
                if (resultBodyBean != null) {
                    ArrayList<CouponLimitBean.ResultBodyBean.CompanyListBean> couponList = (ArrayList<CouponLimitBean.ResultBodyBean.CompanyListBean>) resultBodyBean.getCompanyList();
                    refreshView(couponList);
                }
            }
        });
    }

    private void refreshView(ArrayList<CouponLimitBean.ResultBodyBean.CompanyListBean> couponList) {
        // A null or empty company list changes nothing and sends no notification.
        if (couponList != null && couponList.size() > 0) {
            for (CouponLimitBean.ResultBodyBean.CompanyListBean companyListBean : couponList) {
                groupList.add(companyListBean);
                ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean> serviceList = (ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean>) companyListBean.getServiceList();
                // A company whose service list is null still adds a group, with an empty child
                // entry.
                if (serviceList != null) {
                    childList.add(serviceList);
                } else {
                    childList.add(new ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean>());
                }
            }
            // One notification after every group is appended. Example: companies with three
            // services and with a null list give two groups, with child lists of sizes 3 and 0.
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.layout_noNetView)
    public void onClick() {
        // Retry repeats the network check and the request with the same coupon id.
        isNet(isNetConnected);
        showWaiting(true);
        getCouponLimit(couponId);
    }
}
