package com.fenlavel.eldercare.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list of items, one layout per row; subclasses fill a row in convert.
 * Item click and long-click listeners get the row view, its item and its position; they are
 * attached when a row is bound, so set them before the list shows.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecycleHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public CommonRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = mContext != null ? mContext : parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        return new CommonRecycleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CommonRecycleHolder holder, int position) {
        final T data = mDatas.get(position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so it reflects moves made since binding.
                    onItemClickListener.onItemClick(holder.itemView, data, holder.getLayoutPosition());
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(holder.itemView, data, holder.getLayoutPosition());
                    return true;
                }
            });
        }
        // convert runs last, so a subclass may replace the row listeners it needs.
        convert(holder, data, position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(CommonRecycleHolder holder, T data, int position);

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View itemView, T data, int position);
    }
}
