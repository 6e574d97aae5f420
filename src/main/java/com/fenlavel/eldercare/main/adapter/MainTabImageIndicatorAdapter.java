/*
 * Supplies a fragment pager with one image tab per resource id and the fragment at the same
 * position. Each tab view is saved in imageViews so showDot and hideDot can later put a badge on a
 * tab or remove it.
 */
package com.fenlavel.eldercare.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.fenlavel.eldercare.R;

import java.util.ArrayList;

public class MainTabImageIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<Integer> imageIdList;
    private LayoutInflater inflater;
    private ArrayList<ImageView> imageViews = new ArrayList<>();

    public MainTabImageIndicatorAdapter(FragmentManager fragmentManager, Context context, ArrayList<Fragment> fragmentList, ArrayList<Integer> imageIdList) {
        super(fragmentManager);
        this.inflater = LayoutInflater.from(context);
        this.fragmentList = fragmentList;
        this.imageIdList = imageIdList;
    }

    @Override
    public int getCount() {
        // The tab count comes from imageIdList, so fragmentList needs at least as many entries.
        return imageIdList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        ImageView imageView = (ImageView) convertView;
        if (convertView == null)
            imageView = (ImageView) inflater.inflate(R.layout.tab_layout_image, container, false);

        imageView.setImageResource(imageIdList.get(position));
        // Views are appended as they are built, so an index into imageViews equals the tab
        // position only if each tab is built once and in order.
        imageViews.add(imageView);

        return imageView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }

    public void showDot(int index, String text) {
        // The cast works only if the tab_layout_image layout inflates a BGABadgeImageView.
        BGABadgeImageView imageView = (BGABadgeImageView) imageViews.get(index);

        // Non-empty text shows as a text badge. Null or "" gives a plain dot with its background
        // set to a fixed red colour first.
        if (text != null && !text.isEmpty()) {
            imageView.showTextBadge(text);
        } else {
            imageView.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#f43530"));
            imageView.showCirclePointBadge();//没数字的小圆点
        }
    }

    public void hideDot(int index) {
        BGABadgeImageView imageView = (BGABadgeImageView) imageViews.get(index);
        imageView.hiddenBadge();
    }
}
