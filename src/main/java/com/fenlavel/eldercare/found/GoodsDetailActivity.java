/*
 * Shows one shop item's detail screen, built from a ShopFpageListData passed in the intent. The
 * screen has two swipeable tabs, item info and reviews, and both receive the item id. Three
 * buttons handle the cart and purchase: view cart, add to cart, and buy now. Each first sends
 * logged-out users to LoginActivity. Adding to the cart opens a quantity dialog, whose confirm
 * button starts addCarAsync. That task calls the cart-add URL with the id, quantity and user token
 * on a background thread, shows a waiting indicator meanwhile, and toasts only on failure.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.view.indicator.FixedIndicatorView;
import com.viewpagerindicator.view.indicator.IndicatorViewPager;
import com.viewpagerindicator.view.indicator.slidebar.ColorBar;
import com.viewpagerindicator.view.indicator.slidebar.ScrollBar;
import com.viewpagerindicator.view.indicator.transition.OnTransitionTextListener;
import com.viewpagerindicator.view.viewpager.SViewPager;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.found.data.ShopFpageListData;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.adapter.TextIndicatorAdapter;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

import okhttp3.Headers;

import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself, used wherever a Context is needed, including inside the dialog
     * and AsyncTask callbacks.
     */
    private Context context = this;

    private FixedIndicatorView judgeInfoIndicator;
    private SViewPager judgeInfoViewPager;

    /**
     * Must be present in the launching intent under "data". Its id is read by the tabs, the buy
     * button and the cart request.
     */
    private ShopFpageListData data;

    /**
     * tabNameList and goodsJudgefragmentList are parallel lists. The name at index i labels the
     * fragment at index i.
     */
    private ArrayList<String> tabNameList;
    private ArrayList<Fragment> goodsJudgefragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goodsdetail);
        data = (ShopFpageListData) getIntent().getSerializableExtra("data");

        initView();
        initData();
    }

    private void initView() {
        initToolbar("商品详情");

        judgeInfoIndicator = (FixedIndicatorView) findViewById(R.id.goodsdetail_judgeinfo_indicator);
        judgeInfoViewPager = (SViewPager) findViewById(R.id.goodsdetail_judgeinfo_viewPager);
        ImageView shopShowBtn = (ImageView) findViewById(R.id.goodsdetail_showCarBtn);
        ImageView addShopBtn = (ImageView) findViewById(R.id.goodsdetail_addcarBtn);
        ImageView buyBtn = (ImageView) findViewById(R.id.goodsdetail_buyBtn);
        shopShowBtn.setOnClickListener(this);
        addShopBtn.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
    }

    private void initData() {
        tabNameList = new ArrayList<>();
        goodsJudgefragmentList = new ArrayList<>();

        initJudgeInfoFragment();
    }

    /**
     * A single Bundle is shared by both fragments and carries the item id as a String under
     * "data". For example, id 42 is passed as "42".
     */
    private void initJudgeInfoFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("data", "" + data.getId());
        Fragment fragment1 = new GoodsInfoFragment();
        fragment1.setArguments(bundle);
        Fragment fragment2 = new GoodsJudgeFragment();
        fragment2.setArguments(bundle);

        // The order of the adds sets the tab order: the info fragment is tab 0 with the first
        // title, and the review fragment is tab 1 with the second.
        goodsJudgefragmentList.add(fragment1);
        goodsJudgefragmentList.add(fragment2);
        tabNameList.add("商品");
        tabNameList.add("评价");

        TextIndicatorAdapter goodsJudgeInfoPageAdapter = new TextIndicatorAdapter(getSupportFragmentManager(), context, goodsJudgefragmentList, tabNameList);
        // The scroll bar and the selected tab text use the same color value, and unselected tabs
        // use the second color.
        judgeInfoIndicator.setScrollBar(new ColorBar(context, Color.parseColor("#F39C4F"), 5, ScrollBar.Gravity.BOTTOM_FLOAT));
        int selectColor = Color.parseColor("#F39C4F");
        int unselectColor = Color.parseColor("#5E5E5F");
        judgeInfoIndicator.setSplitMethod(0);
        judgeInfoIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unselectColor));
        judgeInfoViewPager.setCanScroll(true);
        // Attaching the adapter through IndicatorViewPager keeps the indicator and the pager in
        // sync.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(judgeInfoIndicator, judgeInfoViewPager);
        indicatorViewPager.setAdapter(goodsJudgeInfoPageAdapter);
    }

    /**
     * Builds the quantity dialog. The quantity starts at 1 and changes only through the minus and
     * plus buttons.
     */
    @SuppressLint("InflateParams")
    private void showNumBuyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        View view = LayoutInflater.from(this).inflate(R.layout.shop_orderensure_dialog_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView titleTv = (TextView) view.findViewById(R.id.orderensure_dialog_titleTv);
        ImageView numcutBtn = (ImageView) view.findViewById(R.id.orderensure_dialog_numcutBtn);
        final EditText numchangeEv = (EditText) view.findViewById(R.id.orderensure_dialog_numchangeEv);
        ImageView numaddBtn = (ImageView) view.findViewById(R.id.orderensure_dialog_numaddBtn);

        titleTv.setText("购买数量");
        numchangeEv.setText("1");
        // The field cannot be focused or clicked, so only the buttons write to it. As a result,
        // Integer.parseInt only ever sees the digits they set.
        numchangeEv.setFocusable(false);
        numchangeEv.setFocusableInTouchMode(false);
        numchangeEv.setClickable(false);
        numcutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = numchangeEv.getText().toString();
                int num = Integer.parseInt(str);
                // The quantity never drops below 1. For example, 3 becomes 2, and 1 stays 1.
                if (num > 1) {
                    num--;
                    numchangeEv.setText("" + num);
                }
            }
        });
        numaddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = numchangeEv.getText().toString();
                int num = Integer.parseInt(str);
                num++;
                numchangeEv.setText("" + num);
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String str = numchangeEv.getText().toString();

                // The quantity is sent as the exact text shown in the field, paired with the item
                // id as a String.
                new addCarAsync().execute("" + data.getId(), str);

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * All three buttons check isLogin first. Cart and buy requests need userToken, which is set
     * only for logged-in users.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsdetail_showCarBtn: {
                if (!isLogin) {
                    Intent it = new Intent(context, LoginActivity.class);
                    it.putExtra("who", 3);
                    it.putExtra("to", "com.fenlavel.eldercare.found.ShopCarActivity");
                    it.putExtra("isReturn", false);
                    startActivity(it);
                } else {
                    Intent it = new Intent(context, ShopCarActivity.class);
                    startActivity(it);
                }
            }
            break;
            // Adding to the cart also requires isNetConnected. Without a connection, only a toast
            // is shown and no dialog opens.
            case R.id.goodsdetail_addcarBtn: {
                if (!isLogin) {
                    Intent it = new Intent(context, LoginActivity.class);
                    it.putExtra("who", 3);
                    // An empty "to" extra is passed here, unlike the cart button, which names
                    // ShopCarActivity.
                    it.putExtra("to", "");
                    it.putExtra("isReturn", false);
                    startActivity(it);
                } else {
                    if (isNetConnected) {
                        showNumBuyDialog();
                    } else {
                        Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case R.id.goodsdetail_buyBtn: {
                if (!isLogin) {
                    Intent it = new Intent(context, LoginActivity.class);
                    it.putExtra("who", 3);
                    it.putExtra("to", "");
                    it.putExtra("isReturn", false);
                    startActivity(it);
                } else {
                    // Buying goes straight to OrderEnsureActivity with TYPE_NORMAL and the item id
                    // as a String, without the quantity dialog.
                    Intent it = new Intent(context, OrderEnsureActivity.class);
                    it.putExtra("type", OrderEnsureActivity.TYPE_NORMAL);
                    it.putExtra("data", "" + data.getId());
                    startActivity(it);
                }
            }
            break;
            case R.id.layout_noNetView:
                initData();
                break;
        }
    }

    /**
     * params[0] is the item id and params[1] is the quantity, both as Strings. The task returns a
     * non-null JSONObject only on success.
     */
    private class addCarAsync extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The waiting indicator is shown on the main thread before the request starts.
            // onPostExecute hides it in both outcomes.
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            // Fills the two placeholders in the cart-add URL template. For example, id "42" and
            // quantity "2" replace @good_id@ and @goods_number@.
            String urllist = UrlConfig.FOUND_SHOP_CARADD
                    .replace("@good_id@", params[0])
                    .replace("@goods_number@", params[1]);
            // Sends the logged-in user's token as the "userToken" header on the GET request.
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken)
                    .build();
            OkHttpData resultData = OkHttpUtil.okHttpGet(urllist, headers);
            if (resultData != null) {
                try {
                    // Only result code "0" counts as success. The empty JSONObject serves purely
                    // as a success marker, and none of its content is read.
                    if (resultData.getResultCode().equals("0")) {
                        result = new JSONObject();
                    }
                } catch (Exception e) {
                    // Any exception here leaves result null, so the user sees the failure toast.
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Failure gets a toast, while success shows no message and only hides the waiting
            // indicator.
            if (result == null) {
                Toast.makeText(context, "加入失败", Toast.LENGTH_SHORT).show();
            }
            showWaiting(false);
        }
    }
}
