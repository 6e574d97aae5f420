/*
 * Pages through a list of image URLs in a ViewPager, with one full-size ImageView per URL. Images
 * are loaded asynchronously through the shared ImageLoader, using a placeholder drawable while
 * loading and on failure.
 */
package com.fenlavel.eldercare.found.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.fenlavel.eldercare.R;

import java.util.ArrayList;

/**
 * -- 产品详情页ViewPager适配器
 */
public class GoodsDetailAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> urlList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@SuppressWarnings("deprecation")
	public GoodsDetailAdapter(ArrayList<String> list, Context context) {
		this.urlList = list;
		this.context = context;
		// Uses the same placeholder for loading, empty URI and failure; results are cached in
		// memory and on disk, and each load starts after a 100 ms delay.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.ic_noimage)
				.showImageForEmptyUri(R.drawable.ic_noimage)
				.showImageOnLoading(R.drawable.ic_noimage)
				.cacheInMemory(true).cacheOnDisk(true).delayBeforeLoading(100)
				.considerExifParams(true).build();
		imageLoader = ImageLoader.getInstance();
	}

	public int getCount() {

		// A null or empty list yields zero pages.
		return (urlList != null && urlList.size() > 0) ? urlList.size() : 0;
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return arg0 == arg1;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * Each call creates a new ImageView; FIT_XY stretches the image to fill the page and ignores
	 * its aspect ratio.
	 */
	public Object instantiateItem(ViewGroup container, int position) {
		View view = new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT));
		((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
		ImageViewAware imageAware = new ImageViewAware(((ImageView) view));
		imageLoader.displayImage(urlList.get(position), imageAware, options);
		container.addView(view);

		return view;
	}

	public int getItemPosition(Object object) {

		// Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
		// notifyDataSetChanged, so changes to the list are picked up.
		return PagerAdapter.POSITION_NONE;
	}

}
