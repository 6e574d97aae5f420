/*
 * BaseViewHolder subclass that adds chainable image setters. It sets a local Uri straight on the
 * ImageView, or loads a URL through the Universal Image Loader singleton with shared placeholder
 * options, caller-supplied options or a placeholder drawable id.
 */
package com.fenlavel.eldercare.base;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.eldercare.R;

public class ImageLoaderQuickViewHolder extends BaseViewHolder {
    /**
     * Static, so one options object serves every holder.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.ic_noimage)
            .showImageForEmptyUri(R.drawable.ic_noimage)
            .showImageOnLoading(R.drawable.ic_noimage)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true).build();

    public ImageLoaderQuickViewHolder(View view) {
        super(view);
    }

    public ImageLoaderQuickViewHolder setImageUri(int viewId, Uri uri) {
        ImageView imageView = getView(viewId);
        // setImageURI decodes on the calling thread, bypassing the loader's memory and disk
        // caches.
        imageView.setImageURI(uri);
        return this;
    }

    public ImageLoaderQuickViewHolder setImageURL(int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageLoader.getInstance()
                .displayImage(url, imageView, defaultOptions);
        return this;
    }

    public ImageLoaderQuickViewHolder setImageURL(int viewId, String url, DisplayImageOptions imageOptions) {
        ImageView imageView = getView(viewId);
        // A null imageOptions falls back to the shared defaults.
        DisplayImageOptions options = imageOptions == null ? defaultOptions : imageOptions;
        ImageLoader.getInstance()
                .displayImage(url, imageView, options);
        return this;
    }

    public ImageLoaderQuickViewHolder setImageURL(int viewId, String url, int emptyResId) {
        ImageView imageView = getView(viewId);
        DisplayImageOptions options;
        // -1 selects the shared defaults. Any other id is used for the loading, failure and
        // empty-URL images, with new options built on each call.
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
        ImageLoader.getInstance()
                .displayImage(url, imageView, options);
        return this;
    }
}
