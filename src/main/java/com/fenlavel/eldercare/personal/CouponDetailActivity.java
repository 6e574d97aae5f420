/*
 * Shows one coupon's name, value, validity period and description, fetched by the id passed in the
 * "couponId" extra. initData reads the id and calls getCouponDetail, whose RetrofitCallback passes
 * the detail bean to refreshView. The limit button opens CouponLimitActivity with the same id, and
 * the no-network view repeats the fetch. The detail reuses the bean class of the coupon list rows.
 */
package com.fenlavel.eldercare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.CouponDetailBean;
import com.fenlavel.eldercare.network.bean.CouponListBean;
import com.fenlavel.eldercare.network.service.PInfoService;

import retrofit2.Call;

/**
 * 优惠券详情
 */

public class CouponDetailActivity extends BaseActivity {

    @BindView(R.id.coupondetail_nameTv)
    TextView nameTv;
    @BindView(R.id.coupondetail_valueTv)
    TextView valueTv;
    @BindView(R.id.coupondetail_limitTimeTv)
    TextView limitTimeTv;
    @BindView(R.id.coupondetail_describeTv)
    TextView describeTv;
    @BindView(R.id.coupondetail_limitBtn)
    TextView limitBtn;

    /**
     * Kept as a field so the retry and the limit button reuse it; it is null if the extra is
     * absent.
     */
    private String couponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupondetail);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initToolbar("详情");
        initNoNetView();

    }

    private void initData() {
        couponId = getIntent().getStringExtra("couponId");
        isNet(isNetConnected);
        showWaiting(true);
        getCouponDetail(couponId);
    }


    private void getCouponDetail(String couponId) {
        Call<CouponDetailBean> call = PInfoService.getCouponDetail(userToken, couponId);
        // Only the parsed-body onResponse of RetrofitCallback is overridden here.
        call.enqueue(new RetrofitCallback<CouponDetailBean>(mContext) {
            @Override
            public void onResponse(Call<CouponDetailBean> call, CouponDetailBean couponDetailBean) {
                showWaiting(false);
                CouponDetailBean.ResultBodyBean resultBodyBean = couponDetailBean.getResultBody();
                // A null result body or a null detail leaves the views unchanged.
                if (resultBodyBean != null) {
                    CouponListBean.ResultBodyBean.CouponlistBean couponBean = resultBodyBean.getDetail();
                    refreshView(couponBean);
                }
            }
        });

    }

    private void refreshView(CouponListBean.ResultBodyBean.CouponlistBean data) {

        if (data != null) {
            String name = data.getCouponName();
            String description = data.getDescription();
            String startDate = data.getStartDate();
            String endDate = data.getEndDate();
            data.getLimitAmonut();
            double worth = data.getWorth();
            data.getOutmoded();
            nameTv.setText(name);
            // The worth is a double, so concatenation prints a decimal: a worth of 50 displays as
            // "50.0" followed by the voucher suffix.
            valueTv.setText(worth + "元代金券");
            // Shows the period as start~end; a null date is printed as the text null by string
            // concatenation.
            limitTimeTv.setText("使用期限: " + startDate + "~" + endDate);
            describeTv.setText(description);
        }
    }


    @OnClick({R.id.coupondetail_limitBtn, R.id.layout_noNetView})
    public void onClick(View view) {
        switch (view.getId()) {
            //适用范围
            case R.id.coupondetail_limitBtn: {
                // Forwards the same coupon id under "couponId", the key CouponLimitActivity reads.
                Intent intent = new Intent(mContext, CouponLimitActivity.class);
                intent.putExtra("couponId", couponId);
                startActivity(intent);
                break;
            }
            case R.id.layout_noNetView: {
                isNet(isNetConnected);
                showWaiting(true);
                getCouponDetail(couponId);
                break;
            }
        }
    }
}
