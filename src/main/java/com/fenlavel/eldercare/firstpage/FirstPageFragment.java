/*
 * Drives the home screen: an auto-scrolling ad banner with dot indicators, a four-column category
 * grid and a two-column grid of extra entries, all filled by two network requests keyed by a city
 * name. On lazy creation it builds the views, fills them from cached JSON when offline, and
 * registers a connectivity receiver. When that receiver reports a connection, Baidu location
 * starts and the stored city is refetched. The location listener adopts the detected city the
 * first time, or offers a switch dialog when it differs, and a city-selection event can also
 * change it. Successful responses are written back to ACache for the next offline start, and the
 * phone number in the info response feeds the toolbar call button.
 */
package com.fenlavel.eldercare.firstpage;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.videogo.ui.cameralist.EZCameraListActivity;
import com.viewpagerindicator.view.viewpager.AutoScrollViewPager;
import com.fenlavel.eldercare.EventBus.FPageCitySelectBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseApplication;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.base.DividerGridItemDecoration;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.base.WebViewActivity;
import com.fenlavel.eldercare.firstpage.adapter.FPageEnterListAdapter;
import com.fenlavel.eldercare.firstpage.adapter.FPageExtraListAdapter;
import com.fenlavel.eldercare.firstpage.adapter.ImagePagerAdapter;
import com.fenlavel.eldercare.found.AllLocationActivity;
import com.fenlavel.eldercare.homeserver.AllserverActivity;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.bean.FPageAdInfoBean;
import com.fenlavel.eldercare.network.bean.FPageGroupOtherBean;
import com.fenlavel.eldercare.network.service.FpageService;
import com.fenlavel.eldercare.personal.PInfoInputActivity;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.GsonUtils;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Acts as the click listener for the two toolbar views, the city label and the call button, which
 * onClick tells apart by view id.
 */
public class FirstPageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Dots are kept in the same order as the ads, because onPageSelected matches dot index i
     * against the page position modulo the list size.
     */
    private ArrayList<View> adDotList = new ArrayList<>();//存储底部导航的所有视图
    private LinearLayout adDotLayout;//广告处的导航线性布局
    private AutoScrollViewPager adView;//广告处的自动滚动视图器
    private RecyclerView enterRecyclerV;//栏目的recycler
    private RecyclerView extraGridV;
    private TextView cityShowTv;

    private ACache aCache;//缓存

    private ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Set once in initData and then overwritten by every connectivity callback.
     */
    private boolean isNetConnected;
    private boolean isMobileConnected;
    private boolean isWifiConnected;

    //实现定位
    public LocationClient mLocationClient = null;
    /**
     * Created with the fragment so the same instance can be registered when initLocation builds
     * the client and unregistered in onDestroy.
     */
    private BDLocationListener mLocationListener = new MLocationListenner();
    /**
     * Starts empty, so the call button only shows a toast until a successful getFpageInfo response
     * fills it.
     */
    private String telPhone = "";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_first_page);
        // The cache is fetched before initData runs, because initFromCache reads from it. initView
        // runs before both, because the cache and network paths write into its views.
        aCache = ACache.get(getActivity());
        initView();
        initData();
        // Registered last, because its callback can call allInfo and update cityShowTv, which need
        // the views and cache above.
        initNetChange();
    }


    @SuppressLint("InflateParams")
    private void initView() {
        initToolbar("孝情通", 0, null);
        PullToRefreshScrollView plView = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        noNetView = findViewById(R.id.layout_noNetView);
        adView = (AutoScrollViewPager) findViewById(R.id.fragment_fpage_adImage);
        adDotLayout = (LinearLayout) findViewById(R.id.fragment_fpage_adDotLayout);
        enterRecyclerV = (RecyclerView) findViewById(R.id.fragment_fpage_enterList);
        // Four columns with vertical scrolling turned off, so the grid does not scroll on its own
        // inside the pull-to-refresh scroll view.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        enterRecyclerV.setLayoutManager(gm);
        // Focus is turned off on both grids so they do not take focus inside the enclosing scroll
        // view.
        enterRecyclerV.setFocusable(false);
        enterRecyclerV.setFocusableInTouchMode(false);

        extraGridV = (RecyclerView) findViewById(R.id.fragment_fpage_extraGridV);
        // Two vertical staggered columns, with the same scroll and focus settings as the category
        // grid.
        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        extraGridV.setLayoutManager(sgm);
        extraGridV.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        extraGridV.setFocusable(false);
        extraGridV.setFocusableInTouchMode(false);

        TextView callBtn = (TextView) findViewById(R.id.toolbar_fragment_callBtn);
        cityShowTv = (TextView) findViewById(R.id.toolbar_fragment_cityBtn);

        callBtn.setOnClickListener(this);
        cityShowTv.setOnClickListener(this);

        // Only a pull down from the top starts a refresh; pulling from the bottom does nothing.
        plView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout layout = plView.getLoadingLayoutProxy();
        layout.setPullLabel("下拉刷新");
        layout.setReleaseLabel("放开刷新");
        layout.setRefreshingLabel("正在刷新");
        plView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                // A refetch happens only when a city is known. FinishRefresh is executed in both
                // cases, so an empty city does not skip it.
                if (!current_city.isEmpty()) {
                    allInfo(current_city);
                }
                new FinishRefresh(refreshView).execute();
            }
        });

    }

    /**
     * When online the waiting indicator stays on. The first response from either request in
     * allInfo clears it, and so does a failed location fix. When offline, the cache fills the page
     * and the indicator is cleared at once.
     */
    private void initData() {
        isNetConnected = OkHttpUtil.isNetworkConnected(getActivity());
        showWaiting(true);
        if (!isNetConnected) {
            initFromCache();
            showWaiting(false);
        }
    }

    /**
     * Reads the keys written by initAdDatas and getFpageInfo. Each list is rebuilt only when its
     * string is non-empty, so a missing key leaves that section untouched.
     */
    private void initFromCache() {
        String adCacheInfo = aCache.getAsString("fpageAdInfo");
        String categoryCacheInfo = aCache.getAsString("fpageCategoryInfo");
        String otherCacheInfo = aCache.getAsString("fpageOtherInfo");
        String city = aCache.getAsString("currentCity");
        System.out.println("adCache: " + adCacheInfo);
        if (!TextUtils.isEmpty(adCacheInfo)) {
            ArrayList<FPageAdInfoBean.ResultBodyBean.AdinfoBean> adInfos = GsonUtils.jsonToArrayList(adCacheInfo, FPageAdInfoBean.ResultBodyBean.AdinfoBean.class);
            System.out.println("adInfos:" + adInfos);
            initAdDatas(adInfos);
        }

        if (!TextUtils.isEmpty(categoryCacheInfo)) {
            ArrayList<FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean> categoryInfos = GsonUtils.jsonToArrayList(categoryCacheInfo, FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean.class);
            initCategory(categoryInfos);
        }
        if (!TextUtils.isEmpty(otherCacheInfo)) {
            ArrayList<FPageGroupOtherBean.ResultBodyBean.OtherInfoBean> otherInfos = GsonUtils.jsonToArrayList(otherCacheInfo, FPageGroupOtherBean.ResultBodyBean.OtherInfoBean.class);
            initOtherInfo(otherInfos);
        }
        // A cached city becomes current_city even before any location fix. Names longer than three
        // characters are cut to their first three plus "...": a five-character name shows three
        // characters and an ellipsis, while a three-character name shows unchanged.
        if (city != null) {
            current_city = city;
            if (city.length() > 3) {
                CharSequence str = city.subSequence(0, 3) + "...";
                cityShowTv.setText(str);
            } else {
                cityShowTv.setText(city);
            }
        }
        // The no-network view is shown only when all three caches are empty; any one cached list
        // counts as content.
        if (TextUtils.isEmpty(adCacheInfo) && TextUtils.isEmpty(categoryCacheInfo) && TextUtils.isEmpty(otherCacheInfo)) {
            isNet(false);
        }
    }

    private void initNetChange() {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectionChangeReceiver = new ConnectionChangeReceiver();

        // Registered on the host activity, so onDestroy must unregister it from that same
        // activity.
        getActivity().registerReceiver(connectionChangeReceiver, intentFilter);
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNet, boolean isWifi, boolean isMobile) {
                FirstPageFragment.this.isNetConnected = isNet;
                FirstPageFragment.this.isMobileConnected = isMobile;
                FirstPageFragment.this.isWifiConnected = isWifi;

                // Only a connected state triggers work. Losing the network just updates the three
                // flags, and the page keeps whatever it last showed.
                if (isNet) {
                    // The first connection creates the client. Later ones restart it, because
                    // MLocationListenner stops the client after each non-null location result.
                    if (mLocationClient == null) {
                        initLocation();
                    } else {
                        mLocationClient.start();
                    }
                    // Refetches for the city already known, and truncates its label the same way
                    // initFromCache does. isNet(true) is called even when no city is known yet.
                    if (!current_city.equals("")) {
                        allInfo(current_city);
                        if (current_city.length() > 3) {
                            CharSequence str = current_city.subSequence(0, 3) + "...";

                            cityShowTv.setText(str);
                        } else {
                            cityShowTv.setText(current_city);
                        }
                    }
                    isNet(true);
                }

            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Paired with onPauseLazy, which stops the banner while the fragment is not resumed.
        adView.startAutoScroll();
    }

    private void initLocation() {
        mLocationClient = new LocationClient(getActivity());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates are requested in Baidu's bd09ll system. The 1000 ms scan span asks for
        // repeated fixes, but the listener stops the client after the first non-null result, so
        // each start yields about one fix.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);//打开gps
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        option.setIsNeedLocationPoiList(false);//设置是否需要POI结果
        // The setIgnore and setEnable settings are each passed false; their effects belong to the
        // Baidu location library.
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
    }

    private void initAdDatas(final ArrayList<FPageAdInfoBean.ResultBodyBean.AdinfoBean> adArray) {
        // An empty list changes nothing: the banner keeps its old adapter, and the cache is not
        // overwritten with an empty array.
        if (adArray.size() > 0) {
            Gson gson = new Gson();
            String adJsonStr = gson.toJson(adArray);
            // The ad list is also re-cached when it came from the cache, which rewrites the same
            // JSON under the same key.
            aCache.put("fpageAdInfo", adJsonStr);
            RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.fragment_fpage_adlayout);
            // The banner container's height is taken from WindowUtil.getHeight for this activity,
            // replacing the layout's own value.
            adLayout.getLayoutParams().height = WindowUtil.getHeight(getActivity());
            ImagePagerAdapter adAdapter = new ImagePagerAdapter(getActivity(), adArray);
            // With an infinite loop the pager positions can exceed the ad count, which is why
            // onPageSelected reduces them modulo the dot count.
            adAdapter.setInfiniteLoop(true);
            adView.setAdapter(adAdapter);
            // Pages change every 3000 ms. The duration factor of 8.0 slows the animated slide
            // between pages.
            adView.setInterval(3000);
            adView.setAutoScrollDurationFactor(8.0);
            adView.startAutoScroll();
            adView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (adDotList != null) {
                        for (int i = 0; i < adDotList.size(); i++) {
                            View view = adDotList.get(i);
                            // Highlights the dot for the position modulo the dot count. With three
                            // ads, position 7 gives 7 % 3 = 1, so the second dot turns yellow and
                            // the others gray.
                            if (position % adDotList.size() == i) {
                                view.setBackgroundResource(R.drawable.hot_yellow);
                            } else {
                                view.setBackgroundResource(R.drawable.hot_gray);
                            }
                        }
                    }
                }
            });
            // Rebuilds the dots to match the new ad count, with the first dot highlighted.
            refreshAdDot(adArray.size());
            adAdapter.setAdClickListener(new ImagePagerAdapter.AdClickListener() {
                @Override
                public void onAdClick(FPageAdInfoBean.ResultBodyBean.AdinfoBean data, int position) {
                    // Every click is reported to the server first. An ad with an empty URL is only
                    // reported and opens nothing, while others open in WebViewActivity with the ad
                    // name as title.
                    adClick(data.getId());

                    if (!data.getUrl().equals("")) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", data.getUrl());
                        intent.putExtra("title", data.getName());
                        startActivity(intent);
                    }

                }
            });
        }
    }

    private void refreshAdDot(int adCount) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives each dot 5 pixels of horizontal margin on both sides; setMargins takes pixels, not
        // dp.
        lp.setMargins(5, 0, 5, 0);
        // Both the list and the layout are cleared so they always hold the same dots in the same
        // order.
        adDotList.clear();
        adDotLayout.removeAllViews();

        for (int i = 0; i < adCount; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setBackgroundResource(i == 0 ? R.drawable.hot_yellow : R.drawable.hot_gray);
            imageView.setLayoutParams(lp);
            adDotLayout.addView(imageView);
            adDotList.add(imageView);
        }
    }

    /**
     * Fires two independent requests. Whichever answers first clears the waiting indicator, and
     * each fills only its own sections.
     */
    private void allInfo(String city) {
        getFpageInfo(city);
        getFpageAd(city);
    }

    private void getFpageAd(String city) {
        Call<FPageAdInfoBean> call = FpageService.getFPageAdInfo(city);
        call.enqueue(new RetrofitCallback<FPageAdInfoBean>(getActivity()) {
            @Override
            public void onResponse(Call<FPageAdInfoBean> call, FPageAdInfoBean body) {
                showWaiting(false);
                if (body == null) {
                    DialogUtil.createToast(getActivity(), "数据访问失败", false);
                } else {
                    String resultCode = body.getResultCode();
                    String resultMsg = body.getResultMsg();
                    FPageAdInfoBean.ResultBodyBean resultBody = body.getResultBody();
                    // Success requires a result code of "0" and a body. Any other code shows the
                    // server's own message as a toast.
                    if (resultCode.equals("0") && resultBody != null) {
                        ArrayList<FPageAdInfoBean.ResultBodyBean.AdinfoBean> adinfo = (ArrayList<FPageAdInfoBean.ResultBodyBean.AdinfoBean>) resultBody.getAdinfo();
                        if (adinfo != null) {
                            initAdDatas(adinfo);
                        } else {
                            showToast("数据获取失败!");
                        }
                    } else {
                        DialogUtil.createToast(getActivity(), resultMsg, false);
                    }
                }
            }
        });
    }

    /**
     * Fire-and-forget: the response is received and ignored, so a failed report does not block
     * opening the ad.
     */
    private void adClick(String adId) {
        Call<BaseBean> call = FpageService.adClick(adId);
        call.enqueue(new RetrofitCallback<BaseBean>(getActivity()) {
            @Override
            public void onResponse(Call<BaseBean> call, BaseBean body) {

            }
        });
    }

    private void getFpageInfo(String city) {
        Call<FPageGroupOtherBean> call = FpageService.getFPageInfo(city);
        call.enqueue(new RetrofitCallback<FPageGroupOtherBean>(getActivity()) {
            @Override
            public void onResponse(Call<FPageGroupOtherBean> call, FPageGroupOtherBean body) {
                showWaiting(false);
                FPageGroupOtherBean.ResultBodyBean resultBody = body.getResultBody();
                if (resultBody == null) {
                    showToast("数据访问失败");
                } else {
                    ArrayList<FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean> categoryInfo = (ArrayList<FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean>) resultBody.getCategoryInfo();
                    ArrayList<FPageGroupOtherBean.ResultBodyBean.OtherInfoBean> otherInfo = (ArrayList<FPageGroupOtherBean.ResultBodyBean.OtherInfoBean>) resultBody.getOtherInfo();

                    // An empty or absent list is neither cached nor shown, so the grid keeps its
                    // previous adapter and the old cache stays.
                    if (categoryInfo != null && categoryInfo.size() > 0) {
                        Gson gson = new Gson();
                        String categoryJsonStr = gson.toJson(categoryInfo);
                        aCache.put("fpageCategoryInfo", categoryJsonStr);
                        initCategory(categoryInfo);
                    }

                    if (otherInfo != null && otherInfo.size() > 0) {
                        Gson gson = new Gson();
                        String otherJsonStr = gson.toJson(otherInfo);
                        aCache.put("fpageOtherInfo", otherJsonStr);
                        initOtherInfo(otherInfo);
                    }
                    // The phone number is replaced on every successful response, and the call
                    // button uses whatever value was stored last.
                    telPhone = resultBody.getPhoneinfo();
                    // Caches current_city as it stands when the response arrives, which can differ
                    // from the city the request was sent for.
                    if (current_city != null && !current_city.isEmpty()) {
                        aCache.put("currentCity", current_city);
                    }
                }
            }
        });
    }

    private void initOtherInfo(ArrayList<FPageGroupOtherBean.ResultBodyBean.OtherInfoBean> otherInfo) {
        FPageExtraListAdapter adapter = new FPageExtraListAdapter(getActivity(), otherInfo);
        extraGridV.setAdapter(adapter);
        adapter.setOnItemClickListener(new FPageExtraListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, FPageGroupOtherBean.ResultBodyBean.OtherInfoBean data, int position) {
                // Entries are routed by their display name. Two names are handled below, and the
                // rest are looked up in the application's name-to-activity map.
                HashMap<String, Class> serverActivMap = BaseApplication.getServerActivMap();
                Intent intent = new Intent();
                String name = data.getName();
                // This entry and the next need a logged-in user with a completed profile. Without
                // a login, LoginActivity gets the target class name in "to"; with a login but an
                // incomplete profile, PInfoInputActivity opens instead.
                if (name.equals("亲情监护")) {
                    if (!isLogin) {
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtra("who", 0);
                        intent1.putExtra("to", "com.videogo.ui.cameralist.EZCameraListActivity");
                        intent1.putExtra("isReturn", false);
                        startActivity(intent1);
                    } else {
                        if (!isComplete) {
                            Intent intent1 = new Intent(getActivity(), PInfoInputActivity.class);
                            startActivity(intent1);
                        } else {
                            Intent intent1 = new Intent(getActivity(), EZCameraListActivity.class);
                            startActivity(intent1);
                        }
                    }
                } else if (name.equals("关爱定位")) {
                    if (!isLogin) {
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtra("who", 0);
                        intent1.putExtra("to", "com.fenlavel.eldercare.found.AllLocationActivity");
                        intent1.putExtra("isReturn", false);
                        startActivity(intent1);
                    } else {
                        if (!isComplete) {
                            Intent intent1 = new Intent(getActivity(), PInfoInputActivity.class);
                            startActivity(intent1);
                        } else {
                            intent = new Intent(getActivity(), AllLocationActivity.class);
                            startActivity(intent);
                        }
                    }
                } else if (serverActivMap.containsKey(name)) {
                    intent.setClass(getActivity(), serverActivMap.get(name));
                    startActivity(intent);
                }
            }
        });
    }

    private void initCategory(ArrayList<FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean> categoryInfo) {
        FPageEnterListAdapter enterListAdapter = new FPageEnterListAdapter(categoryInfo, getActivity());
        enterRecyclerV.setAdapter(enterListAdapter);
        enterListAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean>() {
            @Override
            public void onItemClick(View view, FPageGroupOtherBean.ResultBodyBean.CategoryInfoBean data, int position) {
                Intent intent = new Intent(getActivity(), AllserverActivity.class);
                // The "更多服务" entry sends an empty groupId to AllserverActivity, and every other
                // entry sends its own id.
                if (data.getService_category().equals("更多服务")) {
                    intent.putExtra("groupId", "");
                } else {
                    intent.putExtra("groupId", data.getId());
                }
                startActivity(intent);
            }
        });
    }

    private void callDo() {
        // The number comes from the last info response; onClick only calls this when telPhone is
        // non-empty.
        Uri uri = Uri.parse("tel:" + telPhone);
        Intent it = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer. On Android this
        // needs the CALL_PHONE permission.
        it.setAction(Intent.ACTION_CALL);
        it.setData(uri);
        getActivity().startActivity(it);
    }

    /**
     * EventBus delivers the city chosen on the selection screen here.
     */
    @Subscribe
    public void fpageCitySelect(FPageCitySelectBean cityBean) {
        // The event carries the shortened label; the full name is the one CitySelectActivity stored.
        String city = mPreferences.getString("current_city", cityBean.getCity());
        // Data is refetched only for a non-empty city that differs from the current one. The
        // stored city and the label change in every case.
        if (!TextUtils.isEmpty(city) && !current_city.equals(city)) {
            allInfo(city);
        }
        current_city = city;
        // The label shows the event's text as given, without the three-character truncation used
        // on the other paths.
        cityShowTv.setText(cityBean.getCity());
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_fragment_cityBtn:
                // Opens CitySelectActivity. Its result comes back through fpageCitySelect rather
                // than an activity result.
                Intent intent = new Intent(getActivity(), CitySelectActivity.class);
                startActivity(intent);
                break;
            case R.id.toolbar_fragment_callBtn:
                if (TextUtils.isEmpty(telPhone)) {
                    showToast("平台号码为空");
                } else {
                    callDo();
                }
                break;
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        adView.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The client exists only if a connected state was ever reported, hence the null check
        // before unregistering and stopping it.
        if (mLocationClient != null && mLocationListener != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
        }
        if (connectionChangeReceiver != null) {
            // Undoes the registration made in initNetChange on the same activity.
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }


    /**
     * Handles one location result. The client is stopped afterwards, so a later start in the
     * connectivity callback is needed for another fix.
     */
    public class MLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                final String city = bdLocation.getCity();
                // With no city in the result, the user sees a failure toast and waiting ends. The
                // placeholder "未定位" is used only if no city is known yet, so a cached or chosen
                // city is not replaced.
                if (city == null) {
                    DialogUtil.createToast(getActivity(), "获取位置信息失败", false);
                    showWaiting(false);
                    mLocationClient.stop();
                    if (current_city.equals("")) {
                        allInfo("未定位");
                        cityShowTv.setText("未定位");
                        location_city = "未定位";
                        mPreferences.edit().putString("location_city", "未定位").apply();
                    }
                } else {
                    System.out.println("当前定位城市：" + city);
                    //获得城市信息
                    if (current_city.equals("")) {
                        allInfo(city);
                        if (city.length() > 3) {
                            CharSequence str = city.subSequence(0, 3) + "...";
                            cityShowTv.setText(str);
                        } else {
                            cityShowTv.setText(city);
                        }
                        current_city = city;
                        mPreferences.edit().putString("current_city", city).apply();
                    } else if (!current_city.equals(city)) {
                        DialogUtil.createV7AlertDialog(getActivity(), null, "系统定位到您在" + city + "需要切换到" + city + "吗?", "确认"
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        allInfo(city);
                                        if (city.length() > 3) {
                                            CharSequence str = city.subSequence(0, 3) + "...";
                                            cityShowTv.setText(str);
                                        } else {
                                            cityShowTv.setText(city);
                                        }
                                        current_city = city;
                                        mPreferences.edit().putString("current_city", city).apply();
                                    }
                                }, "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                    // The detected city is saved as location_city in every non-null case, even
                    // when the user keeps a different current city.
                    location_city = city;
                    mPreferences.edit().putString("location_city", city).apply();
                    mLocationClient.stop();
                }

            }
        }
    }

}
