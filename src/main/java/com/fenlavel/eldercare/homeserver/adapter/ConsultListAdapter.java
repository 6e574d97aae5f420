/*
 * Binds company entries to rows that show the company name and full address, and turns a tap on
 * each row's call button into a callback carrying that entry's telephone number. The host
 * registers the callback through setOnCallClickListener, and the field is read only when a button
 * is tapped, so it must be set before the first tap.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.view.View;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonQucikRVAdapter;
import com.fenlavel.eldercare.base.ImageLoaderQuickViewHolder;
import com.fenlavel.eldercare.network.bean.ConsultCompanyListBean;

import java.util.ArrayList;

public class ConsultListAdapter extends CommonQucikRVAdapter<ConsultCompanyListBean.ResultBodyBean.ServicelistBean> {
    private OnCallClickListener onCallClickListener = null;
    
    public ConsultListAdapter(ArrayList<ConsultCompanyListBean.ResultBodyBean.ServicelistBean> mDatas) {
        super(R.layout.orderconsult_recycler_item, mDatas);
    }
    
    @Override
    protected void convertItem(ImageLoaderQuickViewHolder holder, ConsultCompanyListBean.ResultBodyBean.ServicelistBean data) {
        holder.setText(R.id.companyNameTv, data.getJzname());
        // Province, city, county and street address are joined with no separator into one line.
        holder.setText(R.id.companyAddrTv, data.getProvince() + data.getCity() + data.getCounty() + data.getAddress());
        
        // Captured as a final local so the click handler reports this row's number, and each bind
        // replaces the button's listener, so a recycled row never fires with a previous entry's
        // number.
        final String phone = data.getTelephone();
        holder.getView(R.id.callBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCallClickListener.onCallClick(phone);
            }
        });
    }
    
    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }
    
    public interface OnCallClickListener {
        void onCallClick(String phone);
    }
}
