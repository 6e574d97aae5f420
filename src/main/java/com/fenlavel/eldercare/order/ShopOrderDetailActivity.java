/*
 * Shows one shop order in full: the consignee and address, the goods, the total, the remark, the
 * order number and a timeline of processing steps. The order id comes from the intent's "data"
 * extra. orderDetailInfoAsync GETs the detail with the userToken header and passes the nested
 * "orderdetailinfo" object to refreshView. refreshView fills the text views and builds the two
 * ChildListView adapters, for goods and for process steps, from the object's arrays.
 */
package com.fenlavel.eldercare.order;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.found.adapter.OrderEnsureListAdapter;
import com.fenlavel.eldercare.found.data.OrderEnsureListData;
import com.fenlavel.eldercare.order.adapter.GoodsDetailProcessAdapter;
import com.fenlavel.eldercare.order.data.GoodsDetailProcessData;
import com.fenlavel.eldercare.order.view.ChildListView;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

import okhttp3.Headers;

public class ShopOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;

    private TextView addrNameTv;
    private TextView addrPhoneTv;
    private TextView addrAddrTv;
    private ChildListView goodsListV;
    /**
     * Backing lists for the two adapters; they are created in initData and only appended to by
     * refreshView.
     */
    private ArrayList<OrderEnsureListData> goodsListDatas;
    private TextView totalcostTv;
    private TextView messageTv;
    private TextView orderNoTv;
    private ChildListView processListV;
    private ArrayList<GoodsDetailProcessData> processListDatas;

    /********订单ID********/
    private int orderId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_shoporderdetail);
        initView();
        initData();
    }

    private void initView() {
        initToolbar("订单详情");
        noNetView = findViewById(R.id.layout_noNetView);
        addrNameTv = (TextView) findViewById(R.id.orderdetail_addr_nameTv);
        addrPhoneTv = (TextView) findViewById(R.id.orderdetail_addr_phoneTv);
        addrAddrTv = (TextView) findViewById(R.id.orderdetail_addr_addrTv);

        goodsListV = (ChildListView) findViewById(R.id.orderdetail_goodsListV);

        totalcostTv = (TextView) findViewById(R.id.orderdetail_totalCostTv);
        messageTv = (TextView) findViewById(R.id.orderdetail_messageTv);
        orderNoTv = (TextView) findViewById(R.id.orderdetail_ordernoTv);

        processListV = (ChildListView) findViewById(R.id.orderdetail_processListV);
    }

    private void initData() {
        goodsListDatas = new ArrayList<>();
        processListDatas = new ArrayList<>();

        // A missing extra gives -1, which skips the request; the retry tap in onClick checks the
        // same value.
        orderId = getIntent().getIntExtra("data", -1);
        if (orderId != -1) {
            showWaiting(true);
            new orderDetailInfoAsync().execute(orderId);
        }
    }

    public void refreshView(JSONObject object) {
        addrNameTv.setText(object.getString("consignee"));
        addrPhoneTv.setText(object.getString("tel"));
        // The four address parts are joined with no separator, for example "Zhejiang" + "Hangzhou"
        // + "Xihu" + "No. 1 Road".
        String addrAll = object.getString("province") + object.getString("city") + object.getString("county") + object.getString("address");
        addrAddrTv.setText(addrAll);
        // The amount is shown as the raw string from the response, with no formatting.
        totalcostTv.setText(object.getString("orderAmount"));
        messageTv.setText(object.getString("remark"));
        orderNoTv.setText(object.getString("orderSn"));


        JSONArray goodsArray = object.getJSONArray("goodsList");
        if (goodsArray != null) {
            for (int i = 0; i < goodsArray.size(); i++) {
                JSONObject temp = goodsArray.getJSONObject(i);
                // getIntValue and getDoubleValue return 0 for a missing key, so an incomplete item
                // shows zeros instead of failing.
                int goodsId = temp.getIntValue("goodsId");
                String goodsName = temp.getString("goodsName");
                double shopPrice = temp.getDoubleValue("shopPrice");
                int goodsNumber = temp.getIntValue("goodsNumber");
                String imageUrl = temp.getString("goodsThumb");
                goodsListDatas.add(new OrderEnsureListData(goodsId, goodsName, shopPrice, goodsNumber, imageUrl));
            }
        }
        // The adapter is set even when "goodsList" is absent, so the goods list then shows empty.
        OrderEnsureListAdapter goodsListAdapter = new OrderEnsureListAdapter(context, goodsListDatas);
        goodsListV.setAdapter(goodsListAdapter);


        JSONArray processArray = object.getJSONArray("processInfoList");
        if (processArray != null) {
            for (int i = 0; i < processArray.size(); i++) {
                JSONObject temp = processArray.getJSONObject(i);
                int type = temp.getIntValue("type");
                // happenTime is read as a long and passed unchanged with its type code;
                // GoodsDetailProcessAdapter decides how both are displayed.
                long fTime = temp.getLongValue("happenTime");
                processListDatas.add(new GoodsDetailProcessData(type, fTime));
            }
        }
        GoodsDetailProcessAdapter processListAdapter = new GoodsDetailProcessAdapter(context, processListDatas);
        processListV.setAdapter(processListAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_noNetView: {
                if (orderId != -1) {
                    // The retry reuses the same order id; the waiting dialog still appears because
                    // onPreExecute shows it.
                    new orderDetailInfoAsync().execute(orderId);
                }
                break;
            }
        }
    }

    /**********************************************异步**********************************************/
    /********订单信息异步********/
    private class orderDetailInfoAsync extends AsyncTask<Integer, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            // The id replaces the @order_id@ placeholder in the URL, the same pattern the judge
            // screen uses.
            String urllist = UrlConfig.ORDER_SHOP_ORDERDETAILINFO.replace("@order_id@", params[0] + "");
            Headers headers = new Headers.Builder().add("userToken", userToken).build();
            OkHttpData result = OkHttpUtil.okHttpGet(urllist, headers);
            JSONObject resultBody = null;
            if (result != null) {
                try {
                    // Only result code "0" yields a body; any other code, or an exception while
                    // reading the result, returns null.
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
                // refreshView receives the nested "orderdetailinfo" object, not the whole response
                // body.
                refreshView(result.getJSONObject("orderdetailinfo"));
            }
            // The connection check runs after every response, successful or not, before the
            // waiting dialog is dismissed.
            isNet(isNetConnected);
            showWaiting(false);
        }
    }


}
