/*
 * Shows each string of the left-hand category list as the text of a single TextView in its row
 * layout.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;

import java.util.ArrayList;

/**
 * The row type is String, so each item is the label itself with no data object.
 */
public class ShopSortLeftListAdapter extends CommonAdapter<String> {

    public ShopSortLeftListAdapter(Context mContext, ArrayList<String> mDatas) {
        super(mContext, mDatas, R.layout.shopsort_leftlist_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, String data) {
        viewHolder.setText(R.id.shopsort_leftlist_textV, data);
    }
}
