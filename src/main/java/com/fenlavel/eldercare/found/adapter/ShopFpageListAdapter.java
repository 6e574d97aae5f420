/*
 * Binds front-page product rows, setting the image, name, description and both prices per item.
 * The image URL is used exactly as stored, with no base URL prefix added.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.found.data.ShopFpageListData;

import java.util.ArrayList;

public class ShopFpageListAdapter extends CommonAdapter<ShopFpageListData> {

    public ShopFpageListAdapter(Context context, ArrayList<ShopFpageListData> dataList) {
        super(context, dataList, R.layout.shop_fpage_listitem);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, ShopFpageListData data) {
        // The URL goes in unchanged, unlike the cart and category-icon adapters, which prepend
        // UrlConfig.BASE_URL.
        viewHolder.setImageURL(R.id.shop_fpage_listitem_image, data.getImageUrl());
        viewHolder.setText(R.id.shop_fpage_listitem_name, data.getName());
        viewHolder.setText(R.id.shop_fpage_listitem_describ, data.getDescribe());
        // Both prices are shown with a leading "¥" on whatever value the getters return.
        viewHolder.setText(R.id.shop_fpage_listitem_shopprice, "¥" + data.getShopPrice());
        viewHolder.setText(R.id.shop_fpage_listitem_marketprice, "¥" + data.getMarketPrice());
    }
}
