/*
 * Draws a refund-progress timeline: each node gets an icon and connector line in the on or off
 * style from its isIsOpen flag, plus its content text and time, and the last node's text is
 * extended with its reason in a smaller grey span. Icons are picked by row position from two
 * three-entry arrays, so positions above 2 would index past them and the list is limited to three
 * nodes.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.network.bean.HSerRefundProcessBean;

import java.util.ArrayList;

/**
 * 退款流程 RecyclerView 适配器
 */
public class RefundTrackListAdapter extends CommonRecyclerAdapter<HSerRefundProcessBean.ResultBodyBean.DataBean.NodesBean> {
    /**
     * Indexed by row position: entry 0 is the icon for the first step when reached, entry 2 for
     * the third.
     */
    private int[] iconOn = new int[]{
            R.drawable.refund_tracklist_process1_on,
            R.drawable.refund_tracklist_process2_on,
            R.drawable.refund_tracklist_process3_on
    };
    
    /**
     * Off icons for the same steps; the first entry reuses the on drawable, so the first step
     * looks the same either way.
     */
    private int[] iconOff = new int[]{
            R.drawable.refund_tracklist_process1_on,
            R.drawable.refund_tracklist_process2_off,
            R.drawable.refund_tracklist_process3_off
    };
    
    public RefundTrackListAdapter(Context mContext, ArrayList<HSerRefundProcessBean.ResultBodyBean.DataBean.NodesBean> mDatas) {
        super(mContext, mDatas, R.layout.refund_tracklist_item);
    }
    
    @Override
    public void convert(CommonRecycleHolder holder, HSerRefundProcessBean.ResultBodyBean.DataBean.NodesBean data, int position) {
        boolean isOn = data.isIsOpen();
        data.getId();
        String reason = data.getReason();
        
        // Icon and connector both follow this node's own open flag, not the next node's.
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        ImageView line = (ImageView) holder.findView(R.id.line);
        //icon描绘
        icon.setImageResource(isOn ? iconOn[position] : iconOff[position]);
        //line描绘
        line.setImageResource(isOn ? R.drawable.refund_tracklist_line_on : R.drawable.refund_tracklist_line_off);
        //最后一项不显示line
        line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        
        TextView textNameTv = (TextView) holder.findView(R.id.textName);
        TextView textTimeTv = (TextView) holder.findView(R.id.textTime);
        
        //假如是最后一个，把退款原因接上
        if (position == getItemCount() - 1 && !reason.isEmpty()) {
            // Content and reason are joined by a colon, and both spans start one past the first
            // colon. Example: content "Refunded" and reason "Wrong item" give "Refunded:Wrong
            // item", so characters 9 to 19 are styled; a colon inside the content would move the
            // styled range into it.
            String str = data.getContent() + ":" + data.getReason();
            SpannableString spannableString = new SpannableString(str);
            // Passing true makes 13 a size in density-independent pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), str.indexOf(":") + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字大小
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), str.indexOf(":") + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字颜色
            textNameTv.setText(spannableString);
        } else {
            textNameTv.setText(data.getContent());
        }
        
        //时间
        textTimeTv.setText(data.getTime());
        
        //文字开启
        if (isOn) {
            // Both branches set both colors, so a recycled row never keeps the previous node's
            // color.
            textNameTv.setTextColor(Color.parseColor("#26a69a"));
            textTimeTv.setTextColor(Color.parseColor("#26a69a"));
        } else {
            //文字关闭
            textNameTv.setTextColor(Color.parseColor("#666666"));
            textTimeTv.setTextColor(Color.parseColor("#999999"));
        }
    }
}
