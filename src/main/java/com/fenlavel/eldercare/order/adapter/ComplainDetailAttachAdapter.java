/*
 * Shows each file attached to a complaint-order detail as one image in complain_attach_item.
 */
package com.fenlavel.eldercare.order.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.network.bean.ComplainOrderDetailBean;

import java.util.ArrayList;

public class ComplainDetailAttachAdapter extends CommonRecyclerAdapter<ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean> {
    public ComplainDetailAttachAdapter(Context mContext, ArrayList<ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean> data) {
        super(mContext, data, R.layout.complain_attach_item);
    }

    @Override
    public void convert(CommonRecycleHolder holder, ComplainOrderDetailBean.ResultBodyBean.ComplainOrdersBean.FilesBean data, int position) {
        // Loading goes through the holder's setImageURL using the entry's fileUrl, and no local
        // path is involved.
        holder.setImageURL(R.id.attachIv, data.getFileUrl());
    }
}
