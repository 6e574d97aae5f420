/*
 * Shows the paged customer reviews of one goods item, fetched from the server, in a
 * pull-to-refresh list. Once the view is created, the goods id is read from the fragment
 * arguments, the list and its adapter are built, and a connectivity receiver is registered. Each
 * report that the network is connected loads the first page again. Pull-down reloads from offset
 * 0, and pull-up continues from tempStart, which every request moves on by limit. A background
 * task runs each GET, and on the main thread a first page replaces the shared goodsjudgeArray
 * while later pages are appended to it.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.found.adapter.GoodsJudgeListAdapter;
import com.fenlavel.eldercare.found.data.GoodsJudgeListData;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

import okhttp3.Headers;

public class GoodsJudgeFragment extends BaseFragment {
    private PullToRefreshListView judgeListV;
    private ArrayList<GoodsJudgeListData> goodsjudgeArray;
    private GoodsJudgeListAdapter adapter;
    /**
     * Taken from the "data" argument and put into the URL of every review request.
     */
    private String goodsId = "";
    /**
     * Offset of the next page for pull-up. Each request sets it to its own start plus limit when
     * it is sent, so after the first page it is 0 + 10 = 10, and after one pull-up it is 20.
     */
    private int tempStart = 0;
    private int limit =10;
    /**
     * Kept current by the connectivity listener. onPostExecute reads it to choose the list mode
     * after a failed request.
     */
    private boolean isNetConnected;
    private boolean isMobileConnected;
    private boolean isWifiConnected;
    private ConnectionChangeReceiver connectionChangeReceiver;


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.shopgoods_detail_judgefragment);
        // Needs an arguments bundle; without one this call would throw.
        goodsId = getArguments().getString("data");
        // Must run before initNetChange, because the listener's reload uses judgeListV and the
        // adapter.
        initView();
        initNetChange();
    }

    private void initView() {
        noNetView = findViewById(R.id.layout_noNetView);
        judgeListV = (PullToRefreshListView) findViewById(R.id.shopgoodsdetail_judgefragment_alljudge_judgeList);
        initListV();
        initJudgeList();
    }

    private void initData() {
        showWaiting(true);
        int start = 0;
        // A first load of 10 items leaves tempStart at 10, so the next pull-up asks for items from
        // offset 10.
        tempStart = start + limit;
        new judgeInfoAsync().execute("" + start, "" + limit, goodsId);
    }

    private void initNetChange() {
        isNetConnected = OkHttpUtil.isNetworkConnected(getActivity());
        // This initial check only passes the state to isNet. Loading happens in the listener
        // below.
        isNet(isNetConnected);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionChangeReceiver, filter);

        // Every report of a connected network reloads the first page. A disconnect report only
        // updates the three flags.
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean netConnected, boolean wifiConnected, boolean mobileConnected) {
                isNetConnected = netConnected;
                isMobileConnected = mobileConnected;
                isWifiConnected = wifiConnected;
                if (netConnected == true) {
                    initData();
                    isNet(true);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initListV() {
        TextView emptyTextView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyTextView.setText("暂无评价");
        judgeListV.setEmptyView(emptyTextView);
        // BOTH allows pull-down refresh and pull-up load. onPostExecute sets the mode again after
        // each request.
        judgeListV.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = judgeListV.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        startLabels.setReleaseLabel("放开刷新");// 下拉到一定距离时，显示的提示
        startLabels.setRefreshingLabel("正在刷新");// 刷新时
        ILoadingLayout endLabels = judgeListV.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setReleaseLabel("放开加载");// 上拉到一定距离时，显示的提示
        endLabels.setRefreshingLabel("正在加载");// 加载时
        judgeListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The loaded reviews stay until the first page arrives and replaces them.
                int start = 0;
                // This local shadows the field and copies its value.
                int limit = GoodsJudgeFragment.this.limit;
                tempStart = start + limit;
                new judgeInfoAsync().execute("" + start, "" + limit, goodsId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Continues where the last request stopped rather than at the number of items
                // shown.
                int start = tempStart;
                int limit = GoodsJudgeFragment.this.limit;
                tempStart = start + limit;
                new judgeInfoAsync().execute("" + start, "" + limit, goodsId);
            }
        });
    }

    private void initJudgeList() {
        goodsjudgeArray = new ArrayList<>();
        adapter = new GoodsJudgeListAdapter(getActivity(), goodsjudgeArray);
        judgeListV.setAdapter(adapter);
    }

    /**
     * Parameters are start, limit and goods id, in that order, all as strings.
     */
    private class judgeInfoAsync extends AsyncTask<String, Void, JSONObject> {

        private boolean firstPage;

        @Override
        protected JSONObject doInBackground(String... params) {
            // A first page is recognised by the start string alone. initData and pull-down both
            // send "0".
            firstPage = "0".equals(params[0]);
            String url = UrlConfig.FOUND_SHOP_GOODSJUDGEINFO.replace("@start@", params[0])
                    .replace("@limit@", params[1])
                    .replace("@goods_id@", params[2]);
            System.out.println("url:" + url);
            // The user token travels as a request header, not in the URL.
            Headers headers = new Headers.Builder().add("userToken", userToken).build();
            OkHttpData result = OkHttpUtil.okHttpGet(url, headers);
            JSONObject resultBody = null;
            if (result != null) {
                try {
                    // Only result code "0" gives a body. Any other code, a null result or an
                    // exception returns null, which onPostExecute treats as a failure.
                    if (result.getResultCode().equals("0")) {
                        resultBody = result.getResultBody();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultBody;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            new FinishRefresh(judgeListV).execute();
            if (result != null) {
                // A first page (a reconnect or a pull-down) replaces the loaded reviews.
                if (firstPage) {
                    goodsjudgeArray.clear();
                    adapter.notifyDataSetChanged();
                }
                refreshJudgeList(result.getJSONArray("evallist"));
                // After a success the refresh indicator is closed one second later, and pull-up is
                // enabled again.
                judgeListV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        judgeListV.onRefreshComplete();
                        judgeListV.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }, 1000);
            } else if (isNetConnected) {
                judgeListV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        judgeListV.onRefreshComplete();
                        judgeListV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }, 1000);
            }
            isNet(isNetConnected);
            showWaiting(false);
        }
    }

    /**
     * Appends to the list and never clears it. A null array leaves the list and the adapter
     * unchanged.
     */
    private void refreshJudgeList(JSONArray judgeArray) {
        if (judgeArray != null) {
            for (int i = 0; i < judgeArray.size(); i++) {
                JSONObject temp = judgeArray.getJSONObject(i);
                // This local shadows the field and holds the id of the reviewed item.
                String goodsId = temp.getString("goodsId");
                // fastjson's getDoubleValue and getLongValue give 0 when the key is missing, so an
                // absent score or date shows as 0.
                double score = temp.getDoubleValue("score");
                String remark = temp.getString("remark");
                String userName = temp.getString("userName");
                long evalDate = temp.getLongValue("evalDate");
                goodsjudgeArray.add(new GoodsJudgeListData(goodsId, score, remark, userName, evalDate));
            }
            // One notify after the loop redraws the list once for the whole page.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it must be unregistered there. The null
        // check covers a view that was never created.
        if (connectionChangeReceiver != null) {
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }
}
