/*
 * Shows a list of customers in the saved-address row layout, filling in each customer's name,
 * mobile phone and live address. It uses the same view ids as AddrListAdapter but applies no
 * default-address styling.
 */
package com.fenlavel.eldercare.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.ElderListBean;

import java.util.ArrayList;

public class HServAddrListAdapter extends CommonAdapter<ElderListBean.ResultBodyBean.CustomerlistBean> {


    public HServAddrListAdapter(ArrayList<ElderListBean.ResultBodyBean.CustomerlistBean> datas, Context cxt) {
        super(cxt, datas, R.layout.usedaddr_list_item);
    }

    @Override
    public void convert(CommonViewHolder helper, ElderListBean.ResultBodyBean.CustomerlistBean item) {
        TextView name = helper.getView(R.id.usedaddr_item_name);
        TextView phone = helper.getView(R.id.usedaddr_item_phone);
        TextView addrall = helper.getView(R.id.usedaddr_item_all);
        TextView isDefault = helper.getView(R.id.usedaddr_item_isDefault);
        name.setText(item.getName());
        phone.setText(item.getMobile_phone());
        addrall.setText(item.getLiveAddress());
        // There is no default flag for these customers, so the tag is always hidden. Text colours
        // and background stay as the layout defines them.
        isDefault.setVisibility(View.GONE);
    }
}
