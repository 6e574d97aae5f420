/*
 * Binds each PhotoInfo to the image in complain_attach_item. A HandleAttachInfoBean entry shows a
 * drawable resource by id, and any other entry is loaded as a URI parsed from its photo path.
 */
package com.fenlavel.eldercare.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.order.ComplainOrderCreateActivity;

import java.util.ArrayList;

public class ComplainCreateAttachAdapter extends CommonRecyclerAdapter<PhotoInfo> {
    public ComplainCreateAttachAdapter(Context mContext, ArrayList<PhotoInfo> data) {
        super(mContext, data, R.layout.complain_attach_item);
    }

    @Override
    public void convert(CommonRecycleHolder holder, PhotoInfo data, int position) {
        // HandleAttachInfoBean entries are matched first, so they always take the resource-id
        // branch and never reach Uri.parse.
        if (data instanceof ComplainOrderCreateActivity.HandleAttachInfoBean){
            holder.setImageResource(R.id.attachIv, ((ComplainOrderCreateActivity.HandleAttachInfoBean)data).getResId());
        }else {
            ImageView view = ((ImageView) holder.findView(R.id.attachIv));
            view.setImageURI(Uri.parse(data.getPhotoPath()));
        }
    }
}
