/*
 * Binds review entries to rows with the reviewer's photo (with a placeholder drawable), name,
 * remark, creation date and a star rating scaled from the stored score.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.text.TextUtils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonQucikRVAdapter;
import com.fenlavel.eldercare.base.ImageLoaderQuickViewHolder;
import com.fenlavel.eldercare.network.bean.HSAllJudgeListBean;

import java.util.ArrayList;

public class HServerJudgeAdapter extends CommonQucikRVAdapter<HSAllJudgeListBean.ResultBodyBean.EvallistBean> {
    public HServerJudgeAdapter(ArrayList<HSAllJudgeListBean.ResultBodyBean.EvallistBean> mDatas) {
        super(R.layout.hserverjudge_list_item, mDatas);
    }
    
    @Override
    protected void convertItem(ImageLoaderQuickViewHolder helper, HSAllJudgeListBean.ResultBodyBean.EvallistBean data) {
        helper.setImageURL(R.id.hserverjudge_listitem_headImageV, data.getPhotoUrl(), R.drawable.ic_login_photo_white);
        
        // The null test is also covered by TextUtils.isEmpty; a missing or empty user name shows
        // the anonymous-user label instead.
        String name = ((data.getUserName() == null || TextUtils.isEmpty(data.getUserName())) ? "匿名用户" : data.getUserName());
        helper.setText(R.id.hserverjudge_listitem_nameTv, name);
        
        helper.setText(R.id.hserverjudge_listitem_remarkTv, data.getInterviewRemark());
        helper.setText(R.id.hserverjudge_listitem_timeTv, data.getCreateDate());
        
        SimpleRatingBar ratingBar = (SimpleRatingBar) helper.getView(R.id.hserverjudge_listitem_rating);
        // score is out of 100, the rating bar shows 5 stars
        float score = (float) (data.getScore() / 100.0 * 5.0);
        ratingBar.setRating(score);
    }
}
