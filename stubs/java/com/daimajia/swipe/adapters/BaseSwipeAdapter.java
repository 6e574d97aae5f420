/*
 * Stand-in for the swipe library's BaseSwipeAdapter (com.daimajia.swipe.adapters).
 * Working replacement: a BaseAdapter whose rows are built by generateView (once per recycled
 * row view) and filled by fillValues (on every getView).
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** Id of the SwipeLayout inside the row built by generateView. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Builds a new row view. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Puts the data of position into a row view. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        fillValues(position, v);
        return v;
    }
}
