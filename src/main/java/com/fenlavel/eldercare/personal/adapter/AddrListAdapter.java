/*
 * Fills one row of the saved-address list from an AddressData item, showing its name, phone and
 * full address. The default address stands out with white text, a visible default tag and a blue
 * selector background. Any other address gets grey text, a hidden tag and a white selector
 * background. The row layout id is handed to the CommonAdapter base in the constructor, and
 * convert fills the views that layout holds.
 */
package com.fenlavel.eldercare.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.personal.data.AddressData;

import java.util.ArrayList;

public class AddrListAdapter extends CommonAdapter<AddressData> {

    public AddrListAdapter(ArrayList<AddressData> datas, Context cxt) {
        // The same usedaddr_list_item layout is also used by HServAddrListAdapter, so view ids
        // changed here must match in both adapters.
        super(cxt, datas, R.layout.usedaddr_list_item);
    }

    @Override
    public void convert(CommonViewHolder helper, AddressData item) {
        TextView name = helper.getView(R.id.usedaddr_item_name);
        TextView phone = helper.getView(R.id.usedaddr_item_phone);
        TextView addrall = helper.getView(R.id.usedaddr_item_all);
        TextView isDefault = helper.getView(R.id.usedaddr_item_isDefault);
        name.setText(item.getName());
        phone.setText(item.getPhone());
        addrall.setText(item.getAddrAll());
        // Each branch sets all four text colours, the tag's visibility and the row background. If
        // a row view is reused for another item, nothing from the earlier item's look can carry
        // over.
        if (item.isDefault()) {
            isDefault.setVisibility(View.VISIBLE);
            addrall.setTextColor(Color.parseColor("#ffffff"));
            name.setTextColor(Color.parseColor("#ffffff"));
            isDefault.setTextColor(Color.parseColor("#ffffff"));
            phone.setTextColor(Color.parseColor("#ffffff"));
            helper.getConvertView().setBackgroundResource(R.drawable.pinfo_addrlayout_bg_blue_selector);
        } else {
            addrall.setTextColor(Color.parseColor("#7E7E7F"));
            name.setTextColor(Color.parseColor("#7E7E7F"));
            isDefault.setTextColor(Color.parseColor("#7E7E7F"));
            phone.setTextColor(Color.parseColor("#7E7E7F"));
            isDefault.setVisibility(View.GONE);
            helper.getConvertView().setBackgroundResource(R.drawable.pinfo_layout_bg_white_selector);
        }
    }

}
