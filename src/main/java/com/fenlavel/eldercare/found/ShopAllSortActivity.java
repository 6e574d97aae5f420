/*
 * Shows every product category in a five-column grid under a pull-to-refresh view. ShopSortAsync
 * requests the first 100 categories without a user token; on success refreshGridV rebuilds the
 * list and attaches a new adapter. Tapping a cell opens ShopListActivity with that category's name
 * and id. Pulling down or calling onClick repeats the request.
 */
package com.fenlavel.eldercare.found;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.base.DividerGridItemDecoration;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.found.adapter.ShopSortRecyclerAdapter;
import com.fenlavel.eldercare.found.data.ShopSortData;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

/**
 * 商城全部分类界面
 */
public class ShopAllSortActivity extends BaseActivity{

    private RecyclerView sortRecyclerV;

    private ArrayList<ShopSortData> sortDatas;

    private PullToRefreshScrollView refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopallsort);
        // initView runs first because it creates the layout manager, decoration and refresh
        // listener the loaded data relies on.
        initView();
        initData();
    }

    private void initView() {
        initToolbar("全部分类");
        noNetView = findViewById(R.id.layout_noNetView);
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        sortRecyclerV = (RecyclerView) findViewById(R.id.shopallsort_sortRecyclerV);

        initGridV();
    }

    private void initData() {
        showWaiting(true);
        new ShopSortAsync().execute();
    }

    private void initGridV() {
        // The grid never scrolls vertically itself; with 5 columns, 100 categories take 20 rows.
        sortRecyclerV.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        sortRecyclerV.addItemDecoration(new DividerGridItemDecoration(this));

        //设置刷新控件的效果及类型
        ILoadingLayout startLabels = refreshLayout.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("放开刷新");
        // Labels for pulling from the end are set, but the mode below enables only pulling from
        // the start.
        ILoadingLayout endLabels = refreshLayout.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载");
        endLabels.setRefreshingLabel("正在加载");
        endLabels.setReleaseLabel("放开加载");
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                // The refresh view is handed to FinishRefresh; the category request does not touch
                // it.
                new ShopSortAsync().execute();
                new FinishRefresh(refreshView).execute();

            }
        });

    }

    /**
     * A new list and a new adapter are made on every load, so a refresh replaces the grid instead
     * of appending duplicates.
     */
    private void refreshGridV(JSONArray array) {
        sortDatas = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject tempObject = array.getJSONObject(i);
            String id = tempObject.getString("id");
            String sort_order = tempObject.getString("sort_order");
            String cat_desc = tempObject.getString("cat_desc");
            String icon_url = tempObject.getString("icon_url");
            String cat_name = tempObject.getString("cat_name");
            sortDatas.add(new ShopSortData(id, sort_order, cat_desc, icon_url, cat_name));
        }

        ShopSortRecyclerAdapter sortAdapter = new ShopSortRecyclerAdapter(this, sortDatas);
        sortRecyclerV.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ShopSortData>() {
            @Override
            public void onItemClick(View view, ShopSortData data, int position) {
                Intent intent = new Intent(ShopAllSortActivity.this, ShopListActivity.class);
                intent.putExtra("name", data.getCat_name());
                // The "type" extra carries the category id as a string.
                intent.putExtra("type", data.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * 请求服务端 获取商城商品全部分类
     */
    public class ShopSortAsync extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject resultBody = null;
            // Empty parent id, start 0, limit 100; no headers are sent, so this request carries no
            // user token.
            String url = UrlConfig.FOUND_SHOP_ALLSORT.replace("@parentId@", "").replace("@start@", "0").replace("@limit@", "100");
            OkHttpData result = OkHttpUtil.okHttpGet(url, null);
            System.out.println("urllist:" + url);
            if (result != null) {
                try {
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
        protected void onPostExecute(JSONObject node) {
            super.onPostExecute(node);
            // The indicator is hidden whether or not the load succeeded, and a failed load keeps
            // the previous grid.
            showWaiting(false);
            if (node != null) {
                refreshGridV(node.getJSONArray("categorylist"));
            }
            isNet(isNetConnected);
        }
    }

    public void onClick(View view){
        // Reloading through initData also shows the waiting indicator again before the new
        // request.
        initData();
    }
}
