/*
 * Shows the service recipients that the server returns for the "order" module in a pull-to-refresh
 * list, and lets the user pick one when the activity is started with a "flag" string extra.
 * onCreate reads that extra, builds the list and starts the first load. getElderList queues the
 * request, and its callback hands any non-empty result to refreshAddrList, which appends to
 * mAddressDatas, the list the adapter reads. A pull clears that list before reloading. In
 * selection mode a tapped row is posted on the default EventBus and the activity finishes.
 */
package com.fenlavel.eldercare.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.bean.ElderListBean.ResultBodyBean.CustomerlistBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.personal.adapter.HServAddrListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

//用过的服务对象
public class UsedHServAddrActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mAddrListV;
    /**
     * The adapter is built on this same list object, which is only cleared and appended to, never
     * replaced, so notifyDataSetChanged is enough to show changes.
     */
    private ArrayList<CustomerlistBean> mAddressDatas = new ArrayList<>();
    private Intent intent;
    private boolean isSelectAddr = false;
    private HServAddrListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usedhservaddress);
        intent =getIntent();
        // Any non-null "flag" value, even an empty string, turns on selection mode.
        isSelectAddr =intent.getStringExtra("flag")!=null;
        initView();
        initData();
    }

    private void initView() {
        initToolbar("服务对象");
        noNetView = findViewById(R.id.layout_noNetView);
        mAddrListV = (PullToRefreshListView) findViewById(R.id.usedaddr_addrListV);
        initListV();
    }
    @SuppressLint("InflateParams")
    private void initListV() {

        TextView empty= (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout,null);
        empty.setText("一个服务对象都没有");
        mAddrListV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAddrListV.setEmptyView(empty);
        ILoadingLayout layout =mAddrListV.getLoadingLayoutProxy();
        layout.setPullLabel("下拉刷新");
        layout.setReleaseLabel("放开刷新");
        layout.setRefreshingLabel("正在刷新");
        mAdapter =new HServAddrListAdapter(mAddressDatas,this);
        mAddrListV.setAdapter(mAdapter);
        mAddrListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is looked up through the adapter the list view actually uses, not by
                // indexing mAddressDatas directly.
                CustomerlistBean data = (CustomerlistBean) parent.getAdapter().getItem(position);
                // Outside selection mode a tap does nothing.
                if(isSelectAddr){
                    EventBus.getDefault().post(data);
                    finish();
                }
            }
        });
        mAddrListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying first empties the rows (showing the empty view), because
                // getElderList only appends and would otherwise duplicate every entry.
                mAddressDatas.clear();
                mAdapter.notifyDataSetChanged();
                getElderList();
                // Started right after the request is queued, so it does not wait for the response.
                new FinishRefresh(refreshView).execute();
            }
        });
    }
    //获取用过的服务对象
    private void getElderList() {
        // The request runs asynchronously, and the result arrives in onResponse.
        Call<ElderListBean> call= PInfoService.getElderListByModule(userToken,"order");
        call.enqueue(new RetrofitCallback<ElderListBean>(mContext) {
            @Override
            public void onResponse(Call<ElderListBean> call, ElderListBean body) {
                // Hides the waiting indicator that initData showed; on a pull refresh none was
                // shown.
                showWaiting(false);
                ElderListBean.ResultBodyBean resultBody=body.getResultBody();
                String resultMsg=body.getResultMsg();
                // A missing result body is the failure case, and the server's message is toasted;
                // an empty or null customer list leaves the rows unchanged.
                if(resultBody==null){
                    showToast(resultMsg);
                }else{
                    List<ElderListBean.ResultBodyBean.CustomerlistBean> customerlist = resultBody.getCustomerlist();
                    if(customerlist!=null&&customerlist.size()>0){
                        refreshAddrList(customerlist);
                    }
                }
            }
        });
    }
    //选择行为
    @Subscribe
    public void elderSelect(CustomerlistBean addressData){

    }
    //服务对象列表刷新
    public void refreshAddrList(List<ElderListBean.ResultBodyBean.CustomerlistBean> customerlist){
        // Appends rather than replaces, so callers that reload clear mAddressDatas first.
        mAddressDatas.addAll(customerlist);
        mAdapter.notifyDataSetChanged();
    }


    private void initData() {
        showWaiting(true);
        getElderList();
    }

    @Override
    public void onClick(View v) {
        // Only the no-network view is handled, and a click on it retries the first load.
        switch (v.getId()){
            case R.id.layout_noNetView:
                initData();
                break;
        }
    }

}
