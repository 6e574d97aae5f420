/*
 * Binds the items of an order being confirmed to list rows, one row per item. Each row shows the
 * name, the price with a yen sign, the quantity with an "x" prefix, and an image loaded from the
 * base URL joined with the item's relative path.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.found.data.OrderEnsureListData;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

/**
 *  -- 订单确认列表 Adapter
 */
public class OrderEnsureListAdapter extends CommonAdapter<OrderEnsureListData> {

    public OrderEnsureListAdapter(Context context, ArrayList<OrderEnsureListData> carListDatas) {
        super(context,carListDatas, R.layout.shop_orderensure_listitem);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, OrderEnsureListData data) {
        viewHolder.setText(R.id.orderensure_listitem_nameTv, data.getGoodsName());
        viewHolder.setText(R.id.orderensure_listitem_priceTv, "\u00A5" + data.getShopPrice());
        viewHolder.setText(R.id.orderensure_listitem_numshowTv, "x" + data.getGoodsNumber());
        // The item holds only a relative image path, which is appended to UrlConfig.BASE_URL.
        viewHolder.setImageURL(R.id.orderensure_listitem_imageV,UrlConfig.BASE_URL + data.getImageUrl());
    }
}
