/*
 * Binds service entries into grid cells, showing each ListBean's name and an icon loaded from its
 * image path; click and long-click handling come from the base adapter, which
 * AllServerRecyclerAdapter hooks into.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

public class AllServerContentAdapter extends CommonRecyclerAdapter<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean> {


    public AllServerContentAdapter(ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean> datas, Context context) {
        super(context, datas, R.layout.allserver_gridview_items);
    }

    @Override
    public void convert(CommonRecycleHolder viewHolder, AllServerListBean.ResultBodyBean.ServicelistBean.ListBean data, int position) {
        viewHolder.setText(R.id.allserver_gridviewitem_title, data.getName());
        // getImgurl is a relative path, so it is appended to UrlConfig.BASE_URL to form the full
        // icon address.
        viewHolder.setImageURL(R.id.allserver_gridviewitem_icon, UrlConfig.BASE_URL + data.getImgurl());
    }
}
