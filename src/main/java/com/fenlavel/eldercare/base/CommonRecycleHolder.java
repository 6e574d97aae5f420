/*
 * ViewHolder for plain RecyclerView rows. It caches child view lookups by id and offers chainable
 * setters for text and images. URL images load through the Universal Image Loader singleton, using
 * either a shared placeholder, caller-supplied options or a given placeholder drawable.
 */
package com.fenlavel.eldercare.base;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.eldercare.R;

public class CommonRecycleHolder extends RecyclerView.ViewHolder {
    /**
     * Static, so every holder shares one options object instead of building it per row.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_noimage)
            .showImageForEmptyUri(R.drawable.ic_noimage)
            .showImageOnLoading(R.drawable.ic_noimage)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true).build();

    /**
     * Per-holder cache from view id to child view. An id with no match is stored as null, so the
     * next call searches itemView again.
     */
    private SparseArray<View> mViews = new SparseArray<View>();

    public CommonRecycleHolder(View itemView) {
        super(itemView);
    }
    /**
     * Unchecked cast: the caller's target type decides T. If the view is of a different type, a
     * ClassCastException is raised where the result is assigned.
     */
    public <T extends View> T findView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public CommonRecycleHolder setText(int viewId, CharSequence text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * The int is passed to TextView.setText(int) as a string resource id, not as a number to
     * display. For example, setText(id, 5) looks up resource 5 rather than showing "5".
     */
    public CommonRecycleHolder setText(int viewId, int text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }

    public CommonRecycleHolder setImageResource(int viewId, int imageId) {
        ImageView image = findView(viewId);
        image.setImageResource(imageId);
        return this;
    }

    public CommonRecycleHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView image = findView(viewId);
        image.setImageBitmap(bitmap);
        return this;
    }

    public CommonRecycleHolder setImageURL(int viewId, String url) {
        ImageView imageView = findView(viewId);
        ImageLoader.getInstance()
                .displayImage(url, imageView, defaultOptions);
        return this;
    }

    public CommonRecycleHolder setImageURL(int viewId, String url, DisplayImageOptions imageOptions) {
        ImageView imageView = findView(viewId);
        // A null imageOptions falls back to the shared defaults.
        DisplayImageOptions options = imageOptions == null ? defaultOptions : imageOptions;
        ImageLoader.getInstance()
                .displayImage(url, imageView, options);
        return this;
    }

    public CommonRecycleHolder setImageURL(int viewId, String url, int emptyResId) {
        ImageView imageView = findView(viewId);
        DisplayImageOptions options;
        // -1 selects the shared defaults. Any other value is a drawable shown while loading, on
        // failure and for an empty URL, and it builds new options on every call.
        if (emptyResId != -1) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(emptyResId)
                    .showImageForEmptyUri(emptyResId)
                    .showImageOnLoading(emptyResId)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }else{
            options = defaultOptions;
        }
        ImageLoader.getInstance()
                .displayImage(url, imageView, options);
        return this;
    }
}
