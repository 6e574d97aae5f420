/*
 * Binds family-member customer entries to RecyclerView rows through the CommonRecyclerAdapter
 * base. Each row shows the member's name, mobile phone and live address. The position passed to
 * convert is not used.
 */
package com.fenlavel.eldercare.personal.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.network.bean.ElderListBean;

import java.util.ArrayList;

/**
 * 功能：家人 Recycler Adapter
 */
public class RelativeRecyclerAdapter extends CommonRecyclerAdapter<ElderListBean.ResultBodyBean.CustomerlistBean> {

    public RelativeRecyclerAdapter(Context mContext, ArrayList<ElderListBean.ResultBodyBean.CustomerlistBean> mDatas) {
        // The relative_recycler_item layout has to contain the nameTv, phoneTv and addressTv
        // views.
        super(mContext, mDatas, R.layout.relative_recycler_item);
    }

    @Override
    public void convert(CommonRecycleHolder helper, ElderListBean.ResultBodyBean.CustomerlistBean item, int position) {
        helper.setText(R.id.nameTv, item.getName());
        helper.setText(R.id.phoneTv, item.getMobile_phone());
        helper.setText(R.id.addressTv, item.getLiveAddress());
    }
}
