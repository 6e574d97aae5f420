/*
 * Shows a paged list of reviews, filtered by the service, company and staff ids that come from the
 * launching intent. Each request asks for limit rows starting at offset st, and an offset of 0
 * clears the shared list first. Before every request, tempStart is set to the offset of the
 * following page. The response callback appends rows to the list the adapter reads. It then
 * switches pull-to-refresh between both directions and pull-down only, depending on whether a full
 * page came back.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RefreshMode;
import com.fenlavel.eldercare.base.RetrofitRefreshLoadCallback;
import com.fenlavel.eldercare.homeserver.adapter.HServerJudgeAdapter;
import com.fenlavel.eldercare.network.bean.HSAllJudgeListBean;
import com.fenlavel.eldercare.network.service.HSerService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 主要功能:  服务全部评价列表
 */

public class AllJudgeActivity extends BaseActivity {
    @BindView(R.id.alljudge_recyclerV)
    RecyclerView alljudgeRecyclerV;

    private HServerJudgeAdapter judgeAdapter;
    private ArrayList<HSAllJudgeListBean.ResultBodyBean.EvallistBean> judgeListDatas = new ArrayList<>();
    private String serviceId = "";
    private String companyId = "";
    private String waitorId = "";

    /**
     * The offset the next pull-up will request. It moves forward by limit when each request is
     * sent, not when its response arrives.
     */
    private int tempStart = 0;
    private int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hsalljudge);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        serviceId = intent.getStringExtra("serviceId");
        companyId = intent.getStringExtra("companyId");
        waitorId = intent.getStringExtra("waitorId");
        showWaiting(true);
        int st = 0;
        // With limit 10, the first load requests offset 0 and leaves tempStart at 10, so the first
        // pull-up asks for rows 10 to 19.
        tempStart = st + limit;
        getAllJudge(st);
    }

    //初始化组件
    private void initView() {
        initNoNetView();
        initToolbar("全部评价");

        initRefreshLayout();
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<CustomScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                //下拉刷新
                //清空数据源
                int st = 0;
                // Pull-down restarts at offset 0, which makes getAllJudge clear the list before
                // sending the request.
                tempStart = st + limit;
                getAllJudge(st);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                //上拉加载
                int st = tempStart;
                // Pull-up sends the stored offset and moves it one page on: after requesting
                // offset 10, tempStart becomes 20.
                tempStart = st + limit;
                getAllJudge(st);
            }
        });

        // The list itself never scrolls; scrolling is left to the pull-to-refresh view, whose
        // refreshable view is a CustomScrollView.
        alljudgeRecyclerV.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        alljudgeRecyclerV.setFocusable(false);
        alljudgeRecyclerV.setFocusableInTouchMode(false);

        judgeAdapter = new HServerJudgeAdapter(judgeListDatas);
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyView.setText("暂无用户评价");
        judgeAdapter.setEmptyView(emptyView);
        alljudgeRecyclerV.setAdapter(judgeAdapter);
    }

    private void getAllJudge(int st) {
        // Offset 0 means a fresh load. The rows are cleared and the adapter is notified at once,
        // before the network answers, so old rows do not stay mixed in with the new first page.
        if (st == 0) {
            judgeListDatas.clear();
            judgeAdapter.notifyDataSetChanged();
        }

        // userToken and current_city are inherited fields; st and limit choose the page.
        Call<HSAllJudgeListBean> allJudge = HSerService.getHSerAllJudgeList(userToken,serviceId,current_city,companyId,waitorId,st,limit);

        allJudge.enqueue(new RetrofitRefreshLoadCallback<HSAllJudgeListBean>(mContext) {
            @Override
            public void onResponse(Call<HSAllJudgeListBean> call, HSAllJudgeListBean body) {
                showWaiting(false);
                HSAllJudgeListBean.ResultBodyBean resultBody = body.getResultBody();
                String msg = body.getResultMsg();
                // If there is no result body, the server message is shown and refreshing is
                // limited to pull-down, so no further pages can be requested.
                if (resultBody == null) {
                    showToast(msg);
                    RefreshMode.modeSet(refreshLayout, PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    List<HSAllJudgeListBean.ResultBodyBean.EvallistBean> evallist = resultBody.getEvallist();
                    PullToRefreshBase.Mode mode;
                    if (evallist != null && evallist.size() > 0) {
                        // A full page (10 rows with limit 10) keeps pull-up on. A short page, such
                        // as 7 rows, is treated as the end, so only pull-down is left.
                        if (evallist.size() >= limit) {
                            mode = PullToRefreshBase.Mode.BOTH;
                        } else {
                            mode = PullToRefreshBase.Mode.PULL_FROM_START;
                        }
                        refreshEvalList(evallist);
                    } else {
                        mode = PullToRefreshBase.Mode.PULL_FROM_START;
                    }
                    RefreshMode.modeSet(refreshLayout, mode);
                    judgeAdapter.notifyDataSetChanged();
                }
            }

            // This is the callback's other path, where it supplies the mode itself; here the
            // waiting indicator is also hidden and the list redrawn.
            @Override
            public void onRefreshMode(PullToRefreshBase.Mode mode) {
                showWaiting(false);
                RefreshMode.modeSet(refreshLayout, mode);
                judgeAdapter.notifyDataSetChanged();
            }
        });

    }

    //刷新评价列表
    private void refreshEvalList(List<HSAllJudgeListBean.ResultBodyBean.EvallistBean> datas) {
        // Only appends. Clearing for a fresh first page happens in getAllJudge when st is 0.
        judgeListDatas.addAll(datas);
    }


    /**
     * Tapping the no-network view rechecks connectivity with isNet and reloads from offset 0.
     */
    @OnClick(R.id.layout_noNetView)
    public void onClick() {
        showWaiting(true);
        isNet(isNetConnected);
        int st = 0;
        tempStart = st + limit;
        getAllJudge(st);
    }
}
