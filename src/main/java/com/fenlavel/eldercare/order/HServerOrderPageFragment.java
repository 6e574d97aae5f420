/*
 * Shows one paged, pull-to-refresh list of service orders, selected by the "type" and "showType"
 * arguments. A pull-down or a call to initData reloads from offset 0 and clears the rows. A
 * pull-up requests the next page at tempStart and appends the rows it gets back. Each request
 * carries the reloadSeq value it was sent with, so a reply that arrives after a newer reload is
 * ignored. Once a page comes back shorter than limit, pulling is narrowed to pull-down only. Row
 * buttons open the payment, tracking, evaluation and refund screens, or ask to confirm a deletion.
 * A deletion posts an order-change event, and dataChange answers it with a reload.
 */
package com.fenlavel.eldercare.order;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.base.RetrofitRefreshLoadCallback;
import com.fenlavel.eldercare.homeserver.AllserverActivity;
import com.fenlavel.eldercare.homeserver.HServerDetailActivity;
import com.fenlavel.eldercare.homeserver.JudgeActivity;
import com.fenlavel.eldercare.homeserver.RefundRateActivity;
import com.fenlavel.eldercare.homeserver.TaskTrackingActivity;
import com.fenlavel.eldercare.homeserver.adapter.HServerListAdapter;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.HSerListBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.pay.OtherPayActivity;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class HServerOrderPageFragment extends BaseFragment {

  private PullToRefreshListView serverListV;
  private View emptyView;

  /**
   * Offset of the next page to request. A reload sets it before the request is sent; a pull-up
   * advances it only when its reply brings rows. For example, the first load asks for 0 and sets
   * 10, then a pull-up asks for 10 and sets 20.
   */
  private int tempStart = 0;
  // Counts full reloads; replies to requests sent before the latest reload are dropped.
  private int reloadSeq = 0;
  /**
   * This is the page size. Each request asks for 10 rows, and a reply of 10 or more rows keeps
   * pull-up enabled.
   */
  private int limit = 10;
  /**
   * Sent unchanged with every list request; nothing in this class changes it.
   */
  private int order = 1;

  private String serType = "";
  private String showType = "";

  private HServerListAdapter adapter;

  /**
   * This is the same list the adapter was given. Rows are appended or cleared in place and then
   * notifyDataSetChanged is called, so this field must keep the same instance.
   */
  private ArrayList<HSerListBean.ResultBodyBean.ItemsBean> serverListArray = new ArrayList<HSerListBean.ResultBodyBean.ItemsBean>();


  // 网络状态
  private boolean isNetConnected;
  private boolean isWifiConnected;
  private boolean isMobileConnected;
  // 网络变化的广播接收者
  private ConnectionChangeReceiver connectionChangeReceiver;


  @Override
  protected void onCreateViewLazy(Bundle savedInstanceState) {
    super.onCreateViewLazy(savedInstanceState);
    setContentView(R.layout.fragment_order_hserver_pagelayout);
    initView();   // 初始化组件
    // initData runs from the network listener set up in initNetChange, so serType and showType
    // must be read before that call.
    serType = getArguments().getString("type"); // 订单类型
    showType = getArguments().getString("showType"); // 显示类型
    initNetChange();
  }

  @SuppressLint("InflateParams")
  private void initView() {

    noNetView = findViewById(R.id.layout_noNetView);

    // Inflated with no parent and used as the list's empty view. Its button opens
    // AllserverActivity, so an empty list offers a way to book a service.
    emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_opera_layout, null);
    Button operaBtn = (Button) emptyView.findViewById(R.id.empty_opera_operaBtn);
    operaBtn.setText("立即预约");
    operaBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), AllserverActivity.class);
        startActivity(intent);
      }
    });

    serverListV = (PullToRefreshListView) findViewById(R.id.hserverorder_page_serverList);
    initServListV();
    initScrollTop(serverListV.getRefreshableView());
  }

  private void initServListV() {
    serverListV.setEmptyView(emptyView);
    // BOTH allows pull-down and pull-up at first. getSerList narrows this to PULL_FROM_START when
    // a page comes back short or empty.
    serverListV.setMode(PullToRefreshBase.Mode.BOTH);
    // The proxy for (true, false) labels the pull-down header, and the proxy for (false, true)
    // labels the pull-up footer.
    ILoadingLayout proxy1 = serverListV.getLoadingLayoutProxy(true, false);
    proxy1.setPullLabel("下拉刷新");
    proxy1.setReleaseLabel("放开刷新");
    proxy1.setRefreshingLabel("正在刷新");

    ILoadingLayout proxy2 = serverListV.getLoadingLayoutProxy(false, true);
    proxy2.setPullLabel("上拉加载更多");
    proxy2.setReleaseLabel("放开加载");
    proxy2.setRefreshingLabel("正在加载");
    serverListV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        int start = 0;
        // tempStart is preset to 10 here so that a pull-up before this reply arrives asks for the
        // second page.
        tempStart = start + limit;
        getSerList(start);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up reads tempStart but does not move it. Only a reply that carries rows advances
        // it, so a failed or empty page is requested again next time.
        int start = tempStart;
        getSerList(start);
      }
    });

    serverListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HSerListBean.ResultBodyBean.ItemsBean data = (HSerListBean.ResultBodyBean.ItemsBean) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), HServerDetailActivity.class);
        intent.putExtra("workOrderId", data.getWorkOrderId());
        startActivity(intent);
      }
    });

    adapter = new HServerListAdapter(getActivity(), serverListArray);
    adapter.setOperaClickListener(new HServerListAdapter.OnInsideOperaClickListener() {
      @Override
      public void pay(HSerListBean.ResultBodyBean.ItemsBean data) {
        Intent payIntent = new Intent(getActivity(), OtherPayActivity.class);
        payIntent.putExtra("title", data.getOrderTitle());
        payIntent.putExtra("money", data.getPayCount());
        payIntent.putExtra("order_type", "1");
        payIntent.putExtra("raw_order_sn", data.getSerialnumber());
        payIntent.putExtra("userToken", userToken);
        payIntent.putExtra("cashOnDelivery", data.getCashOnDelivery());
        startActivity(payIntent);
      }

      @Override
      public void track(HSerListBean.ResultBodyBean.ItemsBean data) {
        Intent intent = new Intent(getActivity(), TaskTrackingActivity.class);
        intent.putExtra("data", data.getWorkOrderId());
        startActivity(intent);
      }

      @Override
      public void eval(HSerListBean.ResultBodyBean.ItemsBean data) {
        Intent intent = new Intent(getActivity(), JudgeActivity.class);
        intent.putExtra("data", data.getWorkOrderId());
        startActivity(intent);
      }

      @Override
      public void refund(HSerListBean.ResultBodyBean.ItemsBean data) {
        // Refund progress is looked up by serial number, while tracking and evaluation pass the
        // work order id.
        Intent intent = new Intent(getActivity(), RefundRateActivity.class);
        intent.putExtra("data", data.getSerialnumber());
        startActivity(intent);
      }

      @Override
      public void delete(HSerListBean.ResultBodyBean.ItemsBean data) {
        // The order is not deleted here; showWarnDialog asks for confirmation first.
        showWarnDialog(data.getWorkOrderId());
      }
    });
    serverListV.setAdapter(adapter);
  }


  private void initData() {
    // Without a login nothing is requested, and the rows stay as they are.
    if (isLogin) {
      int start = 0;
      tempStart = start + limit;
      // The waiting indicator shown here is hidden by the callbacks in getSerList.
      showWaiting(true);
      getSerList(start);
    }
  }

  private void initNetChange() {
    // The current state is applied at once, so the no-network view is correct before any broadcast
    // arrives.
    isNetConnected = OkHttpUtil.isNetworkConnected(getActivity());
    isNet(isNetConnected);
    IntentFilter connectionFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    connectionChangeReceiver = new ConnectionChangeReceiver();
    getActivity().registerReceiver(connectionChangeReceiver, connectionFilter);

    connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
      @Override
      public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
        HServerOrderPageFragment.this.isNetConnected = isNetConnected;
        HServerOrderPageFragment.this.isMobileConnected = isMobileConnected;
        HServerOrderPageFragment.this.isWifiConnected = isWifiConnected;

        // On a disconnect only the three flags are updated. Each connected broadcast reloads the
        // list from offset 0.
        if (isNetConnected) {
          initData();
          isNet(true);
        }
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void loginInDo(LoginInBean loginInBean) {
    initData();
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void LogoutDo(LogoutBean logoutBean) {
    // The rows are emptied in place, which makes the list show emptyView.
    serverListArray.clear();
    adapter.notifyDataSetChanged();
  }

  @Subscribe
  public void dataChange(HSerChangeEventBean hSerChangeEventBean) {
    System.out.println("刷新列表 : recevie");
    // Any order change, including a deletion made on this page, reloads from offset 0.
    initData();
  }

  private void showWarnDialog(final String orderId) {
    DialogUtil.createAlertDialog(0,
        getActivity(),
        null,
        "确定删除订单？",
        "确定",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The waiting indicator stays up until the delete reply. The list is refreshed by the
            // change event, not in this method.
            showWaiting(true);
            deleteOrder(orderId);
          }
        },
        "取消",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).create().show();
  }

  private void deleteOrder(String order_id) {
    Call<BaseBean> call = HSerService.deleteOrder(userToken, order_id);
    call.enqueue(new RetrofitCallback<BaseBean>(getActivity()) {
      @Override
      public void onResponse(Call<BaseBean> call, BaseBean body) {
        showWaiting(false);
        // Subscribers such as dataChange here and in HServerOrderFragment respond to this event by
        // reloading the list and the badge counts.
        EventBus.getDefault().post(new HSerChangeEventBean());
      }
    });
  }

  private void refreshSerList(List<HSerListBean.ResultBodyBean.ItemsBean> responseArray) {
    // A null item list adds nothing.
    if (responseArray != null) {
      serverListArray.addAll(responseArray);
    }
  }

  private void getSerList(final int start) {

    // Offset 0 means a full reload. Bumping reloadSeq makes older replies stale, and clearing the
    // rows before sending keeps this reply from being appended to old rows.
    if (start == 0) {
      reloadSeq++;
      serverListArray.clear();
      adapter.notifyDataSetChanged();
    }
    // The sequence number is captured for each request. For example, a pull-up sent at seq 3 whose
    // reply arrives after a pull-down raised it to 4 is ignored.
    final int seq = reloadSeq;

    Call<HSerListBean> call = HSerService.getSerOrderList(
        userToken,
        start,
        limit,
        serType,
        order,
        showType);
    call.enqueue(new RetrofitRefreshLoadCallback<HSerListBean>(getActivity()) {
      @Override
      public void onResponse(Call<HSerListBean> call, HSerListBean body) {
        PullToRefreshBase.Mode mode;

        // This check runs before showWaiting(false), so a stale reply cannot hide the indicator
        // that a newer load is still showing.
        if (seq != reloadSeq) {
          return;
        }

        showWaiting(false);

        HSerListBean.ResultBodyBean resultBody = body.getResultBody();
        String resultMsg = body.getResultMsg();

        // When the result body is missing, the server message is shown and pull-up is turned off,
        // and tempStart stays where it was.
        if (resultBody == null) {
          showToast(resultMsg);
          mode = PullToRefreshBase.Mode.PULL_FROM_START;

          RefreshMode.modeSet(serverListV, mode);
        } else {
          List<HSerListBean.ResultBodyBean.ItemsBean> responseArray = resultBody.getItems();
          if (responseArray != null && responseArray.size() > 0) {
            // With limit 10, a reply of 10 rows keeps pull-up on. A reply of 7 rows is taken as
            // the last page, so only pull-down remains.
            if (responseArray.size() >= limit) {
              mode = PullToRefreshBase.Mode.BOTH;
            } else {
              mode = PullToRefreshBase.Mode.PULL_FROM_START;
            }
            refreshSerList(responseArray);
            // tempStart advances from this request's own start, so a reply to start 10 sets it to
            // 20, whatever was preset before.
            tempStart = start + limit;
          } else {
            // An empty page adds no rows and does not advance tempStart, and it turns pull-up off.
            mode = PullToRefreshBase.Mode.PULL_FROM_START;
          }
          RefreshMode.modeSet(serverListV, mode);
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onRefreshMode(PullToRefreshBase.Mode mode) {
        showWaiting(false);
        adapter.notifyDataSetChanged();
        RefreshMode.modeSet(serverListV, mode);
      }
    });
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // The receiver exists only if initNetChange ran from onCreateViewLazy, so it can be null here.
    if (connectionChangeReceiver != null) {
      getActivity().unregisterReceiver(connectionChangeReceiver);
    }
  }
}
