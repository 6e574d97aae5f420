/*
 * Lists an order's progress steps, with each row showing a step label, a full-width colon and the
 * step's time.
 */
package com.fenlavel.eldercare.order.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.order.data.GoodsDetailProcessData;

import java.util.ArrayList;

//详情中订单进度的列表

public class GoodsDetailProcessAdapter extends CommonAdapter<GoodsDetailProcessData> {

    public GoodsDetailProcessAdapter(Context context, ArrayList<GoodsDetailProcessData> arrayList) {
        super(context, arrayList, R.layout.shoporder_detailinfo_processlist_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, GoodsDetailProcessData data) {

        // The label comes from getType, so a type 3 step with time t shows "订单发货：" followed by t.
        viewHolder.setText(R.id.titleTv, getType(data.getType()) + "：");
        viewHolder.setText(R.id.contentTv, data.getTime());
    }

    // 1：创建订单 2：订单支付 3：订单发货 4：订单收货
    private String getType(int type) {
        // Codes outside 1–4 match no case and return this empty string, so a type 5 row shows only
        // "：".
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "创建订单";
                break;
            case 2:
                typeName = "订单支付";
                break;
            case 3:
                typeName = "订单发货";
                break;
            case 4:
                typeName = "订单收货";
                break;
        }
        return typeName;
    }
}
