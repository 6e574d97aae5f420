/*
 * Shows each city name in a list row with a check box that is ticked only for the name equal to
 * the selected name given at construction. Row inflation and view lookup come from CommonAdapter,
 * using a fixed item layout.
 */
package com.fenlavel.eldercare.firstpage.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;

import java.util.ArrayList;

public class CitySelectListAdapter extends CommonAdapter<String> {

    private String selectedName;

    public CitySelectListAdapter(Context context, ArrayList<String> mDatas, String selectedName) {
        super(context, mDatas, R.layout.fragment_fpage_cityselect_listitem);
        this.selectedName = selectedName;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, String name) {
        viewHolder.setText(R.id.cityselect_listitem_textV, name);
        CheckBox isSelect = viewHolder.getView(R.id.cityselect_listitem_checkB);
        System.out.println("name:" + name + "|selectedName:" + selectedName);
        // The match uses String.equals, so it is exact and case-sensitive, and a null selectedName
        // leaves every box unchecked.
        isSelect.setChecked(name.equals(selectedName));
    }

}
