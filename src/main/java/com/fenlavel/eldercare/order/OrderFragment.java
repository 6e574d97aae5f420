/*
 * Shows the user's service orders as a two-page pager kept in sync with a radio-group tab bar. The
 * first two radio buttons map to pager pages 0 and 1, and swiping the pager checks the matching
 * button. The third button never stays selected: it puts the check back on the last page tab
 * (tracked in tempId) and opens WebShopActivity with type "order". Both pages are
 * HServerOrderFragment instances that differ only in their "showType" argument.
 */
package com.fenlavel.eldercare.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.found.WebShopActivity;

import java.util.ArrayList;

public class OrderFragment extends BaseFragment {
    private RadioGroup indicator;
    private SViewPager orderViewPager;
    /**
     * Last tab that maps to a pager page; the shop tab restores this so it never remains checked.
     */
    private int tempId = R.id.radio1;

    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order);
        initView();
        initData();
    }

    private void initView() {
        noNetView = findViewById(R.id.layout_noNetView);
        indicator = (RadioGroup) findViewById(R.id.order_radioGroup);
        orderViewPager = (SViewPager) findViewById(R.id.order_viewPager);
    }

    private void initData() {
        initFragment();
    }

    private void initFragment() {
        //[点击监听]
        indicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Button to page mapping: radio1 is page 0 and radio2 is page 1; recording tempId
                // here also keeps it current after swipes, since onPageSelected checks a button
                // and lands back in this listener.
                switch (checkedId) {
                    case R.id.radio1: {
                        orderViewPager.setCurrentItem(0, true);
                        tempId = R.id.radio1;
                        break;
                    }
                    case R.id.radio2: {
                        orderViewPager.setCurrentItem(1, true);
                        tempId = R.id.radio2;
                        break;
                    }
                    case R.id.radio3: {
                        // Shop orders open in the web shop; keep the previous tab selected
                        indicator.check(tempId);
                        Intent shopOrderIntent = new Intent(getActivity(), WebShopActivity.class);
                        shopOrderIntent.putExtra("type", "order");
                        startActivity(shopOrderIntent);
                        break;
                    }
                }
            }
        });
        //[滑动监听]
        orderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist because fragmentList holds two pages; any other
                // position would leave the radio group unchanged.
                switch (position) {
                    case 0: {
                        indicator.check(R.id.radio1);
                        break;
                    }
                    case 1: {
                        indicator.check(R.id.radio2);
                        break;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Two instances of the same fragment class; the "showType" value ("ourOrder" or
        // "relationOrder") is their only difference.
        HServerOrderFragment hserMineFragment = new HServerOrderFragment();
        Bundle bundleMine = new Bundle();
        bundleMine.putString("showType", "ourOrder");
        hserMineFragment.setArguments(bundleMine);

        HServerOrderFragment hserRelaFragment = new HServerOrderFragment();
        Bundle bundleRela = new Bundle();
        bundleRela.putString("showType", "relationOrder");
        hserRelaFragment.setArguments(bundleRela);

        ShopOrderFragment shopFragment = new ShopOrderFragment();

        // List order is the page index, so it must match the radio mapping above: own orders at 0,
        // related orders at 1.
        fragmentList.add(hserMineFragment);
        fragmentList.add(hserRelaFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        OrderAdapter serPageAdapter = new OrderAdapter(getChildFragmentManager(), fragmentList);
        orderViewPager.setCanScroll(true);
        orderViewPager.setAdapter(serPageAdapter);
        orderViewPager.setCurrentItem(0);
    }

    //[服务Fragment适配器]
    public class OrderAdapter extends FragmentPagerAdapter {

        /**
         * The same list instance as the outer fragmentList, not a copy, so getCount and getItem
         * see whatever the outer class added.
         */
        private ArrayList<Fragment> fragmentList;

        OrderAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position; FragmentPagerAdapter only asks for
            // it when its manager does not already hold a fragment for that page.
            return fragmentList.get(position);
        }

    }

}
