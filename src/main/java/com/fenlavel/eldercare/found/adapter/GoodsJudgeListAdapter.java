/*
 * Binds product review entries to list rows, one per review, through the shared CommonAdapter base
 * class. Each row shows the reviewer's name, the review text, the date and a star rating.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.found.data.GoodsJudgeListData;
import com.fenlavel.eldercare.util.StringUtils;

import java.util.ArrayList;

/**
 * -- 商品详情页-评价 Adapter
 */
public class GoodsJudgeListAdapter extends CommonAdapter<GoodsJudgeListData> {

    public GoodsJudgeListAdapter(Context context, ArrayList<GoodsJudgeListData> mDatas) {
        super(context, mDatas, R.layout.shopgoods_detail_judgefragment_listitem);
    }

    @Override
    public void convert(CommonViewHolder viewHolder, GoodsJudgeListData data) {
        viewHolder.setText(R.id.shopgoods_judgefragment_nameTv,data.getUserName());
        viewHolder.setText(R.id.shopgoods_judgefragment_remarkTv, data.getRemark());
        // The evaluation timestamp is a long; it is rendered as year-month-day only, so the time
        // of day is dropped.
        viewHolder.setText(R.id.shopgoods_judgefragment_timeTv, StringUtils.getTimeFromLong(data.getEvalDate(), "yyyy-MM-dd"));
        SimpleRatingBar ratingBar = viewHolder.getView(R.id.shopgoods_judgefragment_rating);
        // The score is cast to float because the rating bar takes a float value.
        ratingBar.setRating((float) data.getScore());
    }
}
