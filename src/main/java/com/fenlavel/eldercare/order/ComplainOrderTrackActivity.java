/*
 * Shows the progress steps of one complaint order in a RecyclerView. onCreate reads the order id
 * from the launching intent and requests the flow entries. It appends them to the list the adapter
 * was built over and then notifies the adapter. The retry button clears the entries, reapplies the
 * network state and requests them again.
 */
package com.fenlavel.eldercare.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.ComplainOrderTrackBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.order.adapter.ComplainTrackAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ComplainOrderTrackActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, which must run after setContentView and before
     * initView uses this view.
     */
    @BindView(R.id.trackRecyclerV) RecyclerView trackRecyclerV;

    private ComplainTrackAdapter trackAdapter;
    private ArrayList<ComplainOrderTrackBean.ResultBodyBean.ComplainFlowBean> trackDatas = new ArrayList<>();
    /**
     * Holds the "orderId" extra. getStringExtra returns null when the extra is absent.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaintrack);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        initNoNetView();
        initToolbar("投诉进度");
        initRecyclerV();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
        }
        showWaiting(true);
        getFlowList(orderId);
    }

    private void initRecyclerV() {
        trackRecyclerV.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built over trackDatas, which getFlowList appends to before notifying.
        trackAdapter = new ComplainTrackAdapter(mContext, trackDatas);
        trackRecyclerV.setAdapter(trackAdapter);
    }

    private void getFlowList(String orderId) {
        Call<ComplainOrderTrackBean> call = HSerService.getComplainOrderTrack(userToken, orderId);
        call.enqueue(new RetrofitCallback<ComplainOrderTrackBean>(mContext) {
            @Override
            public void onResponse(Call<ComplainOrderTrackBean> call, ComplainOrderTrackBean response) {
                showWaiting(false);
                String resultMsg = response.getResultMsg();
                ComplainOrderTrackBean.ResultBodyBean resultBody = response.getResultBody();
                // A null body only shows the message, and an empty or null flow list leaves the
                // current entries untouched.
                if (resultBody == null) {
                    showToast(resultMsg);
                } else {
                    List<ComplainOrderTrackBean.ResultBodyBean.ComplainFlowBean> flowBeanList = resultBody.getComplainFlow();
                    if (flowBeanList != null && flowBeanList.size() > 0) {
                        trackDatas.addAll(flowBeanList);
                        trackAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @OnClick(R.id.network_again_btn)
    public void onClick() {
        // Entries are cleared first because getFlowList appends, so a retry would otherwise show
        // every step twice.
        trackDatas.clear();
        trackAdapter.notifyDataSetChanged();
        isNet(isNetConnected);
        showWaiting(true);
        getFlowList(orderId);
    }
}
