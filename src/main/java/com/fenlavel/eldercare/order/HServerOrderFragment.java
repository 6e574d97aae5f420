/*
 * Shows the service-order screen. It pairs a scrolling tab indicator with a swipeable pager of six
 * order-list pages, and adds a login prompt when the user is not logged in. onCreateViewLazy runs
 * initView, initData and initNetChange in that order, because initData builds the pages into the
 * views that initView looks up. Each page receives its own order type plus the showType read from
 * this fragment's arguments. While logged in, a count request fills badge dots on the first five
 * tabs. Login, logout and order-change events re-run parts of this flow, and network changes go to
 * isNet.
 */
package com.fenlavel.eldercare.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.viewpagerindicator.view.indicator.ScrollIndicatorView;
import com.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;
import com.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.EventBus.LoginInBean;
import com.fenlavel.eldercare.EventBus.LogoutBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.ServiceSelectActivity;
import com.fenlavel.eldercare.main.adapter.HSerIndicatorAdapter;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.HSerListCountBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HServerOrderFragment extends BaseFragment implements View.OnClickListener {

  private ScrollIndicatorView serIndicator;
  private SViewPager serViewPager;

  /**
   * Tab titles and their pages are kept index-aligned. Position i of tabNameList labels page i of
   * servFragmentList, and initSerListCount addresses tabs by the same index.
   */
  private ArrayList<String> tabNameList;
  private ArrayList<Fragment> servFragmentList;

  private HSerIndicatorAdapter serPageAdapter;

  private ConnectionChangeReceiver connectionChangeReceiver;

  private View loginTipsLayout;

  /**
   * This default filter is passed to every page and to the count request. Whenever arguments exist
   * it is replaced by their "showType" value, which Bundle.getString returns as null if that key
   * is absent.
   */
  private String showType = "ourOrder";

  @Override
  protected void onCreateViewLazy(Bundle savedInstanceState) {
    super.onCreateViewLazy(savedInstanceState);
    // The layout must be set before initView, because its findViewById calls look up views in this
    // layout.
    setContentView(R.layout.fragment_home_server);
    initView();
    initData();
    initNetChange();
  }

  private void initView() {
    // noNetView is not declared in this class; it is assigned here from this fragment's layout.
    noNetView = findViewById(R.id.layout_noNetView);

    loginTipsLayout = findViewById(R.id.layout_logintip);
    Button loginBtn = (Button) findViewById(R.id.logintip_loginBtn);
    loginBtn.setOnClickListener(this);
    Button changeSerBtn = (Button) findViewById(R.id.logintip_changeSerBtn);
    changeSerBtn.setOnClickListener(this);

    serIndicator = (ScrollIndicatorView) findViewById(R.id.fragment_hserver_indicator);
    serViewPager = (SViewPager) findViewById(R.id.fragment_hserver_viewPager);
  }

  private void initData() {
    Bundle args = getArguments();
    if (args != null) {
      showType = args.getString("showType");
    }

    tabNameList = new ArrayList<String>();
    servFragmentList = new ArrayList<Fragment>();

    // initSerFragment needs the two lists created just above and the indicator and pager found in
    // initView.
    initSerFragment();

    // Badge counts are requested only when logged in. Otherwise the login prompt is shown over the
    // pages.
    if (isLogin) {
      getListCount();
      loginTipsLayout.setVisibility(View.GONE);
    } else {
      loginTipsLayout.setVisibility(View.VISIBLE);
    }
  }

  private void initNetChange() {
    // The receiver is registered on the host activity, so onDestroy has to unregister it from that
    // same activity.
    IntentFilter connectionFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    connectionChangeReceiver = new ConnectionChangeReceiver();
    getActivity().registerReceiver(connectionChangeReceiver, connectionFilter);

    connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
      @Override
      public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
        // Only the overall connected flag is passed on. The Wi-Fi and mobile flags are not used
        // here.
        HServerOrderFragment.this.isNet(isNetConnected);
      }
    });
  }

  private void initSerFragment() {
    // There are six titles, and their order must match the order in which pages are added to
    // servFragmentList below.
    tabNameList.add("全部");
    tabNameList.add("待付款");
    tabNameList.add("待服务");
    tabNameList.add("待评价");
    tabNameList.add("退款");
    tabNameList.add("投诉");

    // Each page gets a "type" key that selects which orders it lists, plus the shared showType.
    // For example, the second page is given "unPay".
    Fragment hSerFragment1 = new HServerOrderPageFragment();
    Bundle bundle1 = new Bundle();
    bundle1.putString("type", "all");
    bundle1.putString("showType", this.showType);
    hSerFragment1.setArguments(bundle1);

    Fragment hSerFragment2 = new HServerOrderPageFragment();
    Bundle bundle2 = new Bundle();
    bundle2.putString("type", "unPay");
    bundle2.putString("showType", this.showType);
    hSerFragment2.setArguments(bundle2);

    Fragment hSerFragment3 = new HServerOrderPageFragment();
    Bundle bundle3 = new Bundle();
    bundle3.putString("type", "serving");
    bundle3.putString("showType", this.showType);
    hSerFragment3.setArguments(bundle3);

    Fragment hSerFragment4 = new HServerOrderPageFragment();
    Bundle bundle4 = new Bundle();
    bundle4.putString("type", "finish");
    bundle4.putString("showType", this.showType);
    hSerFragment4.setArguments(bundle4);

    Fragment hSerFragment5 = new HServerOrderPageFragment();
    Bundle bundle5 = new Bundle();
    bundle5.putString("type", "refund");
    bundle5.putString("showType", this.showType);
    hSerFragment5.setArguments(bundle5);

    // The sixth page uses ComplainOrderPageFragment instead of HServerOrderPageFragment.
    Fragment hSerFragment6 = new ComplainOrderPageFragment();
    Bundle bundle6 = new Bundle();
    bundle6.putString("type", "refund");
    bundle6.putString("showType", this.showType);
    hSerFragment6.setArguments(bundle6);

    servFragmentList.add(hSerFragment1);
    servFragmentList.add(hSerFragment2);
    servFragmentList.add(hSerFragment3);
    servFragmentList.add(hSerFragment4);
    servFragmentList.add(hSerFragment5);
    servFragmentList.add(hSerFragment6);

    // The child fragment manager is used because the pages are nested inside this fragment rather
    // than the activity.
    serPageAdapter = new HSerIndicatorAdapter(getChildFragmentManager(), getActivity(), servFragmentList, tabNameList);

    // A bar of size 5 in the selected text color floats at the bottom of the current tab.
    serIndicator.setScrollBar(new ColorBar(getActivity(), Color.parseColor("#F39C4F"), 5, ScrollBar.Gravity.BOTTOM_FLOAT));

    int selectColorId = Color.parseColor("#F39C4F");
    int unSelectColorId = Color.parseColor("#5E5E5F");
    serIndicator.isSplitAuto();
    // Tab text shifts between the selected and unselected colors as the pager moves between pages.
    serIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColorId, unSelectColorId));

    serViewPager.setCanScroll(true);

    // With six pages and an offscreen limit of 6, every page stays alive once created, so
    // switching tabs does not rebuild a page's list.
    serViewPager.setOffscreenPageLimit(6);
    serViewPager.setCurrentItem(0);

    // IndicatorViewPager keeps tab taps and page swipes in step. Setting the adapter on it
    // supplies both the tab views and the pages.
    IndicatorViewPager indicatorViewPager = new IndicatorViewPager(serIndicator, serViewPager);

    indicatorViewPager.setAdapter(serPageAdapter);
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void loginInDo(LoginInBean loginInBean) {
    loginTipsLayout.setVisibility(View.GONE);
    // initData reads the arguments again, creates fresh tab and page lists and a new adapter, and,
    // now that isLogin is checked there, requests badge counts.
    initData();
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void LogoutDo(LogoutBean logoutBean) {
    // Only the prompt is shown again; the pages and badge dots are left as they were.
    loginTipsLayout.setVisibility(View.VISIBLE);
  }

  /**
   * This event is posted, among other places, by HServerOrderPageFragment after a deletion. Counts
   * are refreshed only while logged in.
   */
  @Subscribe
  public void dataChange(HSerChangeEventBean hSerChangeEventBean) {
    if (isLogin) {
      getListCount();
    }
  }

  /**
   * Sends the user token and showType and waits for the reply asynchronously. A 2xx reply with
   * resultCode "0" fills the badges. Any other code except TokenInterceptor.TOKEN_INVALID_CODE
   * shows the server message as a toast, while that code gets no toast here. A null body shows a
   * generic failure toast, a non-2xx status shows nothing, and a transport failure shows a
   * connection toast.
   */
  private void getListCount() {
    Call<HSerListCountBean> call = HSerService.getSerListCount(userToken, showType);
    call.enqueue(new Callback<HSerListCountBean>() {
      @Override
      public void onResponse(Call<HSerListCountBean> call, Response<HSerListCountBean> response) {
        if (response.isSuccessful()) {
          HSerListCountBean body = response.body();
          if (body == null) {
            DialogUtil.createToast(getActivity(), "数据访问失败", false);
            System.out.println("body为空");
          } else {
            String resultCode = body.getResultCode();
            String resultMsg = body.getResultMsg();
            HSerListCountBean.ResultBodyBean resultBody = body.getResultBody();
            if (resultCode.equals("0")) {
              initSerListCount(resultBody);
            } else if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
              DialogUtil.createToast(getActivity(), resultMsg, false);
            }
          }
        }
      }

      @Override
      public void onFailure(Call<HSerListCountBean> call, Throwable t) {
        System.out.println("fail:" + t.toString());
        DialogUtil.createToast(getActivity(), "服务器连接失败请检查网络", false);
      }
    });
  }

  /**
   * Counts map to tabs 0 to 4 in the order set in initSerFragment, so tab 5 gets no dot. A null
   * result body leaves the current dots unchanged.
   */
  private void initSerListCount(HSerListCountBean.ResultBodyBean resultBodyBean) {
    if (resultBodyBean != null) {
      serPageAdapter.showDot(0, resultBodyBean.getAll());
      serPageAdapter.showDot(1, resultBodyBean.getUnPay());
      serPageAdapter.showDot(2, resultBodyBean.getServing());
      serPageAdapter.showDot(3, resultBodyBean.getFinish());
      serPageAdapter.showDot(4, resultBodyBean.getRefund());
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.logintip_loginBtn:
        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
        // The "who" and "to" extras are passed unchanged for LoginActivity to read.
        intent1.putExtra("who", 4);
        intent1.putExtra("to", "");
        startActivity(intent1);
        break;
      case R.id.logintip_changeSerBtn:
        Intent intent2 = new Intent(getActivity(), ServiceSelectActivity.class);
        // ServiceSelectActivity is started with "isEdit" set to true.
        intent2.putExtra("isEdit", true);
        startActivity(intent2);
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The receiver is created only in initNetChange, which runs from onCreateViewLazy, so it is
    // null if that method never ran.
    if (connectionChangeReceiver != null) {
      getActivity().unregisterReceiver(connectionChangeReceiver);
    }
  }
}
