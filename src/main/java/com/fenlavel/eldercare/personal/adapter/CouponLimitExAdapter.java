/*
 * Feeds an expandable list with service companies as group rows and their services as child rows.
 * The adapter keeps the caller's lists by reference. Both getChildrenCount and getChild look up a
 * group's services through childrenOf, so a child list that is missing or too short gives an empty
 * group rather than an index error. Group rows show the company name. Child rows show the service
 * name and brief, plus an icon that ImageLoader fetches from UrlConfig.BASE_URL joined with the
 * image path. Row views are recycled through convertView, so each call sets every field again.
 */
package com.fenlavel.eldercare.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.network.bean.CouponLimitBean;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

/**
 * 优惠券使用范围：分组为服务公司，子项为该公司可用的服务。
 * Groups and child lists are paired by index; a group without a child list at its index shows no
 * children. The lists are the activity's own, so notifyDataSetChanged shows what it adds.
 * Rows reuse the all-services title and content layouts.
 */
public class CouponLimitExAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<CouponLimitBean.ResultBodyBean.CompanyListBean> groupList;
    private ArrayList<ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean>> childList;

    public CouponLimitExAdapter(Context context,
                                ArrayList<CouponLimitBean.ResultBodyBean.CompanyListBean> groupList,
                                ArrayList<ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean>> childList) {
        this.mContext = context;
        this.groupList = groupList;
        this.childList = childList;
    }

    /**
     * Returns null when there is no child list or when the list stops before groupPosition. For
     * example, with 3 companies and 2 child lists, group 2 gets null and so has 0 children.
     */
    private ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean> childrenOf(int groupPosition) {
        if (childList == null || groupPosition >= childList.size()) {
            return null;
        }
        return childList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean> children = childrenOf(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public CouponLimitBean.ResultBodyBean.CompanyListBean getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public AllServerListBean.ResultBodyBean.ServicelistBean.ListBean getChild(int groupPosition, int childPosition) {
        // The list only asks for child positions below getChildrenCount, and that count is 0 when
        // childrenOf returns null, so this dereference is not reached for a group without a list.
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they identify a child only together with its
        // group; hasStableIds reports false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent without attaching it gives the row the parent's layout
            // params while leaving the adding to the list itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.allser_child_title, parent, false);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.titleTv);
        // The null check lets the title layout lack titleTv without the list failing.
        if (titleTv != null) {
            titleTv.setText(getGroup(groupPosition).getCompanyName());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.allser_child_content, parent, false);
        }
        AllServerListBean.ResultBodyBean.ServicelistBean.ListBean data = getChild(groupPosition, childPosition);
        TextView nameTv = (TextView) convertView.findViewById(R.id.nameTv);
        TextView describeTv = (TextView) convertView.findViewById(R.id.describeTv);
        ImageView iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
        if (nameTv != null) nameTv.setText(data.getName());
        if (describeTv != null) describeTv.setText(data.getBrief());
        if (iconIv != null) {
            // A null imgurl is passed on as a null URI. Without the check, the concatenation would
            // request BASE_URL followed by "null"; with a path such as "/img/a.png" the request
            // goes to BASE_URL + "/img/a.png".
            ImageLoader.getInstance().displayImage(data.getImgurl() != null ? UrlConfig.BASE_URL + data.getImgurl() : null, iconIv);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means child rows take no selection or click.
        return false;
    }
}
