/*
 * Shows service entries as a flat list broken up by title strings, one row per service instead of
 * a nested grid. A String item becomes a title row, and every other item is cast to ListBean and
 * filled with its name and icon. Both holder types rely on CommonRecycleHolder's setText and
 * setImageURL to fill views by id. Taps on service rows reach the click listener with the bean and
 * the row's position in the whole list, titles included.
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

public class AllserRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Titles and ListBean entries in display order; e.g. ["Title", s1, s2] puts a title at 0 and
     * services at 1 and 2.
     */
    private ArrayList<Object> datas;
    private OnItemClickListener onItemClickListener = null;
    private OnItemLongClickListener onItemLongClickListener = null;

    public AllserRecAdapter(Context context, ArrayList<Object> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (viewType == ITEM_TYPE.ITEM_TYPE_TITLE.ordinal()) {
            holder = new TitleViewHolder(layoutInflater.inflate(R.layout.allserver_recycler_item_title, parent, false));
        } else {
            // Content rows use the content2 layout, while title rows share the title layout used
            // by AllServerRecyclerAdapter.
            holder = new ContentViewHolder(layoutInflater.inflate(R.layout.allserver_recycler_item_content2, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object data = datas.get(position);
        if (holder instanceof TitleViewHolder) {//绑定标题数据
            ((TitleViewHolder) holder).setText(R.id.allserver_itemtitle_titleTv, (String) data);
        } else if (holder instanceof ContentViewHolder) {//绑定内容数据
            final AllServerListBean.ResultBodyBean.ServicelistBean.ListBean listBeen = (AllServerListBean.ResultBodyBean.ServicelistBean.ListBean) data;
            ((ContentViewHolder) holder).setText(R.id.allserver_itemcontent_nameTv, listBeen.getName());
            ((ContentViewHolder) holder).setImageURL(R.id.allserver_itemcontent_iconIv, UrlConfig.BASE_URL + listBeen.getImgurl());
            // The listener is read at bind time, so a row bound before it is set gets no click
            // handler.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position counts title rows too, so in ["Title", s1] a tap on s1
                        // reports 1.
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

    @Override
    public int getItemViewType(int position) {
        // The class of the item alone decides the type, and the enum ordinal is used as the view
        // type value.
        if (datas.get(position) instanceof String) {
            return ITEM_TYPE.ITEM_TYPE_TITLE.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    public enum ITEM_TYPE {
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

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, AllServerListBean.ResultBodyBean.ServicelistBean.ListBean data, int position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}
