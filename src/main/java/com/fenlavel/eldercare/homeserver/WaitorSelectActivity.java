/*
 * Lists the service workers available for one service request and returns the user's choice to
 * other screens through the default EventBus. initData reads the service, customer, date, length,
 * company and address extras, and only requests the list when the first four are non-empty. Each
 * successful response clears the shared data list and refills it, and the adapter built on that
 * same list is told to redraw. Tapping a row posts that worker's bean and closes the screen. The
 * system button instead posts a synthetic bean with id -1, and the detail callback opens
 * WaitorInfoActivity for one worker.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.homeserver.adapter.WaitorListAdapter;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.WaitorListBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class WaitorSelectActivity extends BaseActivity implements View.OnClickListener {

    private Context context = this;
    /**
     * The adapter keeps this list instance, so the code changes it in place with clear and addAll
     * instead of replacing it.
     */
    private ArrayList<WaitorListBean.ResultBodyBean.WaiterlistBean> waitorListDatas = new ArrayList<>();
    private WaitorListAdapter waitorListAdapter = new WaitorListAdapter(context, waitorListDatas);
    private String service_id = "";
    private String customer_id = "";
    private String service_date = "";
    private String service_length = "";
    /**
     * Optional extra: unlike the four checked fields it is not validated and is sent as is, even
     * when null.
     */
    private String companyId = "";

    private String province;
    private String city;
    private String area;
    private String detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waitorselect);

        initView();
        initData();

    }

    //接收传递参数
    private void initData() {
        Intent intent = getIntent();
        service_id = intent.getStringExtra("service_id");
        customer_id = intent.getStringExtra("customer_id");
        service_date = intent.getStringExtra("service_date");
        service_length = intent.getStringExtra("service_length");
        companyId = intent.getStringExtra("companyId");

        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        area = intent.getStringExtra("area");
        detail = intent.getStringExtra("detail");

        // Any null or empty value among these four raises a toast, and no request is sent. The
        // list then stays empty and shows the empty view.
        if (service_id == null || service_id.isEmpty() || customer_id == null || customer_id.isEmpty() || service_date == null || service_date.isEmpty() || service_length == null || service_length.isEmpty()) {
            DialogUtil.createToast(context, "参数不完整", false);
        } else {
            getWaitorList();
        }
    }

    //初始化视图
    private void initView() {
        initToolbar("服务人员列表");
        noNetView = findViewById(R.id.layout_noNetView);

        Button systemBtn = (Button) findViewById(R.id.waitorselect_systemBtn);
        assert systemBtn != null;
        systemBtn.setOnClickListener(this);

        PullToRefreshListView waitorListV = (PullToRefreshListView) findViewById(R.id.waitorselect_waitorListV);
        assert waitorListV != null;
        // Refresh can be triggered only by pulling down from the top. There is no pull-up loading
        // of more items.
        waitorListV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout loadingLayoutProxy = waitorListV.getLoadingLayoutProxy();
        loadingLayoutProxy.setPullLabel("下拉刷新");
        loadingLayoutProxy.setReleaseLabel("放开刷新");
        loadingLayoutProxy.setRefreshingLabel("正在刷新");

        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyView.setText("一个服务人员都没有");
        // Shown by the list whenever the adapter has no items, whether from an empty result or a
        // failed request.
        waitorListV.setEmptyView(emptyView);

        waitorListV.setAdapter(waitorListAdapter);

        waitorListAdapter.setOnDetailClickListener(new WaitorListAdapter.onDetailClickListener() {
            @Override
            public void onDetailClick(String waitorId, String companyId) {
                Intent intent = new Intent(context, WaitorInfoActivity.class);
                intent.putExtra("waitorId", waitorId);
                intent.putExtra("companyId", companyId);
                WaitorSelectActivity.this.startActivity(intent);
            }
        });

        waitorListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getWaitorList();
                // FinishRefresh is started right after the request is queued and does not wait for
                // the response.
                new FinishRefresh(refreshView).execute();
            }
        });

        waitorListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are taken through the parent's adapter, so position is resolved by the
                // view that was actually tapped.
                WaitorListBean.ResultBodyBean.WaiterlistBean data = (WaitorListBean.ResultBodyBean.WaiterlistBean) parent.getAdapter().getItem(position);
                // Posts the chosen bean to any subscriber of this type, then closes the screen, so
                // the result goes back without setResult.
                EventBus.getDefault().post(data);
                finish();
            }
        });
    }

    //打印选择的服务人员
    @Subscribe
    public void waitorSelect(WaitorListBean.ResultBodyBean.WaiterlistBean data) {
        // Subscriber for the same bean type that the row and system-button clicks post. It only
        // prints the chosen name.
        System.out.println("发送服务人员信息: " + data.getName());
    }

    //刷新服务人员列表
    private void refreshWaitorList(ArrayList<WaitorListBean.ResultBodyBean.WaiterlistBean> waitorlist) {
        if (waitorlist != null) {
            // Appends to the list that was just cleared in onResponse, so each response replaces
            // the previous contents. A null list leaves the cleared data in place and skips
            // notifyDataSetChanged.
            waitorListDatas.addAll(waitorlist);
            waitorListAdapter.notifyDataSetChanged();
        }
    }

    //获取服务人员列表
    private void getWaitorList() {
        // The address fields may be null when their extras were absent. The empty string is passed
        // as the argument in that position on every call.
        Call<WaitorListBean> call = HSerService.getWaitorList(userToken, service_id, customer_id, service_date, service_length, companyId, "", province, city, area);
        call.enqueue(new retrofit2.Callback<WaitorListBean>() {
            @Override
            public void onResponse(Call<WaitorListBean> call, Response<WaitorListBean> response) {
                if (response.isSuccessful()) {
                    // Clears the list on any HTTP success, before the body and resultCode are
                    // checked.
                    waitorListDatas.clear();
                    WaitorListBean body = response.body();

                    if (body == null) {
                        DialogUtil.createToast(context, "数据访问失败", false);
                        return;
                    }

                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();
                    WaitorListBean.ResultBodyBean resultBody = body.getResultBody();

                    // Either a nonzero resultCode or a missing body is treated as failure.
                    // resultCode must not be null, because equals is called on it first.
                    if (!resultCode.equals("0") || resultBody == null) {
                        // No toast is shown for the token-invalid code. Any other code shows the
                        // server's resultMsg.
                        if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                            DialogUtil.createToast(mContext, resultMsg, false);
                        }
                        return;
                    }

                    ArrayList<WaitorListBean.ResultBodyBean.WaiterlistBean> waiterlist = (ArrayList<WaitorListBean.ResultBodyBean.WaiterlistBean>) resultBody.getWaiterlist();
                    refreshWaitorList(waiterlist);
                } else {
                    DialogUtil.createToast(context, "数据访问失败", false);
                }

                // Reached only on non-2xx statuses and on successful parses. The early returns
                // above skip this network-state refresh.
                isNet(isNetConnected);
            }

            @Override
            public void onFailure(Call<WaitorListBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(context, "服务器访问失败请稍后重试", false);
                isNet(isNetConnected);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.waitorselect_systemBtn:
                // A synthetic choice: id -1 and a fixed name let subscribers tell the system
                // recommendation apart from a real worker's bean.
                WaitorListBean.ResultBodyBean.WaiterlistBean data = new WaitorListBean.ResultBodyBean.WaiterlistBean();
                data.setId(-1);
                data.setName("系统智能推荐");
                EventBus.getDefault().post(data);
                finish();
                break;
            case R.id.layout_noNetView:
                getWaitorList();
                break;
        }
    }
}
