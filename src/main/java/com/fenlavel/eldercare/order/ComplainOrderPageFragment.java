/*
 * Shows one page of the user's complaint orders in a pull-to-refresh list, with pull-down
 * reloading from offset 0 and pull-up fetching the next page of `limit` rows. Loading is started
 * by initData, which runs when the connectivity listener reports a connection, on a login event,
 * or on a list-change event. getComplainList is the single request path. Its callback clears or
 * appends `serverListArray`, moves the `tempStart` offset on, and narrows the list mode so pull-up
 * is offered only while full pages keep arriving. A logout event empties the list, and onDestroy
 * unregisters the connectivity receiver registered at view creation.
 */
package com.fenlavel.eldercare.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.EventBus.LoginInBean;
import com.fenlavel.eldercare.EventBus.LogoutBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.base.RefreshMode;
import com.fenlavel.eldercare.base.RetrofitRefreshLoadCallback;
import com.fenlavel.eldercare.homeserver.AllserverActivity;
import com.fenlavel.eldercare.homeserver.adapter.ComplainOrderListAdapter;
import com.fenlavel.eldercare.network.bean.ComplainOrderListBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ComplainOrderPageFragment extends BaseFragment  {
    /**
     * Offset the next pull-up requests. A load at offset s that returns rows sets it to s + limit,
     * so with limit 10 it is 10 after the first page and 20 after the second. Pull-down and
     * initData reset it to limit before reloading.
     */
    private int tempStart = 0;
    /**
     * Page size, sent with every request and compared with the returned row count to decide
     * whether more pages are expected.
     */
    private int limit = 10;
    private int order = 1;
    private String showType = "ourOrder";

    private ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Written by the connectivity listener on each broadcast, and set once at startup from
     * OkHttpUtil.
     */
    private boolean isNetConnected = false;
    private boolean isWifiConnected = false;
    private boolean isMobileConnected = false;

    private View emptyView;
    private PullToRefreshListView serverListV; //显示服务列表
    private ComplainOrderListAdapter adapter;
    /**
     * Backing rows of the list adapter. It is changed in place by clear and addAll, followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean> serverListArray = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order_hserver_pagelayout);

        initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without a "showType" key sets this to null, replacing the default.
            showType = bundle.getString("showType");
        }

        // No request is sent here. The first page is loaded from the connectivity listener, the
        // login event or the data-change event.
        initNetChange();
    }

    @SuppressLint("InflateParams")
    private void initView(){
        noNetView = findViewById(R.id.layout_noNetView);
        // Inflated without a parent, hence the lint suppression. It becomes the list's empty view
        // and shows whenever the adapter has no rows.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_opera_layout, null);
        Button operaBtn = (Button) emptyView.findViewById(R.id.empty_opera_operaBtn);
        operaBtn.setText("立即预约");
        operaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AllserverActivity.class));
            }
        });
        serverListV = (PullToRefreshListView) findViewById(R.id.hserverorder_page_serverList);

        initServListV();
        initScrollTop(serverListV.getRefreshableView());
    }

    private void initServListV() {
        serverListV.setEmptyView(emptyView);
        // Both directions start enabled. Responses narrow this to PULL_FROM_START once no further
        // page is expected.
        serverListV.setMode(PullToRefreshBase.Mode.BOTH);
        // The flag pair picks which loading layout the labels apply to: (true, false) is the
        // pull-down header and (false, true) is the pull-up footer.
        ILoadingLayout startLabels = serverListV.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setReleaseLabel("放开刷新");
        startLabels.setRefreshingLabel("正在刷新");
        ILoadingLayout endLabels = serverListV.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setReleaseLabel("放开加载");
        endLabels.setRefreshingLabel("正在加载");
        serverListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the offset before the reload returns lets onResponse discard pull-ups
                // that are still in flight for the older pages.
                tempStart = 0 + limit;
                getComplainList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                int start = tempStart;
                // The offset advances only once the page has arrived, so a failed pull-up asks for
                // the same page again.
                getComplainList(start);
            }
        });
        serverListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row through the parent's adapter, so any header rows the list view
                // adds are counted in the position.
                ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean data = (ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), ComplainOrderDetailActivity.class);
                intent.putExtra("orderId", data.getId());
                startActivity(intent);
            }
        });
        // Built over serverListArray, so filling that list and notifying is how rows reach the
        // screen.
        adapter = new ComplainOrderListAdapter(getActivity(), serverListArray);
        adapter.setOperaClickListener(new ComplainOrderListAdapter.OnInsideOperaClickListener() {
            @Override
            public void pay(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean bean) {

            }

            @Override
            public void track(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean bean) {
                // Passes the row id under "orderId", the extra that ComplainOrderTrackActivity
                // reads.
                Intent intent = new Intent(getActivity(), ComplainOrderTrackActivity.class);
                intent.putExtra("orderId", bean.getId());
                startActivity(intent);
            }

            @Override
            public void eval(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean bean) {

            }

            @Override
            public void refund(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean bean) {

            }

            @Override
            public void delete(ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean bean) {

            }
        });
        serverListV.setAdapter(adapter);
    }

    private void initData() {
        // Nothing is requested while logged out. Otherwise the list reloads from offset 0 with the
        // waiting indicator shown.
        if (isLogin) {
            tempStart = 0 + limit;
            showWaiting(true);
            getComplainList(0);
        }
    }

    //检查网络情况显示，隐藏子view
    private void initNetChange(){
        // Initial state, applied through isNet before any broadcast arrives.
        isNetConnected = OkHttpUtil.isNetworkConnected(getActivity());
        this.isNet(isNetConnected);

        // 动态注册广播接收器
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        // Registered on the hosting activity. onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(connectionChangeReceiver, intentFilter);
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isConnected, boolean isWifi, boolean isMobile) {
                isNetConnected = isConnected;
                isMobileConnected = isMobile;
                isWifiConnected = isWifi;
                // A disconnect only records the flags. A reconnect reloads the first page and
                // calls isNet(true).
                if(isConnected){
                    initData();
                    isNet(true);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void loginInDo(LoginInBean loginInBean){
        // Logging in reloads the first page.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void LogoutDo(LogoutBean logoutBean){
        // Clears the rows without sending a request, so the list falls back to its empty view.
        serverListArray.clear();
        adapter.notifyDataSetChanged();
    }


    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean){
        System.out.println("刷新列表 : recevie");
        // Any posted change to the home-service orders triggers a reload from offset 0.
        initData();
    }

    //加入数据
    private void refreshComplainList(List<ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean> array){
        // Only appends. For offset 0, onResponse clears the list before calling this.
        serverListArray.addAll(array);
    }

    private void getComplainList(final int start){
        // Requests `limit` rows starting at `start` with the current user token.
        Call<ComplainOrderListBean> call = HSerService.getComplainOrderList(userToken,start,limit);
        call.enqueue(new RetrofitRefreshLoadCallback<ComplainOrderListBean>(getActivity()) {
            @Override
            public void onResponse(Call<ComplainOrderListBean> call, ComplainOrderListBean response) {
                // A pull-up whose offset a reload has reset since it was sent is dropped.
                if (start != 0 && start != tempStart) {
                    return;
                }
                showWaiting(false);
                // Offset 0 means a fresh load. The list is cleared when its response arrives, so
                // the response can always append.
                if (start == 0) {
                    serverListArray.clear();
                }
                ComplainOrderListBean.ResultBodyBean resultBody=response.getResultBody();
                String resultMsg = response.getResultMsg();
                // With no body, the message is shown and pull-up is disabled. On a fresh load the
                // just-cleared list stays empty.
                if(resultBody==null){
                    showToast(resultMsg);
                    RefreshMode.modeSet(serverListV, PullToRefreshBase.Mode.PULL_FROM_START);
                    adapter.notifyDataSetChanged();
                }else{
                    List<ComplainOrderListBean.ResultBodyBean.ComplainOrdersBean> array = resultBody.getComplainOrders();
                    PullToRefreshBase.Mode mode;
                    if(array!=null&&array.size()>0){
                        // A short page means the end is reached. For example, 7 rows with limit 10
                        // leaves only pull-down, while exactly 10 rows keeps pull-up enabled.
                        if(array.size()<limit){
                            mode = PullToRefreshBase.Mode.PULL_FROM_START;
                        }else{
                            mode = PullToRefreshBase.Mode.BOTH;
                        }
                        refreshComplainList(array);
                        // The offset moves only when rows arrive, so an empty page leaves it
                        // unchanged.
                        tempStart = start + limit;
                    }else{
                        mode = PullToRefreshBase.Mode.PULL_FROM_START;
                    }
                    RefreshMode.modeSet(serverListV, mode);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRefreshMode(PullToRefreshBase.Mode mode) {
                showWaiting(false);
                RefreshMode.modeSet(serverListV, mode);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销网络广播接收器
        if(connectionChangeReceiver != null){
            // Needed because the receiver was registered on the activity, which outlives this
            // fragment's view.
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }


}
