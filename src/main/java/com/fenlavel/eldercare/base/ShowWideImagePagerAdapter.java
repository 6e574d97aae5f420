/*
 * Pages through a list of image URLs and shows each in a zoomable PhotoView loaded by Universal
 * Image Loader. The same placeholder drawable is used while loading, on failure and for an empty
 * URL, and images are cached in memory and on disk. A single tap on a photo is forwarded, with its
 * coordinates, to the OnPhotoClickListener set by the caller.
 */
package com.fenlavel.eldercare.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.view.viewpager.RecyclingPagerAdapter;
import com.fenlavel.eldercare.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowWideImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private ArrayList<String> imageUrlList;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * The list is stored, not copied, so getCount and getView read whatever it holds at the time
     * of the call.
     */
    public ShowWideImagePagerAdapter(Context context, ArrayList<String> datas) {
        this.context = context;
        this.imageUrlList = datas;
        // delayBeforeLoading(100) waits 100 ms before each load starts, and considerExifParams
        // makes the loader apply the image's EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_noimage)
                .showImageOnLoading(R.drawable.ic_noimage)
                .showImageForEmptyUri(R.drawable.ic_noimage)
                .cacheInMemory(true).cacheOnDisk(true)
                .delayBeforeLoading(100)
                .considerExifParams(true).build();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return imageUrlList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // The recycled view argument is ignored and a new PhotoView is made for each page, so
        // every page starts with its own zoom state.
        PhotoView photoView = new PhotoView(context);
        // Keeps the PhotoView out of instance-state saving and restoring.
        photoView.setSaveEnabled(false);

        String url = imageUrlList.get(position);
        imageLoader.displayImage(url, photoView, options);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                // The field is read when the tap happens, so a listener set after the page was
                // built still receives the tap.
                onPhotoClickListener.onSingleClick(view, x, y);
            }
        });

        return photoView;
    }

    private OnPhotoClickListener onPhotoClickListener;

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public interface OnPhotoClickListener {
        void onSingleClick(View view, float x, float y);
    }
}
