/*
 * RecyclerView adapter for the category grid, built on CommonRecyclerAdapter, that binds each
 * ShopSortData's name and icon. The icon path is appended to UrlConfig.BASE_URL, so the data
 * carries a relative path.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.found.data.ShopSortData;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

public class ShopSortRecyclerAdapter extends CommonRecyclerAdapter<ShopSortData> {
    public ShopSortRecyclerAdapter(Context context, ArrayList<ShopSortData> datas) {
        super(context, datas, R.layout.shopallsort_recycler_items);
    }

    @Override
    public void convert(CommonRecycleHolder holder, ShopSortData data, int position) {
        // Fields are read in their snake_case form (cat_name, icon_url), as the data class names
        // them.
        holder.setText(R.id.shopallsort_recycleritem_title, data.getCat_name());
        holder.setImageURL(R.id.shopallsort_recycleritem_icon, UrlConfig.BASE_URL + data.getIcon_url());
    }
}
