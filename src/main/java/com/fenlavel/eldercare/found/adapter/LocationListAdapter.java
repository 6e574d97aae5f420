/*
 * Lists family members' phones and marks the one whose mobile number matches the current
 * selection. Each row shows the name with the number in brackets and the profile photo, with a
 * gray default image as a fallback.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.RelativeListBean;

import java.util.ArrayList;

/**
 * 家庭成员位置适配器
 */
public class LocationListAdapter extends CommonAdapter<RelativeListBean.ResultBodyBean.PhoneinfosBean> {
    /**
     * Must be non-null, since convert calls equals on it for every row.
     */
    private String currentMobile;

    public LocationListAdapter(Context context, ArrayList<RelativeListBean.ResultBodyBean.PhoneinfosBean> contentList, String mobile) {
        super(context, contentList, R.layout.location_listlayout);
        currentMobile = mobile;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, RelativeListBean.ResultBodyBean.PhoneinfosBean data) {
        // The number is shown next to the name, so members who share a name can still be told
        // apart.
        viewHolder.setText(R.id.location_listitem_titleTv, data.getName()+"("+data.getMobile()+")" );
        viewHolder.setImageURL(R.id.location_listitem_headImageV, data.getPhotoUrl(), R.drawable.ic_login_photo_gray);

        ImageView isSelected = viewHolder.getView(R.id.location_listitem_isSelected);
        // Matches on mobile number only; a setCurrentMobile call shows after the rows are bound
        // again.
        isSelected.setVisibility(currentMobile.equals(data.getMobile()) ? View.VISIBLE : View.INVISIBLE);
    }

    public String getCurrentMobile() {
        return currentMobile;
    }

    public void setCurrentMobile(String currentMobile) {
        this.currentMobile = currentMobile;
    }
}
