/*
 * Shows the subcategories of one shop category, whose title and id come from the launching
 * intent's "name" and "type" extras. initData starts ShopSortAsync with that id. When the request
 * returns a body, initSerFragment builds a left-hand list of subcategory names and one
 * ShopListFragment per subcategory, each given the subcategory id as its "type" argument. Tapping
 * a row shows that row's fragment and hides the others in a single content area, adding each
 * fragment to the manager only the first time it is shown.
 */
package com.fenlavel.eldercare.found;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.found.adapter.ShopSortLeftListAdapter;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

public class ShopListActivity extends BaseActivity{

    private ListView sortListV;
    private String type; // 上一级传来的该商品分类的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        initView();
        initData();
    }

    private void initView(){
        noNetView = findViewById(R.id.layout_noNetView);
        sortListV = (ListView)findViewById(R.id.shoplist_sortListV);
    }

    private void initData(){
        Intent intent = getIntent();
        initToolbar(intent.getStringExtra("name"));
        type = intent.getStringExtra("type");
        // The title is set from "name" before the request starts; onClick repeats only the
        // request.
        new ShopSortAsync().execute(type);
    }

    private void initSerFragment(JSONArray categorylist) {
        // 将多个Fragment加载到同一个布局里面,使用show/hide
        // 存放标签名称的链表
        final ArrayList<String> tabNameList = new ArrayList<>();
        // 存放Fragment的链表
        final ArrayList<Fragment> fragmentList = new ArrayList<>();
        // 添加商品类别的名字，并创建对应的Fragment
        if (categorylist != null) {
            for (int i = 0; i < categorylist.size(); i++) {
                JSONObject tempObject = categorylist.getJSONObject(i);
                // The id is read as an int and turned back into a string, so a missing id becomes
                // "0".
                String id = ""+tempObject.getIntValue("id");
                String cat_name = tempObject.getString("cat_name");
                tabNameList.add(cat_name);
                ShopListFragment fragment = new ShopListFragment();
                Bundle arg = new Bundle();
                arg.putString("type",id);
                fragment.setArguments(arg);
                fragmentList.add(fragment);
            }
        }
        // 添加listview
        ShopSortLeftListAdapter adapter = new ShopSortLeftListAdapter(this, tabNameList);
        sortListV.setLayoutAnimation(getAnimationController());
        sortListV.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        sortListV.setAdapter(adapter);
        // Row 0 starts checked to match the first fragment shown below; with single choice mode a
        // later tap moves the check.
        sortListV.setItemChecked(0, true);
        sortListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fragment tag is the row position, so each subcategory has its own fragment
                // even when two share a name.
                showFragment(fragmentList, String.valueOf(position),
                        position);
                // Scrolls the tapped row to the top over 200 ms.
                sortListV.smoothScrollToPositionFromTop(position, 0, 200);
            }
        });
        // 初始化显示第一个Fragment
        if (!tabNameList.isEmpty()) {
            // Nothing is shown when the category list came back null or empty.
            showFragment(fragmentList, String.valueOf(0), 0);
        }
    }

    /**
     * 显示Fragment
     */
    private void showFragment(ArrayList<Fragment> fragmentList, String tag,
                              int position) {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        // Hides each position's fragment, preferring the instance already added under that tag;
        // after a retry rebuilds fragmentList, the manager still holds the earlier instances, and
        // those are the ones on screen.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment added = fManager.findFragmentByTag(String.valueOf(i));
            transaction.hide(added != null ? added : fragmentList.get(i));
        }
        // A fragment is added only the first time its tag is shown: the first tap on row 2 adds
        // fragmentList[2] under tag "2", and later taps only show it.
        Fragment fragment = fManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fragmentList.get(position);
            transaction.add(R.id.shoplist_sortContentLayout, fragment, tag);
        }
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * 获取listview显示动画
     */
    protected LayoutAnimationController getAnimationController() {
        // Each row fades in while sliding one full width in from the right over 300 ms; the delay
        // of 0.5 starts each row half a duration, 150 ms, after the previous one, in list order.
        int duration = 300;
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    public void onClick(View v) {
        new ShopSortAsync().execute(type);
    }

    class ShopSortAsync extends AsyncTask<String,Void,JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            // Asks for the children of the given parent id starting at 0, with the limit left
            // empty and no headers sent.
            String url = UrlConfig.FOUND_SHOP_ALLSORT.replace("@parentId@", params[0]).replace("@start@", "0").replace("@limit@", "");
            OkHttpData result = OkHttpUtil.okHttpGet(url, null);
            System.out.println("url:"+url);
            JSONObject resultBody = null;
            // The body is returned only for a response with result code "0"; anything else, or an
            // exception while reading it, yields null.
            if (result != null) {
                try {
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
            // A null body leaves the existing list and fragments untouched; a body without
            // "categorylist" passes null, which initSerFragment turns into an empty list.
            if (result != null) {
                initSerFragment(result.getJSONArray("categorylist"));
            }
            isNet(isNetConnected);
        }
    }
}
