package com.viewpagerindicator.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;

/**
 * A row of tabs (implemented by views: FixedIndicatorView, ScrollIndicatorView). The tabs come
 * from an IndicatorAdapter; the selected tab view is set selected, a ScrollBar marks it, and an
 * OnTransitionListener styles each tab by how selected it is.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    /** Called when the user taps a tab. */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    /** Selects a tab without notifying the OnItemSelectedListener. */
    void setCurrentItem(int item, boolean anim);

    /** Follows a pager being dragged: position is the left page, offset in [0, 1). */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /** selectPercent: 1 for the selected tab, 0 for the others, in between while scrolling. */
        void onTransition(View view, int position, float selectPercent);
    }

    /** Supplies the tab views. */
    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }
}
