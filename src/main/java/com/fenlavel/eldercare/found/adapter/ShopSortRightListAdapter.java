/*
 * Binds product rows for the right-hand list of the category screen, using the same
 * ShopFpageListData type as the front page but a separate row layout. Each row gets an image,
 * name, description, shop price and market price, and the image URL is used as stored.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.found.data.ShopFpageListData;

import java.util.ArrayList;

public class ShopSortRightListAdapter extends CommonAdapter<ShopFpageListData> {

    public ShopSortRightListAdapter(Context context, ArrayList<ShopFpageListData> dataList) {
        super(context, dataList, R.layout.shopsort_rightlist_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ShopFpageListData data) {
        // No base URL is prepended here, so the item must already hold a full address.
        viewHolder.setImageURL(R.id.shopsort_rightlist_image, data.getImageUrl());
        viewHolder.setText(R.id.shopsort_rightlist_name, data.getName());
        viewHolder.setText(R.id.shopsort_rightlist_describ, data.getDescribe());
        // The "¥" prefix is added here; the data holds only the numeric price.
        viewHolder.setText(R.id.shopsort_rightlist_shopprice, "¥" + data.getShopPrice());
        viewHolder.setText(R.id.shopsort_rightlist_marketprice, "¥" + data.getMarketPrice());
    }
}
