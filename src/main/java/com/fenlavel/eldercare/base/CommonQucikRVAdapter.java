/*
 * Base adapter on BaseQuickAdapter. Each row is bound through the subclass's convertItem, and then
 * the click and long-click listeners held here are attached. It creates ImageLoaderQuickViewHolder
 * instances so rows can load images by URL. The setters take CommonRecyclerAdapter's listener
 * interfaces.
 */
package com.fenlavel.eldercare.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class CommonQucikRVAdapter<T> extends BaseQuickAdapter<T, ImageLoaderQuickViewHolder>{
    private CommonRecyclerAdapter.OnItemClickListener<T> onItemClickListener;
    private CommonRecyclerAdapter.OnItemLongClickListener<T> onItemLongClickListener;

    public CommonQucikRVAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final ImageLoaderQuickViewHolder helper, final T data) {
        // Runs first, so the subclass binding is done before the listeners are attached.
        convertItem(helper, data);

        // Listeners are read at bind time, so setting one affects only rows bound afterwards. With
        // no listener, a recycled itemView keeps any listener an earlier bind left on it.
        if (onItemClickListener != null) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, while data is the item captured
                    // at bind time.
                    onItemClickListener.onItemClick(helper.itemView, data, helper.getLayoutPosition());
                }
            });
        }

        if (onItemLongClickListener != null) {
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(helper.itemView, data, helper.getLayoutPosition());
                    // Returning true consumes the long press, so no normal click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    protected ImageLoaderQuickViewHolder createBaseViewHolder(View view) {
        // Supplies the custom holder type that convert receives.
        return  new ImageLoaderQuickViewHolder(view);
    }

    public void setOnItemClickListener(CommonRecyclerAdapter.OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(CommonRecyclerAdapter.OnItemLongClickListener<T> onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    protected abstract void convertItem(ImageLoaderQuickViewHolder helper, T item);

    public static interface OnItemClickListener<T> {
        public void onItemClick(View itemView, T item, int position);
    }

    public static interface OnItemLongClickListener<T> {
        public void onItemLongClick(View itemView, T item, int position);
    }
}
