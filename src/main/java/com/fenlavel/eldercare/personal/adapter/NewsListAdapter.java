/*
 * Fills one row of the message list with a message's title, summary text and time. A badge on the
 * row's badge layout marks whether the message has been read.
 */
package com.fenlavel.eldercare.personal.adapter;

import android.content.Context;
import android.graphics.Color;

import cn.bingoogolapple.badgeview.BGABadgeRelativeLayout;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.NewsListBean;

import java.util.ArrayList;

public class NewsListAdapter extends CommonAdapter<NewsListBean.ResultBodyBean.MessageListBean> {

    public NewsListAdapter(ArrayList<NewsListBean.ResultBodyBean.MessageListBean> datas, Context cxt) {
        super(cxt, datas, R.layout.news_list_layout);
    }

    @Override
    public void convert(CommonViewHolder helper, NewsListBean.ResultBodyBean.MessageListBean item) {
        helper.setText(R.id.news_list_item_title,item.getTitle());
        helper.setText(R.id.news_list_item_abstract, item.getConnect());
        helper.setText(R.id.news_list_item_time, item.getDateTime());
        BGABadgeRelativeLayout layout = helper.getView(R.id.news_list_item_badgeLayout);
        // A read message hides the badge. An unread one gets a red background colour and a
        // circular dot badge.
        if (item.isIsRead()) {
            layout.hiddenBadge();
        } else {
            layout.getBadgeViewHelper().setBadgeBgColorInt(Color.parseColor("#f43530"));
            layout.showCirclePointBadge();
        }
    }
}
