/*
 * Lays out the whole service catalog as section titles followed by grids. A String item becomes a
 * title row, and any other item is taken as an ArrayList of ListBean and shown in a nested grid
 * with four cells per row. Each content bind builds a fresh AllServerContentAdapter for that
 * nested RecyclerView and bridges its click and long-click callbacks to this adapter's own
 * listener interfaces. Callers thus receive the tapped ListBean and its position inside that
 * section's grid.
 */
package com.fenlavel.eldercare.homeserver.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.network.bean.AllServerListBean;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class AllServerRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Flat sequence of title strings and ArrayList<ListBean> sections; e.g. ["Cleaning", [a, b,
     * c], "Meals", [d]] gives four rows, with grids at positions 1 and 3.
     */
    private ArrayList<Object> datas;
    private OnItemClickListener onItemClickListener = null;
    private OnItemLongClickListener onItemLongClickListener = null;

    public AllServerRecyclerAdapter(Context context, ArrayList<Object> datas) {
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
            holder = new ContentViewHolder(layoutInflater.inflate(R.layout.allserver_recycler_item_content, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object data = datas.get(position);
        if (holder instanceof TitleViewHolder) {//绑定标题数据
            ((TitleViewHolder) holder).titleTv.setText((String) data);
        } else if (holder instanceof ContentViewHolder) {//绑定内容数据
            ((ContentViewHolder) holder).recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            ((ContentViewHolder) holder).recyclerView.setItemAnimator(new SlideInLeftAnimator());
            // The cast takes any non-String item as an ArrayList of ListBean; that same list is
            // handed to the nested adapter, so the grid shows exactly that section.
            AllServerContentAdapter adapter = new AllServerContentAdapter((ArrayList<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean>) data, mContext);
            ((ContentViewHolder) holder).recyclerView.setAdapter(adapter);
            // Forwarding is wired only if the outer listener exists at bind time; the position
            // passed on is the index within the nested grid, not within datas.
            if (onItemClickListener != null) {
                adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean>() {
                    @Override
                    public void onItemClick(View view, AllServerListBean.ResultBodyBean.ServicelistBean.ListBean data, int position) {
                        onItemClickListener.onItemClick(view, data, position);
                    }
                });
            }
            // Long clicks follow the same rule: they are forwarded only when a long-click listener
            // was set before this row was bound.
            if (onItemLongClickListener != null) {
                adapter.setOnItemLongClickListener(new CommonRecyclerAdapter.OnItemLongClickListener<AllServerListBean.ResultBodyBean.ServicelistBean.ListBean>() {
                    @Override
                    public void onItemLongClick(View view, AllServerListBean.ResultBodyBean.ServicelistBean.ListBean data, int position) {
                        onItemLongClickListener.onItemLongClick(view, data, position);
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
        // Anything that is not a String, null included, is classed as content.
        if (datas.get(position) instanceof String) {
            return ITEM_TYPE.ITEM_TYPE_TITLE.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    private enum ITEM_TYPE {
        ITEM_TYPE_TITLE,
        ITEM_TYPE_CONTENT,
    }


    /**
     * Looks up the title TextView once, when the holder is created, and keeps it for every later
     * bind.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.allserver_itemtitle_titleTv);
        }
    }

    /**
     * Keeps the nested RecyclerView found at creation; its adapter is swapped on each bind.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;

        ContentViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.allserver_itemcontent_recyclerV);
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
