/*
 * Shows shop orders in five swipeable tabs: all orders, awaiting payment, awaiting shipment,
 * awaiting receipt and completed. Each tab is a ShopOrderPageFragment given a "type" argument. Tab
 * titles and fragments live in two parallel lists, which TextIndicatorAdapter pairs by index. An
 * IndicatorViewPager ties the scroll indicator to the pager so that tapping a tab and swiping stay
 * in step.
 */
package com.fenlavel.eldercare.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.viewpagerindicator.view.indicator.ScrollIndicatorView;
import com.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;
import com.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.main.adapter.TextIndicatorAdapter;

import java.util.ArrayList;

public class ShopOrderActivity extends BaseActivity {

    private ScrollIndicatorView ordIndicator;
    private SViewPager ordViewPager;
    private ArrayList<String> tabNameList;
    private ArrayList<Fragment> ordFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shoporder);
        initView();
        initData();
    }

    private void initView() {
        initToolbar("商城订单");
        ordIndicator = (ScrollIndicatorView) findViewById(R.id.shoporder_indicator);
        ordViewPager = (SViewPager) findViewById(R.id.shoporder_viewPager);
    }

    private void initData() {
        // Both lists must exist before initSerFragment fills them.
        tabNameList = new ArrayList<>();
        ordFragmentList = new ArrayList<>();
        initSerFragment();
    }

    private void initSerFragment() {
        // Titles are paired by index with ordFragmentList below, so adding or reordering a tab
        // means changing both lists in the same way.
        tabNameList.add("全部");
        tabNameList.add("待付款");
        tabNameList.add("待发货");
        tabNameList.add("待收货");
        tabNameList.add("已完成");

        Fragment allFragment = new ShopOrderPageFragment();
        Bundle allArgs = new Bundle();
        allArgs.putString("type", "");
        allFragment.setArguments(allArgs);

        Fragment unPayFragment = new ShopOrderPageFragment();
        Bundle unPayArgs = new Bundle();
        // The four status tabs pass "0" to "3" in tab order; ShopOrderPageFragment reads this as
        // its "type" argument.
        unPayArgs.putString("type", "0");
        unPayFragment.setArguments(unPayArgs);

        Fragment unSendFragment = new ShopOrderPageFragment();
        Bundle unSendArgs = new Bundle();
        unSendArgs.putString("type", "1");
        unSendFragment.setArguments(unSendArgs);

        Fragment sendingFragment = new ShopOrderPageFragment();
        Bundle sendingArgs = new Bundle();
        sendingArgs.putString("type", "2");
        sendingFragment.setArguments(sendingArgs);

        Fragment finishFragment = new ShopOrderPageFragment();
        Bundle finishArgs = new Bundle();
        finishArgs.putString("type", "3");
        finishFragment.setArguments(finishArgs);

        ordFragmentList.add(allFragment);
        ordFragmentList.add(unPayFragment);
        ordFragmentList.add(unSendFragment);
        ordFragmentList.add(sendingFragment);
        ordFragmentList.add(finishFragment);

        TextIndicatorAdapter ordPageAdapter = new TextIndicatorAdapter(getSupportFragmentManager(), this, ordFragmentList, tabNameList);

        // The bar and the selected tab text use the same orange; 5 is passed as the bar size, and
        // the bar is drawn at the bottom of the indicator.
        ScrollBar colorBar = new ColorBar(this, Color.parseColor("#F39C4F"), 5, ScrollBar.Gravity.BOTTOM_FLOAT);
        ordIndicator.setScrollBar(colorBar);

        int selectColorId = Color.parseColor("#F39C4F");
        int unSelectColorId = Color.parseColor("#5E5E5F");

        ordIndicator.isSplitAuto();
        ordIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColorId, unSelectColorId));
        ordViewPager.setCanScroll(true);
        // A limit of 6 exceeds the largest distance between pages (4 when there are 5 pages), so
        // every page stays alive once created and is not rebuilt on tab switches.
        ordViewPager.setOffscreenPageLimit(6);
        // The adapter goes to the IndicatorViewPager, not to the pager directly, so it can supply
        // both the tab views and the pages.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(ordIndicator, ordViewPager);
        indicatorViewPager.setAdapter(ordPageAdapter);
    }

}
