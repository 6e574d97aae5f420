/*
 * Lists all reviews for one product, page by page, in a pull-to-refresh list. The product id comes
 * from the "goodsId" extra. Every request (first load, pull-down, pull-up and the no-network
 * view's click) runs a fresh judgeInfoAsync with start, limit and goodsId as strings. The task
 * treats start "0" as a first page and clears the list before appending. On success it moves
 * tempStart to start + limit and re-enables both pull directions a second later. A failed request
 * while connected limits the list to pull-down only.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.found.adapter.GoodsJudgeListAdapter;
import com.fenlavel.eldercare.found.data.GoodsJudgeListData;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

import okhttp3.Headers;

/**
 * 全部评价
 */
public class GoodsJudgeAllActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-down reloads from offset 0; pull-up loads the page at tempStart.
     */
    private PullToRefreshListView judgeListV;
    private GoodsJudgeListAdapter adapter;
    /**
     * Changed in place by onPostExecute and refreshJudgeList so the adapter sees the changes; only
     * initJudgeList replaces it, together with a new adapter.
     */
    private ArrayList<GoodsJudgeListData> goodsjudgeArray;
    /**
     * tempStart is the offset of the next page for pull-up. It is the start of the last page that
     * loaded plus limit; a failed request leaves it as it is.
     */
    private int tempStart = 0;
    private int limit = 10;
    private String goodsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopgoods_detail_judge_alljudge);
        initView();
        initData();
    }

    private void initView() {
        initToolbar("全部评价");
        noNetView = findViewById(R.id.layout_noNetView);
        judgeListV = (PullToRefreshListView) findViewById(R.id.shopgoodsdetail_judgefragment_alljudge_judgeList);
        initListV();
    }

    private void initData() {
        // The caller must set this extra; it fills the "@goods_id@" placeholder in every request.
        goodsId = getIntent().getStringExtra("goodsId");
        showWaiting(true);
        // The list and adapter must exist before any task finishes, because onPostExecute clears
        // and appends to them.
        initJudgeList();
        int start = 0;
        // The first load asks for items 0–9; once they arrive tempStart is 10.
        new judgeInfoAsync().execute(start + "", limit + "", goodsId);
    }

    @SuppressLint("InflateParams")
    private void initListV() {
        // Shown by the list whenever the adapter has no rows, for example when the first page
        // comes back empty.
        TextView emptyTextView = (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyTextView.setText("暂无评价");
        judgeListV.setEmptyView(emptyTextView);
        judgeListV.setMode(PullToRefreshBase.Mode.BOTH);
        // (true, false) styles the pull-down header and (false, true) styles the pull-up footer.
        ILoadingLayout loadingLayoutProxy1 = judgeListV.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy1.setPullLabel("下拉刷新");
        loadingLayoutProxy1.setReleaseLabel("放开刷新");
        loadingLayoutProxy1.setRefreshingLabel("正在刷新");
        ILoadingLayout loadingLayoutProxy2 = judgeListV.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy2.setPullLabel("上拉加载更多");
        loadingLayoutProxy2.setReleaseLabel("放开加载");
        loadingLayoutProxy2.setRefreshingLabel("正在加载");

        judgeListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts again at offset 0; the loaded reviews are replaced once that page arrives.
                int start = 0;
                new judgeInfoAsync().execute(start + "", limit + "", goodsId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with tempStart 10 this requests start 10 and moves tempStart to 20.
                // The offset advances when the page arrives, not when the request is sent.
                int temp = tempStart;
                new judgeInfoAsync().execute(temp + "", limit + "", goodsId);
            }
        });
    }

    private void initJudgeList() {
        goodsjudgeArray = new ArrayList<>();
        adapter = new GoodsJudgeListAdapter(this, goodsjudgeArray);
        judgeListV.setAdapter(adapter);
    }

    private void refreshJudgeList(JSONArray array) {
        if (array != null) {
            // Each review is appended; a missing score or evalDate reads as 0 through the
            // get…Value calls, and the local goodsId shadows the field.
            for (int i = 0; i < array.size(); i++) {
                JSONObject temp = array.getJSONObject(i);
                String goodsId = temp.getString("goodsId");
                double score = temp.getDoubleValue("score");
                String remark = temp.getString("remark");
                String userName = temp.getString("userName");
                long evalDate = temp.getLongValue("evalDate");
                goodsjudgeArray.add(new GoodsJudgeListData(goodsId, score, remark, userName, evalDate));
            }
            // Notifies once after the loop rather than per item.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_noNetView:
                // Reloading from offset 0 counts as a first page, so the list is cleared when the
                // result arrives.
                int start = 0;
                new judgeInfoAsync().execute(start + "", limit + "", goodsId);
                break;
        }
    }


    /**
     * Each instance can run only once, so each request creates a new one; firstPage and start are
     * set in doInBackground and read in onPostExecute.
     */
    private class judgeInfoAsync extends AsyncTask<String, Void, JSONObject> {

        private boolean firstPage;
        private int start;

        @Override
        protected JSONObject doInBackground(String... params) {
            firstPage = "0".equals(params[0]);
            // Every caller passes an int converted to a string, so parseInt gets a plain number.
            start = Integer.parseInt(params[0]);
            String url = UrlConfig.FOUND_SHOP_GOODSJUDGEINFO
                    .replace("@start@", params[0])
                    .replace("@limit@", params[1])
                    .replace("@goods_id@", params[2]);
            System.out.println("url:" + url);
            Headers headers = new Headers.Builder().add("userToken", userToken).build();
            OkHttpData result = OkHttpUtil.okHttpGet(url, headers);
            JSONObject resultBody = null;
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
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Started before the result check, so it runs on both success and failure.
            new FinishRefresh(judgeListV).execute();
            if (result != null) {
                // Clearing first makes a pull-down replace the list instead of duplicating rows.
                if (firstPage) {
                    goodsjudgeArray.clear();
                    adapter.notifyDataSetChanged();
                }
                // The offset advances by limit even on a short page, so start 20 returning 3
                // reviews still sets tempStart to 30.
                tempStart = start + limit;
                refreshJudgeList(result.getJSONArray("evallist"));
                judgeListV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        judgeListV.onRefreshComplete();
                        // Restores pull-up after an earlier failure switched it off.
                        judgeListV.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }, 1000);
            } else {
                // When disconnected, only isNet below reacts; the list is not restricted.
                if (isNetConnected) {
                    judgeListV.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            judgeListV.onRefreshComplete();
                            judgeListV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 1000);
                }

            }
            isNet(isNetConnected);
            showWaiting(false);
        }
    }
}
