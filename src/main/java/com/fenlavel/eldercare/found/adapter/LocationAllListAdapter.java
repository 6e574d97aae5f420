/*
 * Lists relatives' phones from every location source and marks the row that is currently being
 * tracked. A row counts as selected only when both its mobile number and its source match the
 * stored pair. Callers change that pair through the setters and must rebind rows to move the mark.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.RelativeListAllBean;

import java.util.ArrayList;

public class LocationAllListAdapter extends CommonAdapter<RelativeListAllBean.ResultBodyBean.PhoneinfosBean> {
    /**
     * Must be non-null, since convert calls equals on it for every row.
     */
    private String currentMobile;
    /**
     * Must be non-null for the same reason as currentMobile.
     */
    private String currentSource;

    public LocationAllListAdapter(Context context, ArrayList<RelativeListAllBean.ResultBodyBean.PhoneinfosBean> contentList, String mobile ,String source) {
        super(context, contentList, R.layout.location_listlayout);
        currentMobile = mobile;
        currentSource = source;
    }

    @Override
    public void convert(CommonViewHolder viewHolder, RelativeListAllBean.ResultBodyBean.PhoneinfosBean data) {
        String source;
        // The source value "yingyan" gets a fixed display name; any other source is shown as it
        // is.
        if (data.getSource().equals("yingyan")){
            source = "安享通";
        }else {
            source = data.getSource();
        }
        viewHolder.setText(R.id.location_listitem_titleTv, data.getName()+"("+source+")" );
        viewHolder.setImageURL(R.id.location_listitem_headImageV, data.getPhotoUrl(), R.drawable.ic_login_photo_gray);

        ImageView isSelected = viewHolder.getView(R.id.location_listitem_isSelected);
        // INVISIBLE rather than GONE keeps the space for the mark, so rows with and without it
        // line up.
        isSelected.setVisibility(currentMobile.equals(data.getMobile())&&currentSource.equals(data.getSource())? View.VISIBLE : View.INVISIBLE);
    }

    public String getCurrentMobile() {
        return currentMobile;
    }

    public void setCurrentMobile(String currentMobile) {
        this.currentMobile = currentMobile;
    }

    public void setCurrentSource(String currentSource) {
        this.currentSource = currentSource;
    }
}
