package com.fenlavel.eldercare.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.eldercare.R;

/**
 * ListView row holder for CommonAdapter: inflates the row once, keeps itself as the row's tag and
 * caches child view lookups. The position is updated each time the row is reused.
 */
public class CommonViewHolder {
    /**
     * Shared options: one placeholder for loading, failure and empty URL, with memory and disk
     * caching.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_noimage)
            .showImageForEmptyUri(R.drawable.ic_noimage)
            .showImageOnLoading(R.drawable.ic_noimage)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true).build();

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象：convertView为空时新建，否则复用其tag
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 通过控件的Id获取对应的控件，没有则加入views
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonViewHolder setImageURL(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
        return this;
    }

    /**
     * @param imageOptions - null selects the shared defaults
     */
    public CommonViewHolder setImageURL(int viewId, String url, DisplayImageOptions imageOptions) {
        ImageView imageView = getView(viewId);
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions == null ? defaultOptions : imageOptions);
        return this;
    }

    /**
     * @param emptyResId - drawable for loading, failure and empty URL; -1 selects the shared defaults
     */
    public CommonViewHolder setImageURL(int viewId, String url, int emptyResId) {
        ImageView imageView = getView(viewId);
        DisplayImageOptions options;
        if (emptyResId != -1) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(emptyResId)
                    .showImageForEmptyUri(emptyResId)
                    .showImageOnLoading(emptyResId)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        } else {
            options = defaultOptions;
        }
        ImageLoader.getInstance().displayImage(url, imageView, options);
        return this;
    }
}
