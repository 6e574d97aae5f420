/*
 * Shows one flat RecyclerView that mixes category headers and service entries, where the class of
 * each item decides its row. getItemViewType maps a CategoryBean to the title layout and anything
 * else to the content layout, and onBindViewHolder then casts the item to the matching bean.
 * getItemPosition finds a header's index by category id, so a caller can jump to that category in
 * the same list. The list is held by reference, and the click listener is read only when a row is
 * bound.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecycleHolder;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

public class AllSerChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds CategoryBean headers and ListBean entries in display order; any other type is classed
     * as content and fails the ListBean cast when bound.
     */
    private ArrayList<Object> datas;
    private OnItemClickListener onItemClickListener = null;

    public AllSerChildAdapter(Context context, ArrayList<Object> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // The view type is the enum ordinal from getItemViewType, so a title is 0 and content is
        // 1.
        if (viewType == ITEM_TYPE.ITEM_TYPE_TITLE.ordinal()) {
            holder = new TitleViewHolder(layoutInflater.inflate(R.layout.allser_child_title, parent, false));
        } else {
            holder = new ContentViewHolder(layoutInflater.inflate(R.layout.allser_child_content, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = datas.get(position);
        if (holder instanceof TitleViewHolder) {//绑定标题数据
            AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean categoryBean =
                    (AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean) data;
            ((TitleViewHolder) holder).setText(R.id.titleTv, categoryBean.getCatName());
        } else if (holder instanceof ContentViewHolder) {//绑定内容数据
            // Declared final so the anonymous click listener can capture the bean bound at this
            // position.
            final AllServerListBean.ResultBodyBean.ServicelistBean.ListBean listBeen =
                    (AllServerListBean.ResultBodyBean.ServicelistBean.ListBean) data;
            ((ContentViewHolder) holder).setText(R.id.nameTv, listBeen.getName());
            ((ContentViewHolder) holder).setText(R.id.describeTv, listBeen.getBrief());
            ((ContentViewHolder) holder).setImageURL(R.id.iconIv, UrlConfig.BASE_URL + listBeen.getImgurl());
            // Only content rows get a click handler, and only if a listener is already set when
            // the row is bound; title rows never react to taps.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition is read at click time, so the reported position
                        // follows the current layout rather than the one seen during binding.
                        onItemClickListener.onItemClick(holder.itemView, listBeen, holder.getLayoutPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Scans from the start and returns the index of the first header whose catId equals groupId;
     * with no match or an empty list it returns 0, the top of the list. Example: for [catA, s1,
     * s2, catB, s3] and the id of catB it returns 3.
     */
    public int getItemPosition(String groupId){
        for (int i = 0; i < datas.size(); i++) {
            Object item = datas.get(i);
            if (item instanceof AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean &&
                    ((AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean)item).getCatId().equals(groupId)){
                return i;
            }
        }
        return 0;
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the item's class decides the row type, so the same list drives both the view type
        // choice and the cast in onBindViewHolder.
        if (datas.get(position) instanceof AllServerListBean.ResultBodyBean.ServicelistBean.CategoryBean) {
            return ITEM_TYPE.ITEM_TYPE_TITLE.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    private enum ITEM_TYPE {
        ITEM_TYPE_TITLE,
        ITEM_TYPE_CONTENT,
    }

    private static class TitleViewHolder extends CommonRecycleHolder {
        TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class ContentViewHolder extends CommonRecycleHolder {
        ContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, AllServerListBean.ResultBodyBean.ServicelistBean.ListBean data, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
