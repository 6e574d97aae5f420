/*
 * Shows the refund progress of one order. The order number comes from the Intent's "data" extra
 * and is sent with the user's token to the refund process endpoint. The response fills five text
 * views and a list of process nodes. The waiting indicator turned on in initData is turned off in
 * both branches of the response handler.
 */
package com.fenlavel.eldercare.homeserver;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.homeserver.adapter.RefundTrackListAdapter;
import com.fenlavel.eldercare.network.bean.HSerRefundProcessBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import retrofit2.Call;

public class RefundRateActivity extends BaseActivity {

    @BindView(R.id.refundrate_orderIdTv)
    TextView refundrateOrderIdTv;
    @BindView(R.id.refundrate_orderTimeTv)
    TextView refundrateOrderTimeTv;
    @BindView(R.id.refundrate_orderMoneyTv)
    TextView refundrateOrderMoneyTv;
    @BindView(R.id.refundrate_cancelTimeTv)
    TextView refundrateCancelTimeTv;
    @BindView(R.id.refundrate_refundStateTv)
    TextView refundrateRefundStateTv;
    @BindView(R.id.refundrate_processRecyclerView)
    RecyclerView refundrateProcessRecyclerView;

    private String itemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundrate);
        ButterKnife.bind(this);
        initToolbar("退款进度");
        initData();
    }

    private void initData() {
        // Null when the Intent has no "data" extra; it is still sent as the order number.
        itemId = getIntent().getStringExtra("data");
        showWaiting(true);
        getRefundRate(itemId);
    }

    private void getRefundRate(String outTradeNo) {
        Call<HSerRefundProcessBean> call = HSerService.refundProcess(userToken, outTradeNo);
        call.enqueue(new RetrofitCallback<HSerRefundProcessBean>(mContext) {
            @Override
            public void onResponse(Call<HSerRefundProcessBean> call, HSerRefundProcessBean body) {
                HSerRefundProcessBean.ResultBodyBean result_body = body.getResultBody();
                if (result_body != null) {
                    HSerRefundProcessBean.ResultBodyBean.DataBean dataBean = result_body.getData();
                    // The indicator is hidden before the views are filled, so a null data object
                    // still ends the waiting before its toast.
                    showWaiting(false);
                    initRefundRate(dataBean);
                } else {
                    showWaiting(false);
                    DialogUtil.createToast(mContext, "数据错误", false);
                }
            }
        });
    }

    /**
     * A null data object shows an error toast and leaves the views empty.
     */
    private void initRefundRate(HSerRefundProcessBean.ResultBodyBean.DataBean dataBean) {
        if (dataBean == null) {
            DialogUtil.createToast(mContext, "数据错误", false);
            return;
        }
        refundrateOrderIdTv.setText(dataBean.getSerialnumber());
        refundrateOrderTimeTv.setText(dataBean.getOrderTime());
        refundrateOrderMoneyTv.setText(dataBean.getPayCount());
        refundrateCancelTimeTv.setText(dataBean.getCancelTime());
        refundrateRefundStateTv.setText(dataBean.getStatus());
        // Raw cast: the list returned by getNodes must be an ArrayList at runtime, or a
        // ClassCastException is thrown.
        ArrayList<HSerRefundProcessBean.ResultBodyBean.DataBean.NodesBean> nodes = (ArrayList) dataBean.getNodes();
        if (nodes != null) {
            RefundTrackListAdapter adapter = new RefundTrackListAdapter(mContext, nodes);
            refundrateProcessRecyclerView.setAdapter(adapter);
            // RecyclerView lays out rows only when it has both an adapter and a layout manager;
            // with null nodes neither is set and the list stays empty.
            refundrateProcessRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }

    }

}
