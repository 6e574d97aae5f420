/*
 * Binds waiter entries to rows with photo, name, phone, score, company and duty, colouring all
 * five texts orange when the entry's isBoss is "1" and dark grey otherwise. Photos load with a
 * shared option set that shows one placeholder while loading, on failure and for an empty URI, and
 * caches in memory and on disk. Tapping the detail button passes the waiter id and company id to
 * the listener set through setOnDetailClickListener.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.WaitorListBean;

import java.util.ArrayList;

public class WaitorListAdapter extends CommonAdapter<WaitorListBean.ResultBodyBean.WaiterlistBean> {
    
    /**
     * Static, so every adapter instance shares one options object built once when the class loads;
     * considerExifParams lets the loader apply the image's EXIF orientation.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.hserver_detail_nohead)
            .showImageForEmptyUri(R.drawable.hserver_detail_nohead)
            .showImageOnLoading(R.drawable.hserver_detail_nohead)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    
    private onDetailClickListener onDetailClickListener = null;
    
    public WaitorListAdapter(Context mContext, ArrayList<WaitorListBean.ResultBodyBean.WaiterlistBean> mDatas) {
        super(mContext, mDatas, R.layout.waitor_list_item);
    }
    
    @Override
    public void convert(CommonViewHolder viewHolder, final WaitorListBean.ResultBodyBean.WaiterlistBean data) {
        TextView nameTv = (TextView) viewHolder.getView(R.id.waitorlist_item_nameTv);
        TextView phoneTv = (TextView) viewHolder.getView(R.id.waitorlist_item_phoneTv);
        TextView scoreTv = (TextView) viewHolder.getView(R.id.waitorlist_item_scoreTv);
        TextView companyTv = (TextView) viewHolder.getView(R.id.waitorlist_item_companyTv);
        TextView dutyTv = (TextView) viewHolder.getView(R.id.waitorlist_item_dutyTv);
        
        viewHolder.setImageURL(R.id.waitorlist_item_headImageV, data.getPhotoUrl(), options);
        nameTv.setText(data.getName());
        phoneTv.setText(data.getPhone());
        // The score is divided by 20.0, so 90 shows as 4.5 and 85 as 4.25; the double divisor
        // keeps the fraction.
        scoreTv.setText("综合评分: " + data.getScore() / 20.0);
        companyTv.setText("服务公司: " + data.getCompanyName());
        dutyTv.setText("职务: " + data.getDuty());
        
        int textColor;
        String isBoss = data.getIsBoss();
        // Any value other than exactly "1", including null or empty, uses the normal color.
        if (TextUtils.isEmpty(isBoss) || !isBoss.equals("1")) {
            textColor = Color.parseColor("#333333");
        } else {
            textColor = Color.parseColor("#FFA726");
        }
        nameTv.setTextColor(textColor);
        phoneTv.setTextColor(textColor);
        scoreTv.setTextColor(textColor);
        companyTv.setTextColor(textColor);
        dutyTv.setTextColor(textColor);
        
        // Prefixing an empty string turns the id into text whatever its type.
        final String waitorId = "" + data.getId();
        final String companyId = data.getCompanyId();
        
        ImageView detailBtn = (ImageView) viewHolder.getView(R.id.waitorlist_item_detailBtn);
        // Checked at bind time, so rows bound before setOnDetailClickListener is called get no
        // click handler until they are bound again.
        if (onDetailClickListener != null) {
            detailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDetailClickListener.onDetailClick(waitorId, companyId);
                }
            });
        }
    }
    
    public void setOnDetailClickListener(WaitorListAdapter.onDetailClickListener onDetailClickListener) {
        this.onDetailClickListener = onDetailClickListener;
    }
    
    public interface onDetailClickListener {
        void onDetailClick(String waitorId, String companyId);
    }
}
