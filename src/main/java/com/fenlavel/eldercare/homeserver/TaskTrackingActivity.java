/*
 * Shows the progress steps of one service order. initData reads the order id from the "data"
 * intent extra, shows the waiting indicator and requests the tracking record with the user's
 * token. The response handler hides the indicator and passes the flow steps to refreshTrackList,
 * which binds them in reverse order to a new TrackingListAdapter. itemId is kept in a field so a
 * click on the no-network view can resend the same request.
 */
package com.fenlavel.eldercare.homeserver;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.homeserver.adapter.TrackingListAdapter;
import com.fenlavel.eldercare.network.bean.HSerTrackingBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import retrofit2.Call;

public class TaskTrackingActivity extends BaseActivity implements View.OnClickListener {

    private ListView trackingListV;
    /**
     * Set once in initData and reused by the onClick retry, so both requests ask for the same
     * order.
     */
    private String itemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasktracking);

        initView();
        initData();
        isNet(isNetConnected);
    }

    //初始化视图
    private void initView() {
        initToolbar("服务跟踪");
        noNetView = findViewById(R.id.layout_noNetView);
        trackingListV = (ListView) findViewById(R.id.tasktracking_listView);
    }

    //初始化数据
    private void initData() {
        itemId = getIntent().getStringExtra("data");
        showWaiting(true);
        getTracking(itemId);
    }

    //刷新流程跟踪列表
    private void refreshTrackList(ArrayList<HSerTrackingBean.ResultBodyBean.FlowBean> flow) {
        // A null or empty flow only raises a toast, and any adapter already set stays in place.
        if (flow != null && flow.size() > 0) {
            ArrayList<HSerTrackingBean.ResultBodyBean.FlowBean> beans = new ArrayList<>();
            // Copies the steps back to front, so a flow of [A, B, C] is shown as C, B, A.
            for (int i = flow.size() - 1; i >= 0; i--) {
                beans.add(flow.get(i));
            }
            TrackingListAdapter adapter = new TrackingListAdapter(mContext, beans);
            trackingListV.setAdapter(adapter);
        } else {
            DialogUtil.createToast(mContext, "数据异常", false);
        }
    }

    //获取服务流程跟踪信息
    private void getTracking(String itemId) {
        Call<HSerTrackingBean> call = HSerService.getHSerTracking(userToken, itemId);
        call.enqueue(new RetrofitCallback<HSerTrackingBean>(mContext) {
            @Override
            public void onResponse(Call<HSerTrackingBean> call, HSerTrackingBean body) {
                HSerTrackingBean.ResultBodyBean resultBody = body.getResultBody();
                // Runs before the null check, so a response without a result body still clears the
                // indicator but leaves the list as it was.
                showWaiting(false);
                if (resultBody != null) {
                    ArrayList<HSerTrackingBean.ResultBodyBean.FlowBean> flow = (ArrayList<HSerTrackingBean.ResultBodyBean.FlowBean>) resultBody.getFlow();
                    refreshTrackList(flow);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_noNetView:
                // Refreshes the network state view first, then resends the request for the stored
                // itemId.
                isNet(isNetConnected);
                getTracking(itemId);
                break;
        }
    }
}
