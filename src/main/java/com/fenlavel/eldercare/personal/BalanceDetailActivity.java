/*
 * Shows the user's balance and a paged list of balance log entries fetched with Retrofit. initData
 * requests the balance and the first page; pull-down reloads from start 0, while pull-up requests
 * the next page, with tempStart tracking the offset after the last one requested. Log responses
 * replace or extend detailListDatas, which the adapter displays, and decide whether pull-up stays
 * enabled. The fetched balance string is kept for the recharge button, which hands it to
 * RechargeActivity, and a BalanceChangeBean event reloads everything.
 */
package com.fenlavel.eldercare.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.EventBus.BalanceChangeBean;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.RefreshMode;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BalanceBean;
import com.fenlavel.eldercare.network.bean.RechargeLogBean;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.personal.adapter.BalanceDetailListAdapter;
import com.fenlavel.eldercare.util.DialogUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 余额明细
 *
 */
public class BalanceDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView moneyTv;
    private TextView moneyUnitTv;
    private PullToRefreshListView detailListV;

    /**
     * Backing list shared with detailListAdapter; it is cleared and filled only inside
     * getBalanceLog's callback.
     */
    private ArrayList<RechargeLogBean.ResultBodyBean.RechargeLogsBean> detailListDatas = new ArrayList<>();
    private BalanceDetailListAdapter detailListAdapter = new BalanceDetailListAdapter(mContext, detailListDatas);

    /**
     * Offset the next pull-up will request; it runs one page ahead of the last start sent, e.g. 10
     * after the first refresh, then 20 after the first pull-up.
     */
    private int tempStart = 0;
    private int limit = 10;
    /**
     * Last balance string from the server, sent to RechargeActivity; it stays "0" until getBalance
     * succeeds.
     */
    private String balance = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balancedetail);

        initView();
        // The waiting indicator is shown before loading and hidden only by getBalanceLog's
        // callbacks, not by getBalance.
        showWaiting(true);
        initData();
    }

    private void initData() {
        isNet(isNetConnected);

        //重新获取余额
        getBalance();

        //获取流水
        tempStart = 0 + limit;
        getBalanceLog(0, "refresh");

    }

    private void initView() {
        initToolbar("我的余额");
        noNetView = findViewById(R.id.layout_noNetView);

        Button rechargeBtn = (Button) findViewById(R.id.balancedetail_rechargeBtn);
        moneyTv = (TextView) findViewById(R.id.balancedetail_moneyTv);
        moneyUnitTv = (TextView) findViewById(R.id.balancedetail_moneyUnitTv);

        //公共刷新模块
        detailListV = (PullToRefreshListView) findViewById(R.id.balancedetail_detailListV);
        assert detailListV != null;
        initScrollTop(detailListV.getRefreshableView());
        ILoadingLayout loadingLayout1 = detailListV.getLoadingLayoutProxy(true, false);
        loadingLayout1.setPullLabel("下拉刷新");
        loadingLayout1.setReleaseLabel("放开刷新");
        loadingLayout1.setRefreshingLabel("正在刷新");
        ILoadingLayout loadingLayout2 = detailListV.getLoadingLayoutProxy(false, true);
        loadingLayout2.setPullLabel("上拉加载");
        loadingLayout2.setReleaseLabel("放开加载");
        loadingLayout2.setRefreshingLabel("正在加载");
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyView.setText("暂无收支明细");
        detailListV.setEmptyView(emptyView);
        detailListV.setAdapter(detailListAdapter);
        detailListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh always requests offset 0 and resets the pull-up offset to one page, the
                // same state initData sets.
                tempStart = 0;
                tempStart += limit;
                getBalanceLog(0, "refresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the current offset for this request and advances it by limit before the
                // response arrives.
                int tempLoad = tempStart;
                tempStart += limit;
                getBalanceLog(tempLoad, "load");
            }
        });

        assert rechargeBtn != null;
        rechargeBtn.setOnClickListener(this);

    }

    /**
     * userBalance刷新后更新界面
     */
    @Subscribe
    public void balanceChange(BalanceChangeBean balanceChangeBean) {
        System.out.println("余额改变");
        // Reloads both the balance and the first log page whenever a BalanceChangeBean is posted.
        initData();
    }

    /**
     * 获取新消息消息
     */
    @Subscribe
    public void newsCountChange(NewsCountChangeBean bean) {

    }

    /**
     * 用户余额界面显示
     *
     * @param balance 用户余额
     */
    private void initUserBalance(double balance) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(1);//设置保留位数
        nf.setRoundingMode(RoundingMode.DOWN);//设置截取
        // Amounts above 10000 are shown in units of ten thousand, cut rather than rounded to one
        // decimal: 12345.67 becomes 1.2 万元, while exactly 10000 falls to the else branch and shows
        // 10000.0 元.
        if (balance > 10000) {
            moneyTv.setText(nf.format(balance / 10000) + "");
            moneyUnitTv.setText("万元");
        } else {
            // Below the threshold the raw double is printed with Java's default formatting, not
            // nf, so 88.5 shows 88.5 and 100 shows 100.0.
            moneyTv.setText(balance + "");
            moneyUnitTv.setText("元");
        }
    }

    /**
     * 收支明细刷新
     */
    private void refreshDetailList(ArrayList<RechargeLogBean.ResultBodyBean.RechargeLogsBean> rechargeLogs) {
        // Only appends; clearing for a refresh happens earlier in getBalanceLog, and a null list
        // leaves the data unchanged.
        if (rechargeLogs != null) {
            detailListDatas.addAll(rechargeLogs);
        }
    }

    //------------------------------------------网络interface-------------------------------------------------------

    /**
     * 获取余额
     */
    private void getBalance() {
        Call<BalanceBean> call = PInfoService.getBalance(userToken);
        call.enqueue(new Callback<BalanceBean>() {
            @Override
            public void onResponse(Call<BalanceBean> call, Response<BalanceBean> response) {
                if (response.isSuccessful()) {
                    BalanceBean balanceBean = response.body();
                    if (balanceBean == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        System.out.println("body为空");
                        return;
                    }
                    String resultCode = balanceBean.getResultCode();
                    String resultMsg = balanceBean.getResultMsg();
                    // Code "0" with a body updates both the field and the display; the
                    // token-invalid code shows no toast, and any other code shows the server's
                    // message.
                    switch (resultCode) {
                        case "0":
                            BalanceBean.ResultBodyBean resultBody = balanceBean.getResultBody();
                            if (resultBody == null) {
                                DialogUtil.createToast(mContext, resultMsg, false);
                            } else {
                                String balance = resultBody.getBalance();
                                System.out.println("balance:" + balance);
                                BalanceDetailActivity.this.balance = balance;//充值有用到余额
                                initUserBalance(Double.parseDouble(balance));
                            }
                            break;
                        case TokenInterceptor.TOKEN_INVALID_CODE:
                            break;
                        default:
                            DialogUtil.createToast(mContext, resultMsg, false);
                            break;
                    }
                } else {
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                }
            }

            @Override
            public void onFailure(Call<BalanceBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
            }
        });

    }

    /**
     * 获取收益流水
     *
     * @param start 起
     * @param type  类型：刷新/加载
     */
    private void getBalanceLog(int start, final String type) {
        Call<RechargeLogBean> call = PInfoService.rechargeLog(userToken, start, limit);
        call.enqueue(new Callback<RechargeLogBean>() {
            @Override
            public void onResponse(Call<RechargeLogBean> call, Response<RechargeLogBean> response) {
                System.out.println("response:" + response.code());
                if (response.isSuccessful()) {
                    // type "refresh" makes a successful response clear the list before adding; any
                    // other value, such as "load", appends to what is there.
                    if (type.equals("refresh")) {
                        detailListDatas.clear();
                    }

                    PullToRefreshBase.Mode mode;
                    RechargeLogBean balanceLogBean = response.body();
                    if (balanceLogBean == null) {
                        DialogUtil.createToast(mContext, "数据访问失败", false);
                        System.out.println("body为空");
                        showWaiting(false);
                        return;
                    }
                    RechargeLogBean.ResultBodyBean resultBody = balanceLogBean.getResultBody();
                    String resultCode = balanceLogBean.getResultCode();
                    // A body with result code "0" adds its entries and selects Mode.BOTH even when
                    // the page is empty; anything else passes PULL_FROM_START, pull-down only, to
                    // RefreshMode.modeSet.
                    if (resultBody != null && resultCode.equals("0")) {
                        ArrayList<RechargeLogBean.ResultBodyBean.RechargeLogsBean> rechargeLogs = (ArrayList<RechargeLogBean.ResultBodyBean.RechargeLogsBean>) resultBody.getRechargeLogs();
                        refreshDetailList(rechargeLogs);
                        mode = PullToRefreshBase.Mode.BOTH;
                    } else {
                        mode = PullToRefreshBase.Mode.PULL_FROM_START;
                    }
                    RefreshMode.modeSet(detailListV, mode);
                    detailListAdapter.notifyDataSetChanged();
                    // Each successful, non-null response posts a NewsCountChangeBean after the
                    // list has been updated.
                    EventBus.getDefault().post(new NewsCountChangeBean());
                } else {
                    // A non-2xx HTTP response keeps the current entries and passes pull-down-only
                    // mode.
                    DialogUtil.createToast(mContext, "数据访问失败", false);
                    RefreshMode.modeSet(detailListV, PullToRefreshBase.Mode.PULL_FROM_START);
                }
                showWaiting(false);
            }

            @Override
            public void onFailure(Call<RechargeLogBean> call, Throwable t) {
                // On transport failure the list keeps its current entries, and the mode passed on
                // is pull-down only.
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext, "服务器连接失败请检查网络", false);
                showWaiting(false);
                RefreshMode.modeSet(detailListV, PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });

    }

    //------------------------------------------功能函数------------------------------------------------


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balancedetail_rechargeBtn:
                Intent rechargeIntent = new Intent(mContext, RechargeActivity.class);
                // Passes the last fetched balance string, or "0" if none has arrived yet.
                rechargeIntent.putExtra("balance", balance);
                startActivity(rechargeIntent);
                break;
            case R.id.layout_noNetView:
                // Tapping the no-network view retries both the balance and first-page requests.
                initData();
                break;
        }
    }


}
