/*
 * Shows one product's detail page: its name, price and description, plus an image pager that opens
 * a full-screen viewer when tapped. On lazy view creation it reads the product id, binds the
 * views, shows the current network state and registers a connectivity receiver. The data load
 * starts only from that receiver's callback, and only when it reports a connection. GoodsInfoAsync
 * fetches the detail with the user token and hands the "goodsinfo" object to the text setters and
 * to initAdInfo. urlList is shared by the inline pager, its "n/total" indicator and the
 * full-screen dialog, and the dialog pager moves the inline pager along with it.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.base.ShowWideImagePagerAdapter;
import com.fenlavel.eldercare.found.adapter.GoodsDetailAdapter;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;
import com.fenlavel.eldercare.util.WindowUtil;

import java.util.ArrayList;

import okhttp3.Headers;

/**
 * 商品详情-商品信息
 *
 */

public class GoodsInfoFragment extends BaseFragment {

    private String goodsId = "";
    /**
     * 图片部分
     */
    private ArrayList<String> urlList; //图片链接合集
    private ViewPager imageViewPager;
    private TextView imageIndicatorTv;// 广告指示器

    private TextView nameTv;//商品名称
    private TextView costTv;//商品价格
    private TextView descTv;//商品描述

    /**
     * 联网监听
     */
    private boolean isNetConnected;
    /**
     * Written by the receiver callback along with isNetConnected; only isNetConnected is used
     * afterwards.
     */
    private boolean isMobileConnected;
    private boolean isWifiConnected;
    /**
     * Registered on the host activity rather than the fragment, so onDestroy must unregister it
     * from getActivity().
     */
    private ConnectionChangeReceiver connectionChangeReceiver;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.shopgoods_detail_infofragment);
        // The fragment must be created with arguments holding "data"; getArguments() is null
        // otherwise.
        goodsId = getArguments().getString("data");
        // Must run before initNetChange, which calls isNet right away and relies on noNetView
        // being assigned here.
        initView();
        initNetChange();
    }

    private void initView() {
        imageViewPager = (ViewPager) findViewById(R.id.goodsdetail_info_imageViewpager);
        imageIndicatorTv = (TextView) findViewById(R.id.goodsdetail_info_imageIndicator);
        nameTv = (TextView) findViewById(R.id.goodsdetail_title);
        costTv = (TextView) findViewById(R.id.goodsdetail_cost);
        noNetView = findViewById(R.id.layout_noNetView);
        descTv = (TextView) findViewById(R.id.goodsdetail_info_descTv);
    }

    private void initData() {
        // Resets the image list, so a reload never shows stale URLs before the new response
        // arrives.
        urlList = new ArrayList<>();
        showWaiting(true);
        new GoodsInfoAsync().execute(goodsId);
    }


    /**
     * 联网监听
     */
    private void initNetChange() {
        isNetConnected = OkHttpUtil.isNetworkConnected(getActivity());
        // Shows the current connectivity before any broadcast arrives.
        isNet(isNetConnected);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");    // 实例化联网监听对象
        connectionChangeReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionChangeReceiver, filter); // 注册广播接收者
        // A disconnect only records the flags; only a connect triggers a reload and hides the
        // no-network view.
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
                GoodsInfoFragment.this.isNetConnected = isNetConnected;
                GoodsInfoFragment.this.isMobileConnected = isMobileConnected;
                GoodsInfoFragment.this.isWifiConnected = isWifiConnected;
                if (isNetConnected) {
                    initData();
                    isNet(true);
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initAdInfo(JSONObject infoObj) {
        urlList = new ArrayList<>();
        // Each ggLt entry adds one page, so an array of 3 gives an indicator of "1/3" and an empty
        // array gives "1/0".
        JSONArray gglt = infoObj.getJSONArray("ggLt");
        for (int i = 0; i < gglt.size(); i++) {
            JSONObject temp = gglt.getJSONObject(i);
            String url = UrlConfig.BASE_URL + temp.getString("goodsImg");
            urlList.add(url);
        }
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(urlList, getActivity());
        imageViewPager.setAdapter(adapter);
        RelativeLayout imageLayout = (RelativeLayout) findViewById(R.id.goodsdetail_info_imageLayout);
        imageLayout.getLayoutParams().height = WindowUtil.getHeight(getActivity(), true, 1.0);
        Spannable spannable = new SpannableString("1/" + urlList.size());
        // The span covers only index 0, so only the first character is enlarged 1.3x; in "12/15"
        // that is just the "1".
        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        imageIndicatorTv.setText(spannable);
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager positions are zero-based, so the third page reads "3/total".
                Spannable spannable = new SpannableString((position + 1) + "/" + urlList.size());
                spannable.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                imageIndicatorTv.setText(spannable);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onSingleTapConfirmed fires only once a double tap has been ruled out, so swipes and
        // double taps do not open the dialog.
        final GestureDetector tapGestureDetector = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        int currentItem = imageViewPager.getCurrentItem();
                        showWideImage(currentItem);
                        return false;
                    }
                });
        imageViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // If the detector reports the event as handled, the pager's own onTouchEvent is
                // skipped for that event; otherwise swiping proceeds normally.
                return tapGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * 显示商品信息
     */
    public void initGoodsInfo(JSONObject object) {
        String name = object.getString("goodsName");
        double shopPrice = object.getDoubleValue("shopPrice");
        String goodsDesc = object.getString("goodsDesc");
        nameTv.setText(name);
        // The double is concatenated directly, so 12.5 shows "¥12.5" and 10 shows "¥10.0"; a
        // missing price reads as 0 through getDoubleValue.
        costTv.setText("¥" + shopPrice);
        descTv.setText(goodsDesc);
    }

    /**
     * 显示高清大图的dialog
     */
    @SuppressLint("InflateParams")
    private void showWideImage(int currentItem) {
        final Dialog dialog = new Dialog(getActivity(), 2);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_showwideimage_multi_layout, null);
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.dialog_showwideimage_viewPager);
        final TextView imageIndicator = (TextView) contentView.findViewById(R.id.dialog_showwideimage_imageIndicator);
        ShowWideImagePagerAdapter adapter = new ShowWideImagePagerAdapter(getActivity(), urlList);
        viewPager.setAdapter(adapter);
        // A limit equal to the image count keeps every page alive, so swiping back does not
        // rebuild pages.
        viewPager.setOffscreenPageLimit(urlList.size());
        viewPager.setCurrentItem(currentItem);
        // Set by hand because setCurrentItem ran before the listener was added, so onPageSelected
        // does not report the starting page.
        Spannable spannable = new SpannableString((currentItem + 1) + "/" + urlList.size());
        spannable.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        imageIndicator.setText(spannable);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Spannable spannable = new SpannableString((position + 1) + "/" + urlList.size());
                spannable.setSpan(new RelativeSizeSpan(1.3f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                imageIndicator.setText(spannable);
                // Moves the inline pager too, so closing the dialog leaves the inline pager on the
                // last image viewed; its own listener updates the inline indicator.
                imageViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adapter.setOnPhotoClickListener(new ShowWideImagePagerAdapter.OnPhotoClickListener() {
            @Override
            public void onSingleClick(View view, float x, float y) {
                // A single tap on any photo closes the viewer.
                dialog.dismiss();
            }
        });
        Window win = dialog.getWindow();
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT));
        win.setBackgroundDrawableResource(R.color.black_bg);
        // Decor padding is removed and width and height are set to MATCH_PARENT, so the black
        // background fills the whole screen.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if onCreateViewLazy reached initNetChange.
        if (connectionChangeReceiver != null) {
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }

    /**
     * 请求商品详情信息
     */
    private class GoodsInfoAsync extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            String url = UrlConfig.FOUND_SHOP_GOODSINFO.replace("@id@", params[0]);
            System.out.println("url:"+url);
            // userToken comes from BaseFragment and is sent on every detail request.
            Headers headers = new Headers.Builder().add("userToken", userToken).build();
            OkHttpData result = OkHttpUtil.okHttpGet(url, headers);
            JSONObject resultBody = null;
            if (result != null) {
                try {
                    // resultBody stays null on no response, a result code other than "0", or any
                    // exception while reading the result; onPostExecute treats null as a failed
                    // load.
                    if (result.getResultCode().equals("0")) {
                        resultBody = result.getResultBody();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultBody;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                // The same "goodsinfo" object feeds both the text fields and the image list.
                JSONObject infoObj = result.getJSONObject("goodsinfo");
                initGoodsInfo(infoObj);

                initAdInfo(infoObj);
            }
            // Runs whether or not the load succeeded, so the spinner always hides and the
            // no-network view matches the latest state.
            isNet(isNetConnected);
            showWaiting(false);

        }
    }
}
