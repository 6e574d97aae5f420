/*
 * Shows one row per center with its area name and a check box. Only the row whose area equals
 * selectedName is ticked; the activity changes that name on a tap and then refreshes the list.
 */
package com.fenlavel.eldercare.main.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.CenterListBean;

import java.util.ArrayList;

public class CenterSelectListAdapter extends CommonAdapter<CenterListBean.DataBean> {

    private String selectedName;

    public CenterSelectListAdapter(Context context, ArrayList<CenterListBean.DataBean> mDatas, String selectedName) {
        super(context, mDatas, R.layout.centerselect_listitem);

        this.selectedName = selectedName;
    }

    @Override
    public void convert(CommonViewHolder holder, CenterListBean.DataBean itemData) {
        // Ticking compares area text exactly, so a null selectedName ticks nothing, and two rows
        // with the same area would both be ticked.
        String city = itemData.getArea();
        holder.setText(R.id.cityselect_listitem_textV, city);

        CheckBox isSelect = (CheckBox) holder.getView(R.id.cityselect_listitem_checkB);
        isSelect.setChecked(city.equals(selectedName));
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }
}
