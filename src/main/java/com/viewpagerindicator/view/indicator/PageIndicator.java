package com.viewpagerindicator.view.indicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 *
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view 用于指示ViewPagerIndicator和ViewPager滚动的ViewPager在当前显示的位置
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view 用于指示ViewPagerIndicator和ViewPager滚动的ViewPager在当前显示的位置
     * @param initialPosition 默认显示在位置
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     * 用于指示Default的Item的位置
     * @param item 用于指示Default的Item的位置
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     * 当监测ViewPager的数据发生变化时，需要刷新列表。
     */
    void notifyDataSetChanged();
}
