/*
 * Renders a complaint's handling flow as a timeline, with one row per flow entry showing its flow
 * text, handling text and time. Only the first entry is drawn as the highlighted head: orange dot,
 * teal text and line1 hidden. Every later row gets a gray dot, gray text and a visible line1.
 */
package com.fenlavel.eldercare.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.network.bean.ComplainOrderTrackBean;

import java.util.ArrayList;

public class ComplainTrackAdapter extends CommonRecyclerAdapter<ComplainOrderTrackBean.ResultBodyBean.ComplainFlowBean> {
    public ComplainTrackAdapter(Context mContext, ArrayList<ComplainOrderTrackBean.ResultBodyBean.ComplainFlowBean> mDatas) {
        super(mContext, mDatas, R.layout.complaintrack_list_item);
    }

    @Override
    public void convert(CommonRecycleHolder viewHolder, ComplainOrderTrackBean.ResultBodyBean.ComplainFlowBean data, int position) {
        TextView titleTv = (TextView) viewHolder.findView(R.id.flowTv);
        TextView contentTv = (TextView) viewHolder.findView(R.id.dealTv);
        TextView timeTv = (TextView) viewHolder.findView(R.id.timeTv);
        ImageView dotImage = (ImageView) viewHolder.findView(R.id.dotView);
        View line1 = viewHolder.findView(R.id.line1);
        titleTv.setText(data.getFlowContent());
        contentTv.setText(data.getDealContent());
        timeTv.setText(data.getTime());

        // Both branches set the dot, line1 visibility and all three colours. A holder that is
        // reused for another position would otherwise keep the previous row's styling, for example
        // a gray row still showing teal text.
        if (position == 0) {
            //首条信息
            dotImage.setImageResource(R.drawable.complaintrack_dot_orange);//图片
            line1.setVisibility(View.INVISIBLE);//隐藏灰色线
            titleTv.setTextColor(Color.parseColor("#20B7B2"));//颜色
            contentTv.setTextColor(Color.parseColor("#20B7B2"));
            timeTv.setTextColor(Color.parseColor("#20B7B2"));
        } else {
            //其他信息
            dotImage.setImageResource(R.drawable.complaintrack_dot_gray);//图片
            line1.setVisibility(View.VISIBLE);//显示灰色线
            titleTv.setTextColor(Color.parseColor("#999999"));//颜色
            contentTv.setTextColor(Color.parseColor("#999999"));
            timeTv.setTextColor(Color.parseColor("#999999"));
        }
    }
}
