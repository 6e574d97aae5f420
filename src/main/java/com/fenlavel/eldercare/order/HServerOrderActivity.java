/*
 * Hosts the home-service order screen: five HServerOrderPageFragment tabs in a swipeable pager
 * with a scrolling indicator. Each fragment receives a status "type" and the activity's
 * "showType". When logged in, getListCount fetches per-status counts for that showType, and
 * initSerListCount shows them as dots on the tabs by index. A list-change event refreshes the
 * counts. The toolbar button opens the all-services screen, or the login screen with that screen
 * as its "to" target when logged out.
 */
package com.fenlavel.eldercare.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.viewpagerindicator.view.indicator.ScrollIndicatorView;
import com.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;
import com.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.homeserver.AllserverActivity;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.adapter.HSerIndicatorAdapter;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.HSerListCountBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 家政订单
 */
public class HServerOrderActivity extends BaseActivity {
    /**
     * Tab titles, kept index-aligned with servFragmentList and with the dot indexes used in
     * initSerListCount.
     */
    private ArrayList<String> tabNameList;
    private ArrayList<Fragment> servFragmentList;

    private ScrollIndicatorView serIndicator;
    private SViewPager serViewPager;
    private HSerIndicatorAdapter serPageAdapter;

    /**
     * Replaced in initData by the intent's "showType" extra, which is null when absent. It is
     * passed to every tab and to the count request.
     */
    private String showType = "ourOrder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_homeserver);

        initView();
        initData();
    }

    private void initView(){
        initToolbar("家政订单", 0, null, R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean b;
                switch (item.getItemId()){
                    case R.id.toolbar_rightBtn:
                        // When logged out, the service list's class name goes in the "to" extra
                        // and "who" is set to 1 for LoginActivity to read.
                        if(!isLogin){
                            Intent intent=new Intent(mContext, LoginActivity.class);
                            intent.putExtra("who",1);
                            intent.putExtra("to","com.fenlavel.eldercare.homeserver.AllserverActivity");
                            startActivity(intent);
                        }else{
                            Intent intent=new Intent(mContext,AllserverActivity.class);
                            startActivity(intent);
                        }
                        b= true;
                        break;
                    default:
                        b= false;
                        break;
                }
                return b;
            }
        });
        serIndicator = (ScrollIndicatorView)findViewById(R.id.fragment_hserver_indicator);
        serViewPager = (SViewPager)findViewById(R.id.fragment_hserver_viewPager);
    }

    //初始化数据
    private void initData(){
        // Read before initSerFragment so that every tab's bundle carries the value.
        showType = getIntent().getStringExtra("showType");
        tabNameList = new ArrayList<>();
        servFragmentList = new ArrayList<>();
        initSerFragment();
        // Counts need the user token, so they are fetched only when logged in.
        if(isLogin){
            getListCount();
        }
    }

    //初始化家政子列表
    private void initSerFragment(){
        // Tabs in order: all, unPay, serving, finish, refund. These positions 0 to 4 are the ones
        // initSerListCount marks.
        tabNameList.add("全部");
        tabNameList.add("待付款");
        tabNameList.add("待服务");
        tabNameList.add("待评价");
        tabNameList.add("退款");

        HServerOrderPageFragment fragment0 = new HServerOrderPageFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putString("type","all");
        bundle0.putString("showType", showType);
        fragment0.setArguments(bundle0);

        HServerOrderPageFragment fragment1 = new HServerOrderPageFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type","unPay");
        bundle1.putString("showType", showType);
        fragment1.setArguments(bundle1);

        HServerOrderPageFragment fragment2 = new HServerOrderPageFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type","serving");
        bundle2.putString("showType", showType);
        fragment2.setArguments(bundle2);

        HServerOrderPageFragment fragment3 = new HServerOrderPageFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type","finish");
        bundle3.putString("showType", showType);
        fragment3.setArguments(bundle3);

        HServerOrderPageFragment fragment4 = new HServerOrderPageFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("type","refund");
        bundle4.putString("showType", showType);
        fragment4.setArguments(bundle4);

        servFragmentList.add(fragment0);
        servFragmentList.add(fragment1);
        servFragmentList.add(fragment2);
        servFragmentList.add(fragment3);
        servFragmentList.add(fragment4);

        serPageAdapter = new HSerIndicatorAdapter(getSupportFragmentManager(), this, servFragmentList, tabNameList);

            // Floating bottom bar in the selected-tab colour, with height argument 5.
            serIndicator.setScrollBar(new ColorBar(this, Color.parseColor("#F39C4F"), 5, ScrollBar.Gravity.BOTTOM_FLOAT));
            int selectColorId = Color.parseColor("#F39C4F");
            int unSelectColorId = Color.parseColor("#5E5E5F");
            serIndicator.isSplitAuto();
            serIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColorId, unSelectColorId));
            serViewPager.setCanScroll(true);
            // A limit of 6 exceeds the five pages, so once created, every tab's fragment stays
            // alive while swiping.
            serViewPager.setOffscreenPageLimit(6);
            IndicatorViewPager indicatorViewPager = new IndicatorViewPager(serIndicator, serViewPager);
            indicatorViewPager.setAdapter(serPageAdapter);
    }

    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean) {
        // Any change to the home-service orders refreshes the tab counts when logged in.
        if (isLogin) {
            getListCount();
        }
    }

    private void getListCount(){
        Call<HSerListCountBean> call = HSerService.getSerListCount(userToken, showType);
        call.enqueue(new Callback<HSerListCountBean>() {
            @Override
            public void onResponse(Call<HSerListCountBean> call, Response<HSerListCountBean> response) {
                // Only successful HTTP responses are examined.
                if(response.isSuccessful()){
                    HSerListCountBean listCountBean = response.body();
                    if(listCountBean==null){
                        DialogUtil.createToast(mContext,"数据访问失败",false);
                        System.out.println("body为空");
                    }else{
                        String resultCode = listCountBean.getResultCode();
                        String resultMsg = listCountBean.getResultMsg();
                        HSerListCountBean.ResultBodyBean resultBody = listCountBean.getResultBody();
                        // A result code of "0" applies the counts. The token-invalid code returns
                        // without a toast, and any other code shows the server message.
                        if (resultCode.equals("0")) {
                            initSerListCount(resultBody);
                        }else if(resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)){
                            return;
                        }else{
                            DialogUtil.createToast(mContext,resultMsg,false);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<HSerListCountBean> call, Throwable t) {
                // A transport failure logs the throwable and shows a connection toast.
                System.out.println("fail:" + t.toString());
                DialogUtil.createToast(mContext,"服务器连接失败请检查网络",false);
            }
        });
    }

    private void initSerListCount(HSerListCountBean.ResultBodyBean resultBody) {
        // A null body leaves the existing dots as they are. Each count goes to the tab at the
        // matching position in tabNameList.
        if (resultBody != null) {
            serPageAdapter.showDot(0, resultBody.getAll());
            serPageAdapter.showDot(1, resultBody.getUnPay());
            serPageAdapter.showDot(2, resultBody.getServing());
            serPageAdapter.showDot(3, resultBody.getFinish());
            serPageAdapter.showDot(4, resultBody.getRefund());
        }
    }
}
