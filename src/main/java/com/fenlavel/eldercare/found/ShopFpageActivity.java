/*
 * Shows the shop home screen: an auto-scrolling ad banner with page dots, a five-column category
 * grid and a goods list, all filled from one ShopAsync run. initData builds the empty goods
 * adapter, shows the waiting state and starts ShopAsync. ShopAsync makes three GET requests off
 * the main thread and hands onPostExecute an array whose slots 0, 1 and 2 hold the goods, ads and
 * categories bodies, each null when its request failed. onPostExecute then feeds each non-null
 * slot to refreshGoodsList, initAdDatas or refreshSort. Pull to refresh and onClick on the
 * no-network view start the same load again; the toolbar button, ads, categories and goods open
 * other screens.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.viewpagerindicator.view.viewpager.AutoScrollViewPager;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.base.CommonRecyclerAdapter;
import com.fenlavel.eldercare.base.FinishRefresh;
import com.fenlavel.eldercare.base.WebViewActivity;
import com.fenlavel.eldercare.firstpage.adapter.ImagePagerAdapter;
import com.fenlavel.eldercare.found.adapter.ShopFpageListAdapter;
import com.fenlavel.eldercare.found.adapter.ShopSortRecyclerAdapter;
import com.fenlavel.eldercare.found.data.ShopFpageListData;
import com.fenlavel.eldercare.found.data.ShopSortData;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.network.bean.FPageAdInfoBean;
import com.fenlavel.eldercare.order.view.ChildListView;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;
import com.fenlavel.eldercare.util.WindowUtil;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

public class ShopFpageActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private AutoScrollViewPager adView;
    /**
     * Ad entries shared between initAdDatas, which appends to this list, and the ImagePagerAdapter
     * built on it; onPostExecute clears the list before each refill so refreshed ads replace the
     * old ones.
     */
    private ArrayList<FPageAdInfoBean.ResultBodyBean.AdinfoBean> adDatas;
    private LinearLayout adDotLayout;
    /**
     * One dot view per ad; onPageSelected indexes this list with the page position modulo its
     * size, and refreshAdDot(adDatas.size()) rebuilds it so it holds as many dots as adDatas has
     * entries.
     */
    private ArrayList<View> adDotList;
    private RecyclerView sortRecyclerV;
    private ChildListView goodsListV;
    /**
     * The same list object the goods adapter reads; refreshGoodsList adds to it in place and then
     * notifies, so this field and shopListAdapter are always replaced together in initGoodsList.
     */
    private ArrayList<ShopFpageListData> datas;
    private ShopFpageListAdapter shopListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopfpage);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only while the screen is in the foreground; onPause stops it again.
        adView.startAutoScroll();
    }

    @SuppressLint("InflateParams")
    private void initView(){
        initToolbar("便民商城", 0, null, R.menu.toolbar_singlebtn, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true only for the cart button, so other menu ids are reported as not
                // handled.
                boolean b = true;
                switch (item.getItemId()) {
                    case R.id.toolbar_rightBtn:
                        if(!isLogin){
                            // 跳转登录
                            Intent in = new Intent(ShopFpageActivity.this, LoginActivity.class);
                            in.putExtra("who", 5);
                            in.putExtra("to","com.fenlavel.eldercare.found.ShopCarActivity");
                            in.putExtra("isReturn", false);
                            startActivity(in);
                        }else{
                            startActivity(new Intent(ShopFpageActivity.this,ShopCarActivity.class));
                        }
                        break;
                    default:b = false;break;
                }
                return b;
            }
        });
        setSingleMenuItem("购物车",R.drawable.shop_fpage_showcaricon);

        noNetView = findViewById(R.id.layout_noNetView);

        initRefreshLayout();

        adView = (AutoScrollViewPager)findViewById(R.id.shop_fpage_adImage);
        adDotLayout = (LinearLayout)findViewById(R.id.shop_fpage_adDotLayout);
        sortRecyclerV = (RecyclerView)findViewById(R.id.shop_fpage_sortRecyclerV);
        assert sortRecyclerV != null;
        sortRecyclerV.setFocusable(false);
        sortRecyclerV.setFocusableInTouchMode(false);
        goodsListV = (ChildListView)findViewById(R.id.shop_fpage_listView);
        // Inflated with no parent, which is why initView suppresses the InflateParams lint
        // warning.
        TextView emptyView = (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyView.setText("空空的一个商品都没有");
        goodsListV.setEmptyView(emptyView);
        goodsListV.setFocusable(false);
        goodsListV.setFocusableInTouchMode(false);
        goodsListV.setOnItemClickListener(this);

        adDatas = new ArrayList<>();
        adDotList = new ArrayList<>();
        // Only a pull down from the top starts a refresh.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<CustomScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
                // The ads and goods stay until ShopAsync brings new ones, which replace them. The
                // category grid is rebuilt from a new list, so it needs no clearing.
                adView.stopAutoScroll();
                new ShopAsync().execute(current_city);
                // With AsyncTask.execute tasks run one at a time on the serial executor, so
                // FinishRefresh's background work starts only after ShopAsync's network calls
                // finish.
                new FinishRefresh(refreshLayout).execute();
            }
        });
    }

    private void initData(){
        initSort();
        initGoodsList();
        // The waiting state is cleared at the end of ShopAsync.onPostExecute, whatever the
        // results.
        showWaiting(true);
        new ShopAsync().execute(current_city);
        new FinishRefresh(refreshLayout).execute();
    }

    private void initSort(){
        // Five columns; vertical scrolling is switched off so the grid itself never scrolls
        // vertically.
        sortRecyclerV.setLayoutManager(new GridLayoutManager(this,5){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }); // 设置RecyclerView的布局
    }

    public void initGoodsList(){
        // Also reached from onClick through initData, which gives a fresh list and adapter and so
        // drops any goods already shown.
        datas = new ArrayList<>();
        shopListAdapter = new ShopFpageListAdapter(this,datas);
        goodsListV.setAdapter(shopListAdapter);
    }

    /**
     * Appends one entry per JSON object and relies on the caller having cleared datas first;
     * fastjson's getIntValue and getDoubleValue give 0 for a missing field.
     */
    private void refreshGoodsList(JSONArray array){
        for(int i=0;i < array.size();i++){
            JSONObject temp = array.getJSONObject(i);
            int id = temp.getIntValue("goodsId");
            String name = temp.getString("goodsName");
            String describe = temp.getString("goodsBrief");
            double shopPrice = temp.getDoubleValue("shopPrice");
            double marketPrice = temp.getDoubleValue("marketPrice");
            // The thumb path from the server is prefixed with BASE_URL, so a goodsThumb of
            // "/img/a.png" becomes BASE_URL + "/img/a.png".
            String imageUrl = UrlConfig.BASE_URL + temp.getString("goodsThumb");
            datas.add(new ShopFpageListData(id,name,describe,shopPrice,marketPrice,imageUrl));
        }
        shopListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list and a new adapter on every call, so a refresh replaces the grid instead of
     * adding to it.
     */
    private void refreshSort(JSONArray categorylist){
        ArrayList<ShopSortData> sortDatas = new ArrayList<>();
        for(int i=0;i<categorylist.size();i++){
            JSONObject tempObject =categorylist.getJSONObject(i);
            String id = tempObject.getString("id");
            String sort_order = tempObject.getString("sort_order");
            String cat_desc = tempObject.getString("cat_desc");
            String icon_url = tempObject.getString("icon_url");
            String cat_name = tempObject.getString("cat_name");
            sortDatas.add(new ShopSortData(id,sort_order,cat_desc,icon_url,cat_name));
        }
        // A fixed last cell is appended after the server categories; if the server returns at most
        // the four the request asks for, the grid holds at most five cells, one row of five
        // columns.
        sortDatas.add(new ShopSortData("100","100","更多","/url/shop/category/more.png","更多"));
        ShopSortRecyclerAdapter sortAdapter = new ShopSortRecyclerAdapter(this, sortDatas);
        sortRecyclerV.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ShopSortData>() {
            @Override
            public void onItemClick(View view, ShopSortData data, int position) {
                // The extra cell is recognised by its name, so any category with the same name
                // also opens the all-categories screen; other cells open ShopListActivity with
                // their name and id, which it reads as its toolbar title and parent id.
                if(!data.getCat_name().equals("更多")) {
                    Intent intent = new Intent(ShopFpageActivity.this, ShopListActivity.class);
                    intent.putExtra("name", data.getCat_name());
                    intent.putExtra("type", data.getId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(ShopFpageActivity.this, ShopAllSortActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_noNetView:
                // Retries the whole load: initData rebuilds the grid manager and goods adapter,
                // shows the waiting state and starts a new ShopAsync.
                initData();
                break;
            default:break;
        }
    }

    /**
     * Appends the parsed ads to adDatas, which the caller clears first, then builds a new pager
     * adapter over the list, starts auto-scroll and rebuilds the dots to match.
     */
    public void initAdDatas(JSONArray array){
        for(int i=0;i<array.size();i++){
            JSONObject temp = array.getJSONObject(i);
            String id = temp.getString("id");
            String name = temp.getString("name");
            String url = temp.getString("url");
            String image = temp.getString("image");
            FPageAdInfoBean.ResultBodyBean.AdinfoBean adinfoBean = new FPageAdInfoBean.ResultBodyBean.AdinfoBean();
            adinfoBean.setId(id);
            adinfoBean.setName(name);
            adinfoBean.setImage(image);
            adinfoBean.setUrl(url);
            adDatas.add(adinfoBean);
        }
        RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.shop_fpage_adlayout);
        assert adLayout != null;
        adLayout.getLayoutParams().height = WindowUtil.getHeight(this);

        ImagePagerAdapter adAdapter = new ImagePagerAdapter(this,adDatas);
        adAdapter.setInfiniteLoop(true);
        adView.setAdapter(adAdapter);
        // Pages advance every 3000 ms, and the duration factor of 8 slows the scroll animation
        // between them.
        adView.setInterval(3000);
        adView.setAutoScrollDurationFactor(8);
        // Auto-scroll restarts here, undoing the stop made by the pull-to-refresh listener.
        adView.startAutoScroll();
        adView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(adDotList != null){
                    for (int i = 0; i < adDotList.size(); i++) {
                        View view = adDotList.get(i);
                        // With infinite looping the page position is mapped back to a dot by
                        // modulo: with 3 ads, position 7 gives 7 % 3 = 1, so only the second dot
                        // is yellow.
                        view.setBackgroundResource(position % adDotList.size() != i ? R.drawable.hot_gray : R.drawable.hot_yellow);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots are rebuilt after the listener is set, with the first one highlighted for the
        // starting page.
        refreshAdDot(adDatas.size());
        adAdapter.setAdClickListener(new ImagePagerAdapter.AdClickListener() {
            @Override
            public void onAdClick(FPageAdInfoBean.ResultBodyBean.AdinfoBean data, int position) {
                // Each ad tap first reports the ad id to the click endpoint without reading any
                // reply, then opens the ad's link in WebViewActivity, but only when the link is
                // not empty.
                String url = UrlConfig.FOUND_SHOP_AD_CLICK;
                Headers headers = new Headers.Builder()
                        .add("appType","00")
                        .build();
                RequestBody requestBody = new FormBody.Builder()
                        .add("id",data.getId())
                        .build();
                OkHttpUtil.okHttpPostAsync(url, headers, requestBody);
                if (!data.getUrl().equals("")) {
                    Intent intent = new Intent(ShopFpageActivity.this, WebViewActivity.class);
                    intent.putExtra("url", data.getUrl());
                    intent.putExtra("title", data.getName());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Removes the previous dots from both the list and the layout before adding size new ones, so
     * repeated refreshes never stack dots; all dots share one LayoutParams with 5 px side margins.
     */
    private void refreshAdDot(int size) {
        // 根据广告长度创建对应数量的圆点
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 5, 0);
        adDotList.clear();
        adDotLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dotView = new ImageView(this);
            dotView.setBackgroundResource(i == 0 ? R.drawable.hot_yellow : R.drawable.hot_gray);
            dotView.setLayoutParams(layoutParams);
            adDotLayout.addView(dotView);
            adDotList.add(dotView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item back through the list's own adapter and passes it whole to the detail
        // screen, so ShopFpageListData must be a type putExtra accepts, such as Serializable or
        // Parcelable.
        ShopFpageListData data = (ShopFpageListData) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.stopAutoScroll();
    }

    /**
     * Loads the three home sections in the background; its String parameter is the city, used only
     * in the ad URL.
     */
    public class ShopAsync extends AsyncTask<String,Void,JSONObject[]>{

        @Override
        protected JSONObject[] doInBackground(String... params) {
        /* 1.商品列表，2.广告，3.商品分类*/
            OkHttpData[] results = new OkHttpData[3];
            // The goods URL has its category, start and limit placeholders emptied, while the
            // category URL asks for start 0 and limit 4 with an empty parent id.
            String urllist = UrlConfig.FOUND_SHOP_GOODSLIST_BY_TYPE.replace("@categoryId@","").replace("@start@","").replace("@limit@","");
            String urlad = UrlConfig.FOUND_SHOP_AD_URL.replace("@city@",params[0]);
            String urlSort = UrlConfig.FOUND_SHOP_ALLSORT.replace("@parentId@","").replace("@start@","0").replace("@limit@","4");
            Headers headers = new Headers.Builder().add("appType","00").build();
            // The three requests run one after another on this background thread with the same
            // appType header.
            results[0] = OkHttpUtil.okHttpGet(urllist,headers);
            results[1] = OkHttpUtil.okHttpGet(urlad,headers);
            results[2] = OkHttpUtil.okHttpGet(urlSort,headers);
            System.out.println("urllist:"+urllist);
            System.out.println("urlsort:"+urlSort);
            JSONObject[] resultBodys = new JSONObject[3];
            // A slot is filled only when its response exists and its result code is "0"; a failed
            // or rejected request, or an exception while reading it, leaves that slot null for
            // onPostExecute.
            if(results[0] != null){
                try{
                    if (results[0].getResultCode().equals("0")){
                        resultBodys[0] = results[0].getResultBody();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(results[1] != null){
                try{
                    if (results[1].getResultCode().equals("0")){
                        resultBodys[1] = results[1].getResultBody();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(results[2] != null){
                try{
                    if (results[2].getResultCode().equals("0")){
                        resultBodys[2] = results[2].getResultBody();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return resultBodys;
        }

        @Override
        protected void onPostExecute(JSONObject[] results) {
            super.onPostExecute(results);
            // Each section is updated only when its own slot is non-null, so one failed request
            // leaves the other sections intact.
            // Both lists are cleared first because initAdDatas and refreshGoodsList append.
            if(results[1] != null){
                adDatas.clear();
                initAdDatas(results[1].getJSONArray("adinfo"));
            }
            if(results[0] != null){
                datas.clear();
                refreshGoodsList(results[0].getJSONArray("goodslist"));
            }
            if(results[2] != null){
                refreshSort(results[2].getJSONArray("categorylist"));
            }
            // The network state and the waiting view are updated even when every slot is null.
            isNet(isNetConnected);
            showWaiting(false);
        }
    }
}
