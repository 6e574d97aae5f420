/*
 * Lets the user rate each item of a shop order. initData reads the order id and userToken from the
 * intent and starts orderJudgeInfoAsync, which GETs the order's goods with the token as a header.
 * On success initInfo adds one ShopJudgeView per item to the list. Clicking a row posts that row's
 * goods id, remark and score through JudgeAsync; success disables the row and failure shows a
 * toast.
 */
package com.fenlavel.eldercare.order;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.order.view.ShopJudgeView;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

public class ShopJudgeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Activity context kept for building rows and toasts from inside the inner classes.
     */
    private Context context = this;

    private LinearLayout shopJudgeList;

    /********登录参数********/
    private String userToken = "";
    /********订单ID********/
    private int orderId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopjudge);
        initView();
        initData();
        isNet(isNetConnected);
    }

    private void initView() {
        initToolbar("评价订单");
        noNetView = findViewById(R.id.layout_noNetView);
        shopJudgeList = (LinearLayout) findViewById(R.id.shopjudge_list);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing "data" extra gives -1, in which case no request is made and the list stays
        // empty.
        orderId = intent.getIntExtra("data", -1);
        userToken = intent.getStringExtra("userToken");
        if (orderId != -1) {
            showWaiting(true);
            new orderJudgeInfoAsync().execute(orderId);
        }

    }

    private void initInfo(JSONArray goodsArray) {
        // A response without "goodslist" yields null here and adds nothing.
        if (goodsArray != null) {
            for (int i = 0; i < goodsArray.size(); i++) {
                JSONObject goodsObj = goodsArray.getJSONObject(i);
                // Declared final so the click listener can read this row's current goods id,
                // remark and score when it is tapped, not when it was built.
                final ShopJudgeView shopJudgeView = new ShopJudgeView(context);
                shopJudgeView.setData(goodsObj);
                shopJudgeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("评价：" + orderId + "|" + shopJudgeView.getGoodsId() + "|" + shopJudgeView.getRemark() + "|" + shopJudgeView.getScore());
                        // The values are passed in the order order_id, goods_id, remark, score,
                        // which JudgeAsync reads as params[0] through params[3]; orderId is turned
                        // into a String because every parameter is a String.
                        new JudgeAsync(shopJudgeView).execute(orderId + "", shopJudgeView.getGoodsId(), shopJudgeView.getRemark(), shopJudgeView.getScore());
                    }
                });
                // Rows are appended in array order; the container is never cleared here, so a
                // second call would add another set of rows.
                shopJudgeList.addView(shopJudgeView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_noNetView: {
                // Tapping the no-network view only re-runs the connection check; it does not
                // reload the goods.
                isNet(isNetConnected);
                break;
            }
        }
    }

    /**********************************************异步**********************************************/
    /********订单信息异步********/
    private class orderJudgeInfoAsync extends AsyncTask<Integer, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            // The id replaces the @order_id@ placeholder in the URL; for example, order 57 becomes
            // "57" in the path.
            String urllist = UrlConfig.ORDER_SHOP_ORDERJUDGEINFO.replace("@order_id@", params[0] + "");
            Headers headers = new Headers.Builder().add("userToken", userToken).build();
            OkHttpData result = OkHttpUtil.okHttpGet(urllist, headers);
            JSONObject resultBody = null;
            if (result != null) {
                try {
                    // Only result code "0" counts as success; any other code, or an exception
                    // while reading the result, leaves resultBody null.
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
            // The waiting dialog is dismissed on every outcome; on failure the list is simply left
            // empty.
            showWaiting(false);
            if (result != null) {
                initInfo(result.getJSONArray("goodslist"));
            }
        }
    }

    /********评价********/
    private class JudgeAsync extends AsyncTask<String, Void, JSONObject> {
        /**
         * The row that was tapped, kept so onPostExecute can disable only that row.
         */
        private ShopJudgeView shopJudgeView;

        public JudgeAsync(ShopJudgeView shopJudgeView) {
            this.shopJudgeView = shopJudgeView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String url = UrlConfig.ORDER_SHOP_SETJUDGE;
            // Form field names follow the params order set in the click listener; changing one
            // side requires changing the other.
            RequestBody requestBody = new FormBody.Builder()
                    .add("order_id", params[0])
                    .add("goods_id", params[1])
                    .add("remark", params[2])
                    .add("score", params[3])
                    .build();
            Headers headers = new Headers.Builder().add("userToken", userToken).build();
            OkHttpData result = OkHttpUtil.okHttpPost(url, headers, requestBody);
            JSONObject resultBody = null;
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
            showWaiting(false);
            if (result == null) {
                Toast.makeText(context, "评价失败", Toast.LENGTH_SHORT).show();
            } else {
                // After a successful post the row is disabled; on failure it stays enabled, so the
                // user can tap again to retry.
                shopJudgeView.setJudgeEnable(false);
            }

        }
    }
}
