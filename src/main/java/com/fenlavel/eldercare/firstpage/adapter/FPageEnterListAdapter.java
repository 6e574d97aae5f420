/*
 * Binds service category entries to a RecyclerView through CommonRecyclerAdapter using a fixed
 * item layout. Each item shows an icon loaded from UrlConfig.BASE_URL plus the entry's icon path,
 * and the category name.
 */
package com.fenlavel.eldercare.firstpage.adapter;

import android.content.Context;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.network.bean.FPageGroupOtherBean;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

public class FPageEnterListAdapter extends CommonRecyclerAdapter<FPageGroupOtherBean
        .ResultBodyBean.CategoryInfoBean> {

    private ArrayList<FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean> mDatas;

    public FPageEnterListAdapter(ArrayList<FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean>
                                     datas, Context context) {
        super(context, datas, R.layout.allserver_recycler_item_content2);
        // The same list passed to the base class is kept here, so getmDatas returns the caller's
        // list object, not a copy.
        this.mDatas = datas;
    }

    @Override
    public void convert(CommonRecycleHolder viewHolder, FPageGroupOtherBean.ResultBodyBean
            .CategoryInfoBean data, int position) {
        viewHolder.setImageURL(R.id.allserver_itemcontent_iconIv,
                UrlConfig.BASE_URL + data.getIcon());
        viewHolder.setText(R.id.allserver_itemcontent_nameTv, data.getService_category());
    }

    public ArrayList<FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean> getmDatas() {
        return mDatas;
    }
}
