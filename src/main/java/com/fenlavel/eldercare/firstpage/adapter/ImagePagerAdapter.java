/*
 * Feeds an ad banner pager: each page is an ImageView showing an ad image loaded from
 * UrlConfig.BASE_URL plus the ad's image path, and a click reports the ad and its list index to
 * the AdClickListener. In infinite-loop mode getCount returns Integer.MAX_VALUE and getPosition
 * wraps pager positions onto the list with a modulo, so the pager can scroll without end.
 * Otherwise there is one page per ad. Loop mode is off until setInfiniteLoop(true) is called.
 */
package com.fenlavel.eldercare.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.view.viewpager.RecyclingPagerAdapter;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.bean.FPageAdInfoBean;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private ArrayList<FPageAdInfoBean.ResultBodyBean.AdinfoBean> imageDataList;
    private boolean isInfiniteLoop;
    private int size;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public ImagePagerAdapter(Context context, ArrayList<FPageAdInfoBean.ResultBodyBean
            .AdinfoBean> datas) {
        this.context = context;
        this.imageDataList = datas;
        // The size is read once here, so later changes to the list are seen by neither getCount
        // nor the wraparound.
        this.size = datas.size();
        isInfiniteLoop = false;
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_noimage)
                .showImageForEmptyUri(R.drawable.ic_noimage)
                .showImageOnLoading(R.drawable.ic_noimage).cacheInMemory(true).cacheOnDisk(true)
                .delayBeforeLoading(100).considerExifParams(true).build();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages in either mode. With 3 ads this returns Integer.MAX_VALUE in
        // loop mode and 3 otherwise.
        return size == 0 ? 0 : isInfiniteLoop ? Integer.MAX_VALUE : size;
    }

    /**
     * Maps a pager position to a list index. With 3 ads in loop mode, position 7 becomes 7 % 3 =
     * 1. Without the loop the position is returned unchanged. Size 0 returns 0 before the modulo,
     * which avoids dividing by zero.
     */
    private int getPosition(int position) {
        int finalPosition = size == 0 ? 0 : (isInfiniteLoop ? position %
                size : position);
        return finalPosition;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A recycled view is the ImageView itself, with its holder stored as the tag, so it is
        // reused and only its image and click listener are replaced.
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FPageAdInfoBean.ResultBodyBean.AdinfoBean data = imageDataList.get(getPosition
                (position));
        imageLoader.displayImage(UrlConfig.BASE_URL + data.getImage(), holder.imageView, options);
        // A new listener is set on every bind so that the click reports this page's ad, with the
        // index derived again from the pager position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adClickListener.onAdClick(data, getPosition(position));
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can be chained right after construction, for example new
     * ImagePagerAdapter(context, ads).setInfiniteLoop(true).
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    private AdClickListener adClickListener;

    public interface AdClickListener {
        void onAdClick(FPageAdInfoBean.ResultBodyBean.AdinfoBean data, int position);
    }

    public void setAdClickListener(AdClickListener listener) {
        this.adClickListener = listener;
    }
}
