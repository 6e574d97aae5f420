/*
 * Supplies a fragment pager with one plain text tab per name and the fragment at the same
 * position. It keeps no references to the tab views, so tab titles cannot be updated after they
 * are built.
 */
package com.fenlavel.eldercare.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.fenlavel.eldercare.R;

import java.util.ArrayList;

public class TextIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> tabNameList;
    private LayoutInflater inflater;

    public TextIndicatorAdapter(FragmentManager fragmentManager, Context context, ArrayList<Fragment> fragmentList, ArrayList<String> tabNameList) {
        super(fragmentManager);
        this.inflater = LayoutInflater.from(context);
        this.fragmentList = fragmentList;
        this.tabNameList = tabNameList;
    }

    @Override
    public int getCount() {
        // The page count follows tabNameList, so fragmentList needs at least as many entries or
        // getFragmentForPage fails for the missing positions.
        return tabNameList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // A recycled tab view is reused and only its text is replaced. A new one is inflated only
        // when there is nothing to reuse.
        TextView textView = (TextView) convertView;
        if (convertView == null)
            textView = (TextView) inflater.inflate(R.layout.tab_layout_text, container, false);
        textView.setText(tabNameList.get(position));

        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }
}
