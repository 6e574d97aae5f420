/*
 * Shows a list of plain strings, putting each one as the text of serNameTv in one
 * orderconsult_detailserlist_item row.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonQucikRVAdapter;
import com.fenlavel.eldercare.base.ImageLoaderQuickViewHolder;

import java.util.ArrayList;

public class ConsultDetailSerListAdapter extends CommonQucikRVAdapter<String> {
    
    public ConsultDetailSerListAdapter(ArrayList<String> data) {
        // The layout resource is fixed here, so every row inflates the same item view.
        super(R.layout.orderconsult_detailserlist_item, data);
    }
    
    @Override
    protected void convertItem(ImageLoaderQuickViewHolder holder, String data) {
        holder.setText(R.id.serNameTv, data);
    }
}
