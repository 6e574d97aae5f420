/*
 * Renders the category sidebar and keeps one highlighted row by index. convert styles each row by
 * comparing its position with selectedPosition, covering text size, color, indicator, divider and
 * the selected state. Clicks only pass the row's CategoryBean to the listener; the highlight moves
 * only through setSelectedPosition, and rows change their look only when they are bound again.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.network.bean.AllServerListBean;

import java.util.ArrayList;

public class AllSerGroupAdapter extends CommonRecyclerAdapter<AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean> {

    private ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean> groupList;
    private OnItemClickListener onItemClickListener = null;

    /**
     * Index into groupList of the highlighted row; the first row starts highlighted.
     */
    private int selectedPosition = 0;

    public AllSerGroupAdapter(Context context, ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean> groupList) {
        super(context, groupList, R.layout.allser_group_item);
        this.groupList = groupList;
    }

    @Override
    public void convert(CommonRecycleHolder holder, AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean data, final int position) {
        // Reads the bean from groupList by position rather than from the data argument.
        final AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean categoryBean = groupList.get(position);
        holder.setText(R.id.groupTv, categoryBean.getCatName());
        final TextView textV = (TextView) holder.findView(R.id.groupTv);
        textV.setText(categoryBean.getCatName());
        // The selected row gets the larger size (14 against 13) and its own color, so it stands
        // out from the rest.
        textV.setTextSize(position == selectedPosition ? 14 : 13);
        textV.setTextColor(position == selectedPosition ? Color.parseColor("#333333")
                : Color.parseColor("#666666"));
        holder.findView(R.id.indicatorV).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        // Hides the divider on the selected row and on the row just before it; e.g. with
        // selectedPosition 2, rows 1 and 2 hide their dividers and all others show theirs.
        holder.findView(R.id.dividerV).setVisibility(
                position == selectedPosition || position == selectedPosition - 1
                        ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(categoryBean);
                }
            }
        });
    }

    //根据catId设置选中项
    public int setSelectedPosition(String catId) {
        for (int i = 0; i < groupList.size(); i++) {
            AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean bean = groupList.get(i);
            // Null entries are skipped instead of being compared.
            if (bean != null && bean.getCatId().equals(catId)) {
                if (selectedPosition == i) {
                    return -1;
                } else {
                    selectedPosition = i;
                    return i;
                }
            }
        }
        return -1;
    }

    public interface OnItemClickListener {
        void onItemClick(AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
