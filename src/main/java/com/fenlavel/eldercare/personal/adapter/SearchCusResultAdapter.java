/*
 * Fills one row of a customer search result with the customer's photo, name, sex and birth date,
 * phone and ID card number, plus an address built from its parts. The photo is loaded from a URL,
 * with a grey default picture.
 */
package com.fenlavel.eldercare.personal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonAdapter;
import com.fenlavel.eldercare.base.CommonViewHolder;
import com.fenlavel.eldercare.network.bean.SearchCustomerBean;

import java.util.ArrayList;

public class SearchCusResultAdapter extends CommonAdapter<SearchCustomerBean.ResultBodyBean.CustomerListBean> {

    public SearchCusResultAdapter(Context mContext, ArrayList<SearchCustomerBean.ResultBodyBean.CustomerListBean> mDatas) {
        super(mContext, mDatas, R.layout.searchcusresult_listitem);
    }

    @Override
    public void convert(CommonViewHolder helper, SearchCustomerBean.ResultBodyBean.CustomerListBean item) {
        helper.setImageURL(R.id.headImageV, item.getPhotoUrl(), R.drawable.ic_login_photo_gray);
        helper.setText(R.id.nameTv, item.getName());//姓名
        helper.setText(R.id.sexDateTv, item.getSex()+" "+item.getBirth());//性别、生日
        helper.setText(R.id.phoneTv, item.getPhone());//电话
        helper.setText(R.id.idCardTv, item.getIdentifyID());//身份证
        String province = item.getProvince();
        String city = item.getCity();
        String district = item.getDistrict();
        String address = item.getAddress();
        String addrAll = "";
        // The parts are joined only when they are non-empty. Province and city are each followed
        // by "\r\r", district comes next, and the street address goes on a new line. For example,
        // "A", "B", "C", "D" gives "A\r\rB\r\rC\nD", while all-empty parts give "".
        if(!TextUtils.isEmpty(province)){
            addrAll+= province+"\r\r";
        }
        if(!TextUtils.isEmpty(city)){
            addrAll+= city+"\r\r";
        }
        if(!TextUtils.isEmpty(district)){
            addrAll+= district;
        }
        if(!TextUtils.isEmpty(address)){
            addrAll+= "\n"+address;
        }
        helper.setText(R.id.addressTv, addrAll);//详细地址
    }

}
