/*
 * Lists companies to choose from, showing each CompanyListBean's company name and its price behind
 * a yuan sign.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.CompanySelectBean;

import java.util.ArrayList;

public class CompanySelectListAdapter extends CommonAdapter<CompanySelectBean.ResultBodyBean.CompanyListBean> {

    public CompanySelectListAdapter(Context mContext, ArrayList<CompanySelectBean.ResultBodyBean.CompanyListBean> mDatas) {
        super(mContext, mDatas, R.layout.companyselect_list_item);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, CompanySelectBean.ResultBodyBean.CompanyListBean data) {
        viewHolder.setText(R.id.nameTv,data.getCompanyName());

        // Whatever getPrice returns is appended unchanged after the sign, with no number
        // formatting.
        viewHolder.setText(R.id.moneyTv,"¥"+data.getPrice());
    }
}
