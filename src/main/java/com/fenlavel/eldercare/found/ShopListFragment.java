/*
 * Shows a paged list of goods for the category passed in the fragment's "type" argument, fetched
 * from the server `limit` items at a time. Loads start from three places: the connectivity
 * listener (each time the network comes up), pull-down (restart at offset 0) and pull-up (continue
 * from `tempStart`). Each load runs a ShopListAsync, which fetches on a background thread and
 * then, on the main thread, parses the goods into `datas`, the list the adapter shows. `tempStart`
 * is advanced by `limit` before each request, so the next pull-up asks for the following page.
 * Tapping an item opens its detail screen.
 */
package com.fenlavel.eldercare.found;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.found.adapter.ShopSortRightListAdapter;
import com.fenlavel.eldercare.found.data.ShopFpageListData;
import com.fenlavel.eldercare.order.view.ChildListView;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

import okhttp3.Headers;

//显示商品列表
public class ShopListFragment extends BaseFragment {

    /**
     * Registered with the activity in initNetChange and unregistered in onDestroy; its callback is
     * the only caller of initData.
     */
    private ConnectionChangeReceiver connectionChangeReceiver;
    private PullToRefreshScrollView refreshLayout;
    /**
     * Page size sent as the request's limit.
     */
    private int limit = 10;
    /**
     * Offset of the next page to request. Example: a pull-down requests start 0 and sets this to
     * 10; the next pull-up requests start 10 and sets it to 20.
     */
    private int tempStart = 0;
    private String type = "";
    private ChildListView goodsListV;
    /**
     * The adapter holds this same list instance, so adding to it and calling notifyDataSetChanged
     * updates the view.
     */
    private ArrayList<ShopFpageListData> datas;
    private ShopSortRightListAdapter shopListAdapter;
    /**
     * Written by the connectivity callback and read in onPostExecute when the no-network view is
     * updated.
     */
    private boolean isNetConnected;//是否链接网络
    private boolean isWifiConnected;//是否是wifi
    private boolean isMobileConnected;//是否3g/4g

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_shoplist);
        // The fragment must be created with an arguments Bundle, and the category read here is
        // used for every later request.
        type = getArguments().getString("type");
        initView();
        // Runs after initView so the refresh layout and list exist before the receiver can trigger
        // a load that touches them.
        initNetChange();
    }

    private void initView() {
        noNetView = this.findViewById(R.id.layout_noNetView);
        //加载下拉刷新布局
        initRefreshLayout();

        goodsListV = (ChildListView) this.findViewById(R.id.shoplist_listView);
        initGoodsList();
        //列表为空时的提示
        TextView view = (TextView) getActivity().getLayoutInflater().
                inflate(R.layout.empty_text_layout, null);
        view.setText("空空的一个商品都没有");
        goodsListV.setEmptyView(view);
        goodsListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopFpageListData data = (ShopFpageListData) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // Passes the item object itself as an extra, so ShopFpageListData must be
                // Serializable or Parcelable.
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
    }


    /**
     * Always loads the first page; the waiting indicator shown here is hidden again in
     * onPostExecute.
     */
    private void initData() {
        showWaiting(true);
        int start = 0;
        tempStart = start + limit;
        // Task parameters are positional strings: category, start offset, limit.
        new ShopListAsync().execute(type, start + "", limit + "");
    }

    private void initNetChange() {
        //网络状态改变监听

        //首先判断现在是否有网络
        isNetConnected = OkHttpUtil.isNetworkConnected(getActivity());
        isNet(isNetConnected);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectionChangeReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionChangeReceiver, filter);

        // The callback acts only on a connected state; a disconnect just records the flags.
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isConnected, boolean isWifi, boolean isMobile) {
                isNetConnected = isConnected;
                isMobileConnected = isMobile;
                isWifiConnected = isWifi;
                if (isNetConnected) {
                    // Every reconnect reloads page one, which onPostExecute treats as a first page
                    // and so clears the list.
                    initData();
                    isNet(true);
                }
            }

        });
    }

    protected void initRefreshLayout() {
        refreshLayout = (PullToRefreshScrollView) this.findViewById(R.id.refresh_layout);
        // BOTH enables pull-down and pull-up; onPostExecute sets the mode again after each
        // request.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        //顶部刷新样式
        ILoadingLayout loadingLayout = refreshLayout.getLoadingLayoutProxy(true, false);
        loadingLayout.setPullLabel("下拉刷新");
        loadingLayout.setReleaseLabel("放开刷新");
        loadingLayout.setRefreshingLabel("正在刷新");
        //底部刷新样式
        ILoadingLayout loadingLayout2 = refreshLayout.getLoadingLayoutProxy(false, true);
        loadingLayout2.setPullLabel("上拉加载");
        loadingLayout2.setReleaseLabel("放开加载");
        loadingLayout2.setRefreshingLabel("正在加载");
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<CustomScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                //刷新重新加载
                int start = 0;
                tempStart = start + limit;
                new ShopListAsync().execute(type, start + "", limit + "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                //加载更多
                int start = tempStart;
                tempStart = start + limit;
                new ShopListAsync().execute(type, start + "", limit + "");
            }
        });
    }

    /**
     * Creates the list and the adapter together so both refer to the same instance.
     */
    public void initGoodsList() {
        datas = new ArrayList<>();
        shopListAdapter = new ShopSortRightListAdapter(getActivity(), datas);
        goodsListV.setAdapter(shopListAdapter);
    }

    /**
     * Appends rather than replaces; clearing for a first page is done by the caller. fastjson's
     * getIntValue and getDoubleValue yield 0 when a key is absent.
     */
    private void refreshGoodsList(JSONArray array) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject temp = array.getJSONObject(i);
            int id = temp.getIntValue("goodsId");
            String name = temp.getString("goodsName");
            String describe = temp.getString("goodsBrief");
            double shopPrice = temp.getDoubleValue("shopPrice");
            double marketPrice = temp.getDoubleValue("marketPrice");
            // The server sends a relative thumbnail path, which is joined to the base URL here.
            String imageUrl = UrlConfig.BASE_URL + temp.getString("goodsThumb");
            datas.add(new ShopFpageListData(id, name, describe, shopPrice, marketPrice, imageUrl));
        }
        shopListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the receiver is only created in initNetChange.
        if (connectionChangeReceiver != null) {
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }

    //异步请求数据
    class ShopListAsync extends AsyncTask<String, Void, JSONObject> {

        /**
         * Set in doInBackground and read in onPostExecute of the same task instance; a new task is
         * created for each request.
         */
        private boolean firstPage;

        @Override
        public JSONObject doInBackground(String... params) {
            // A page counts as first only when its start string is exactly "0".
            firstPage = "0".equals(params[1]);
            String urllist = UrlConfig.FOUND_SHOP_GOODSLIST_BY_TYPE
                    .replace("@categoryId@", params[0]).replace("@start@", params[1])
                    .replace("@limit@", params[2]);
            Headers headers = new Headers.Builder().add("appType", "00").build();
            OkHttpData result = OkHttpUtil.okHttpGet(urllist, headers);
            System.out.println("urllist:" + urllist);
            JSONObject resultBody = null;
            // Only result code "0" counts as success; any other result passes null to
            // onPostExecute.
            if (result != null && result.getResultCode().equals("0")) {
                resultBody = result.getResultBody();
            }
            return resultBody;
        }

        @Override
        public void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                JSONArray goodsList = result.getJSONArray("goodslist");
                // A first page (a reconnect or a pull-down) replaces the loaded goods.
                if (firstPage) {
                    datas.clear();
                }
                refreshGoodsList(goodsList);
                // Waits 1000 ms before ending the refresh animation; a successful load re-enables
                // both pull directions.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }, 1000);
            } else {
                // After a failed load, only pull-down stays enabled until a later successful load
                // restores BOTH.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.onRefreshComplete();
                        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }, 1000);
            }
            // Updates the no-network view from the last state reported, then hides the waiting
            // indicator.
            isNet(isNetConnected);
            showWaiting(false);
        }
    }
}
