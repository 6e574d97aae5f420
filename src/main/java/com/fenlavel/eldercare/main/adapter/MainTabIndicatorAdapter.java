/*
 * Supplies a fragment pager with tabs that show an icon above a label, each paired with the
 * fragment at the same position. Each tab view is saved in textViews so showDot and hideDot can
 * badge a tab or clear it.
 */
package com.fenlavel.eldercare.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.fenlavel.eldercare.R;

import java.util.ArrayList;

public class MainTabIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<Integer> imageIdList;
    private ArrayList<String> tabNameList;
    private LayoutInflater inflater;
    private ArrayList<TextView> textViews = new ArrayList<>();

    public MainTabIndicatorAdapter(FragmentManager fragmentManager, Context context, ArrayList<Fragment> fragmentList, ArrayList<Integer> imageIdList, ArrayList<String> tabNameList) {
        super(fragmentManager);
        this.inflater = LayoutInflater.from(context);
        this.fragmentList = fragmentList;
        this.imageIdList = imageIdList;
        this.tabNameList = tabNameList;
    }

    @Override
    public int getCount() {
        // The tab count comes from imageIdList, so tabNameList and fragmentList need at least as
        // many entries to avoid an index error.
        return imageIdList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        TextView textView = (TextView) convertView;
        if (convertView == null)
            textView = (TextView) inflater.inflate(R.layout.tab_layout_imagetext, container, false);

        // The icon is set only on API 17 and above; on older devices the tab shows just its label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, imageIdList.get(position), 0, 0);//API 17及以上可以直接传本地资源的id
        }
        textView.setText(tabNameList.get(position));
        // Views are appended as they are built, so an index into textViews equals the tab position
        // only if each tab is built once and in order.
        textViews.add(textView);

        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }

    public void showDot(int index, String text) {
        // The cast works only if tab_layout_imagetext inflates a BGABadgeTextView.
        BGABadgeTextView textView = (BGABadgeTextView) textViews.get(index);

        // Non-empty text shows as a text badge. Null or "" gives a plain dot with its background
        // set to a fixed red colour first.
        if (text != null && !text.isEmpty()) {
            textView.showTextBadge(text);
        } else {
            textView.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#f43530"));
            textView.showCirclePointBadge();//没数字的小圆点
        }
    }

    public void hideDot(int index) {
        BGABadgeTextView textView = (BGABadgeTextView) textViews.get(index);
        textView.hiddenBadge();
    }
}
