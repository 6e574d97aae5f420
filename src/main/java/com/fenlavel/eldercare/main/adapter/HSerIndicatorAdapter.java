/*
 * Supplies a fragment pager with one text tab per name and the fragment at the same position. Each
 * tab view it builds is stored in textViews, and showDot and hideDot index that list to put a
 * count into a tab's title or take it out again.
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

public class HSerIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> tabNameList;
    private LayoutInflater inflater;
    private ArrayList<TextView> textViews = new ArrayList<>();

    public HSerIndicatorAdapter(FragmentManager fragmentManager, Context context, ArrayList<Fragment> fragmentList, ArrayList<String> tabNameList) {
        super(fragmentManager);
        this.inflater = LayoutInflater.from(context);
        this.fragmentList = fragmentList;
        this.tabNameList = tabNameList;
    }

    @Override
    public int getCount() {
        // The page count follows tabNameList, so fragmentList must hold at least as many fragments
        // or getFragmentForPage fails.
        return tabNameList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        TextView textView = (TextView) convertView;
        if (convertView == null)
            textView = (TextView) inflater.inflate(R.layout.tab_layout_text, container, false);
        textView.setText(tabNameList.get(position));
        // Views are appended each time one is built. A textViews index matches a tab position only
        // while each tab is built once and in order.
        textViews.add(textView);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragmentList.get(position);
    }

    public void showDot(int index, int num) {
        TextView textView = textViews.get(index);
        String numStr;
        // Counts above 99 are capped. A tab named "T" with 150 reads "T(99+)", and with 5 it reads
        // "T(5)".
        if (num > 99) {
            numStr = "99+";
        } else {
            numStr = num + "";
        }

        textView.setText(tabNameList.get(index) + "(" + numStr + ")");
    }

    public void hideDot(int index) {
        TextView textView = textViews.get(index);
        // The title is reset to the bare name, which removes any count that showDot added.
        textView.setText(tabNameList.get(index));
    }
}
