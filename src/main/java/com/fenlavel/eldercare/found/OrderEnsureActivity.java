/*
 * Shows an order-confirmation screen for either one product bought directly or a list of cart
 * items, chosen by the "type" intent extra. For a direct purchase it fetches the product by id,
 * adds it with a count of 1, and lets the user change the count with plus/minus buttons or a
 * dialog. Every change to the count text passes through one TextWatcher, which rewrites the first
 * item's count and the displayed total. The default delivery address is fetched at start and can
 * be replaced by one picked in the address screen. Submitting joins the items into "id:count"
 * pairs and posts the order; on success it opens the payment screen, posts a ShopChangeEventBean
 * and finishes.
 */
package com.fenlavel.eldercare.found;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.EventBus.ShopChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.found.adapter.OrderEnsureListAdapter;
import com.fenlavel.eldercare.found.data.OrderEnsureListData;
import com.fenlavel.eldercare.found.data.ShopCarListData;
import com.fenlavel.eldercare.order.view.ChildListView;
import com.fenlavel.eldercare.pay.OtherPayActivity;
import com.fenlavel.eldercare.personal.UsedShopAddrActivity;
import com.fenlavel.eldercare.personal.data.AddressData;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.MyTextWatcher;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 确认订单界面
 */
public class OrderEnsureActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "type" intent extra: initGoodsList fetches one product by id for TYPE_NORMAL,
     * copies a serialized cart list for TYPE_CART, and leaves the list empty for any other value.
     */
    public final static int TYPE_CART = 888;//加入购物车
    public final static int TYPE_NORMAL = 999;//直接购买

    /**
     * Made visible only for TYPE_NORMAL, so the count controls are hidden for cart orders, whose
     * counts and total stay as passed in.
     */
    private RelativeLayout numchangeLayout;
    /**
     * Holds the direct-purchase count as text, which numChangeDo and the TextWatcher parse as an
     * integer.
     */
    private TextView numchangeTv;

    private TextView totalCountBottomTv;

    private TextView addrNameTv;
    private TextView addrPhoneTv;
    private TextView addrAddrTv;

    private ChildListView goodsListV;

    /**
     * Shared with the adapter, so items are added or changed in place and followed by
     * notifyDataSetChanged. The count controls only touch index 0, which for a direct purchase is
     * the single product added by GoodsInfoAsync.
     */
    private ArrayList<OrderEnsureListData> listDatas;
    private OrderEnsureListAdapter adapter;

    private EditText remarkEd;

    /**
     * Stays null until the default address loads or the user picks one, and sureDo refuses to
     * submit while it is null.
     */
    private AddressData addressData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_orderensure);
        // initView must run before initData, because initGoodsList reads numchangeLayout and
        // totalCountBottomTv.
        initView();
        initData();
    }

    private void initView() {
        initToolbar("确认订单");
        noNetView = findViewById(R.id.layout_noNetView);

        RelativeLayout addrLayout = (RelativeLayout) findViewById(R.id.orderensure_addr_layout);
        addrNameTv = (TextView) findViewById(R.id.orderensure_addr_nameTv);
        addrPhoneTv = (TextView) findViewById(R.id.orderensure_addr_phoneTv);
        addrAddrTv = (TextView) findViewById(R.id.orderensure_addr_addrTv);

        goodsListV = (ChildListView) findViewById(R.id.orderensure_goodsListV);

        numchangeLayout = (RelativeLayout) findViewById(R.id.orderensure_numchage_layout);
        ImageView numcutBtn = (ImageView) findViewById(R.id.orderensure_numcutBtn);
        numchangeTv = (TextView) findViewById(R.id.orderensure_numchangeTv);
        ImageView numaddBtn = (ImageView) findViewById(R.id.orderensure_numaddBtn);

        TextView view = (TextView) findViewById(R.id.orderensure_expressTv);
        remarkEd = (EditText) findViewById(R.id.orderensure_remarkEd);
        totalCountBottomTv = (TextView) findViewById(R.id.orderensure_totalCostbottomTv);
        Button sureBtn = (Button) findViewById(R.id.orderensure_sureBtn);

        // One watcher instance is attached to all three address fields and is given the confirm
        // button.
        MyTextWatcher textWatcher = new MyTextWatcher(sureBtn, addrNameTv, addrPhoneTv, addrAddrTv);
        addrNameTv.addTextChangedListener(textWatcher);
        addrPhoneTv.addTextChangedListener(textWatcher);
        addrAddrTv.addTextChangedListener(textWatcher);

        addrLayout.setOnClickListener(this);
        numcutBtn.setOnClickListener(this);
        numchangeTv.setOnClickListener(this);
        numchangeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // numchangeTv only gets text from numChangeDo and from the dialog's confirm, which
                // sets only a positive count.
                int after = Integer.parseInt(editable.toString());
                // BigDecimal keeps the product exact. For example, price 19.9 and count 3 give
                // "¥59.7", where plain double multiplication can show extra digits. toPlainString
                // avoids exponent notation.
                totalCountBottomTv.setText("¥" + BigDecimal.valueOf(listDatas.get(0).getShopPrice()).multiply(BigDecimal.valueOf(after)).toPlainString());
                OrderEnsureListData data = listDatas.get(0);
                // Storing the count on the item is what makes sureDo send it. This is the only
                // path by which a count confirmed in the dialog reaches the item.
                data.setGoodsNumber(after);
                adapter.notifyDataSetChanged();
            }
        });
        numaddBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);


    }

    private void initData() {
        // The waiting indicator is cleared in getDefalutAddrAsync.onPostExecute, not when the
        // product request finishes.
        showWaiting(true);
        initGoodsList();
        new getDefalutAddrAsync().execute();
        // The adapter is created after the tasks are started, which still works because their
        // onPostExecute runs later on the main thread, after this method returns. It wraps the
        // same listDatas instance those tasks add to.
        adapter = new OrderEnsureListAdapter(this, listDatas);
        goodsListV.setAdapter(adapter);
    }

    private void initGoodsList() {
        Intent intent = getIntent();
        // With the -1 default, neither branch runs and the list stays empty.
        int type = intent.getIntExtra("type", -1);
        listDatas = new ArrayList<>();
        if (type == TYPE_NORMAL) {
            numchangeLayout.setVisibility(View.VISIBLE);
            String goodsId = intent.getStringExtra("data");
            new GoodsInfoAsync().execute(goodsId);
        } else if (type == TYPE_CART) {
            numchangeLayout.setVisibility(View.GONE);
            ArrayList<ShopCarListData> arrayList = (ArrayList<ShopCarListData>) intent.getSerializableExtra("data");
            // The cart's total is shown as passed, not recomputed from the items; for example,
            // 25.5 shows as "¥25.5".
            double totalMoney = intent.getDoubleExtra("total", 0);
            totalCountBottomTv.setText("¥" + totalMoney);
            // Each cart row is copied field by field into an order row with the same id, name,
            // price, count and image.
            for (int i = 0; i < arrayList.size(); i++) {
                ShopCarListData shopCarListData = arrayList.get(i);
                int goodsId = shopCarListData.getGoodsId();
                String goodsName = shopCarListData.getGoodsName();
                double shopPrice = shopCarListData.getShopPrice();
                int goodsNumber = shopCarListData.getGoodsNumber();
                String imageUrl = shopCarListData.getImageUrl();
                listDatas.add(new OrderEnsureListData(goodsId, goodsName, shopPrice, goodsNumber, imageUrl));
            }
        }
    }


    /**
     * Fetches the default address with the userToken header. The result body is passed on only
     * when the result code is "0"; any other code, a null result or an exception yields null. It
     * also runs again from the no-network view's click.
     */
    private class getDefalutAddrAsync extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject resultBody = null;
            String urllist = UrlConfig.PERSON_USEDADDRGETDEFAULT;
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken).build();
            OkHttpData result = OkHttpUtil.okHttpGet(urllist, headers);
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
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (jsonObject != null) {
                // fastjson returns null for a missing "addressinfo" key, which initDefaultAddr
                // treats as having no default address.
                initDefaultAddr(jsonObject.getJSONObject("addressinfo"));
            }
            isNet(isNetConnected);
            showWaiting(false);
        }
    }

    /**
     * Builds an AddressData from the server fields and shows it. When obj is null, an address
     * already held, such as one picked earlier, is shown again instead.
     */
    private void initDefaultAddr(JSONObject obj) {

        if (obj != null) {
            String addrId = obj.getString("id");
            String name = obj.getString("consignee");
            String phone = obj.getString("tel");

            String addrDetail = obj.getString("address");

            String province = obj.getString("province");
            String city = obj.getString("city");
            String county = obj.getString("county");
            String postcode = obj.getString("zipcode");
            // getIntValue yields 0 for a missing key, so only an explicit 1 marks the address as
            // default.
            int isFlag = obj.getIntValue("isDefault");
            boolean isDefault = false;
            if (isFlag == 1) {
                isDefault = true;
            }
            // The full address joins province, city, county and detail with no separators, e.g.
            // "A" + "B" + "C" + "12 Road" gives "ABC12 Road".
            addressData = new AddressData(addrId, province, city, county, addrDetail, province + city + county + addrDetail, name, phone, postcode, isDefault);
        }
        // 没有默认地址时保持空白，等待用户选择
        if (addressData == null) {
            return;
        }
        // Setting these texts also fires the shared MyTextWatcher attached in initView.
        addrNameTv.setText(addressData.getName());
        addrPhoneTv.setText(addressData.getPhone());
        addrAddrTv.setText(addressData.getAddrAll());
    }

    /**
     * Steps the count by direction (+1 or -1), never going below 1: "1" with -1 returns unchanged,
     * while "3" with +1 gives "4". The setText also fires the count TextWatcher, which stores the
     * same count again and recomputes the total.
     */
    private void numChangeDo(int direction) {
        // Before GoodsInfoAsync has added the product, or if it failed, the buttons do nothing.
        if (listDatas.isEmpty()) {
            return;
        }
        String before = numchangeTv.getText().toString();
        int bef = Integer.parseInt(before);
        if (bef == 1 && direction < 0) {
            return;
        }
        int after = bef + direction;
        numchangeTv.setText("" + after);
        OrderEnsureListData data = listDatas.get(0);
        data.setGoodsNumber(after);
        adapter.notifyDataSetChanged();
    }

    //提交订单 请求后台
    private void sureDo() {
        // Builds "id:count" pairs joined by commas with no trailing comma. Items (12, 2) and (7,
        // 1) give "12:2,7:1". An empty list gives "".
        String orderData = "";
        for (int i = 0; i < listDatas.size(); i++) {
            OrderEnsureListData temp = listDatas.get(i);
            int productId = temp.getGoodsId();
            int number = temp.getGoodsNumber();
            if (i != listDatas.size() - 1) {
                orderData += (productId + ":" + number + ",");
            } else {
                orderData += (productId + ":" + number);
            }
        }

        if (addressData == null) {
            DialogUtil.createToast(this, "请先选择地址", false);
        } else {
            String addrId = addressData.getAddrId();
            String remark = remarkEd.getText().toString();
            //address_id	addressData
            //shipping_id	固定 1
            //goods 订单商品信息,ID:NUMBER,ID:NUMBER,...…
            //order_title	固定 商城订单支付
            new addOrderAsync().execute(addrId, "1", orderData, "商城订单支付", remark);

        }

    }

    /**
     * Handling a ShopChangeEventBean here only prints a log line and changes no state.
     */
    @Subscribe
    public void shopDataChange(ShopChangeEventBean shopChangeEventBean) {
        System.out.println("商城下单 : send");
    }

    /**
     * Posts the order as a form with the userToken header. On result code "0" it hands the
     * returned title, amount and order number to the payment screen; otherwise it stays on this
     * screen.
     */
    private class addOrderAsync extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject resultBody = null;
            String url = UrlConfig.FOUND_SHOP_ADDORDER;
            RequestBody body = new FormBody.Builder()
                    .add("address_id", strings[0])
                    .add("shipping_id", strings[1])
                    .add("goods", strings[2])
                    .add("order_title", strings[3])
                    .add("remark", strings[4])
                    .build();
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken).build();
            System.out.println("url+" + url);
            OkHttpData result = OkHttpUtil.okHttpPost(url, headers, body);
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
        protected void onPostExecute(JSONObject objs) {
            super.onPostExecute(objs);
            // The indicator is hidden before the result is checked, so it clears on failure as
            // well.
            showWaiting(false);
            if (objs != null) {
                String title = objs.getString("orderTitle");
                String money = objs.getString("orderAmount");
                String ordersn = objs.getString("outOrderSn");
                Intent intent = new Intent(OrderEnsureActivity.this, OtherPayActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("money",money);
                // order_type is always "2" for orders placed from this screen.
                intent.putExtra("order_type","2");
                intent.putExtra("raw_order_sn",ordersn);
                intent.putExtra("userToken",userToken);
                startActivity(intent);
                // Posted after the payment screen is started and before finish, so EventBus
                // subscribers learn an order was placed.
                EventBus.getDefault().post(new ShopChangeEventBean());
                finish();
            }
            isNet(isNetConnected);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled and the request code is not checked; a missing intent or a
        // missing "data" extra leaves the current address unchanged.
        if (resultCode == 2) {
            if (data != null) {
                AddressData adata = (AddressData) data.getSerializableExtra("data");
                if (adata != null) {
                    addressData = adata;
                    addrNameTv.setText(addressData.getName());
                    addrPhoneTv.setText(addressData.getPhone());
                    addrAddrTv.setText(addressData.getAddrAll());
                }

            }
        }
    }

    /** The count typed in the dialog, or null when the field holds no readable number. */
    private static Integer typedCount(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Edits the count in the dialog's own field; the change reaches numchangeTv only on confirm,
     * and cancel discards it. For example, the field at "3" pressed minus three times goes to "2",
     * then "1", then stays "1".
     */
    private void showNumInputDialog(String numString) {
        // Returns without a dialog when there is no product yet, because confirming would trigger
        // the TextWatcher, which reads index 0.
        if (listDatas.isEmpty()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(OrderEnsureActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.shop_orderensure_dialog_layout, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView numcutBtn = (ImageView) contentView.findViewById(R.id.orderensure_dialog_numcutBtn);
        final EditText numchangeEv = (EditText) contentView.findViewById(R.id.orderensure_dialog_numchangeEv);
        ImageView numaddBtn = (ImageView) contentView.findViewById(R.id.orderensure_dialog_numaddBtn);

        numchangeEv.setText(numString);
        numcutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer bef = typedCount(numchangeEv);
                // Unreadable text, or a count of 1 or less, leaves the field unchanged.
                if (bef == null || bef <= 1) {
                    return;
                }
                int after = bef - 1;
                numchangeEv.setText("" + after);
            }
        });
        numaddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer bef = typedCount(numchangeEv);
                // Plus has no upper limit but also ignores unreadable text, so an emptied field
                // stays empty.
                if (bef == null) {
                    return;
                }
                int after = bef + 1;
                numchangeEv.setText("" + after);
            }
        });
        dialog.setView(contentView);
        dialog.setCancelable(true);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Integer count = typedCount(numchangeEv);
                // Empty, zero or unreadable input is ignored, so the current count is kept.
                if (count != null && count > 0) {
                    // This setText fires the count TextWatcher, which updates the item and the
                    // total.
                    numchangeTv.setText("" + count);
                }
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered click by view id.
        switch (v.getId()) {
            case R.id.orderensure_addr_layout:
                Intent intent = new Intent(this, UsedShopAddrActivity.class);
                intent.putExtra("flag", "select");
                // Request code 2 starts the address picker; onActivityResult reacts to result code
                // 2.
                startActivityForResult(intent, 2);
                break;
            case R.id.orderensure_numcutBtn:
                numChangeDo(-1);
                break;
            case R.id.orderensure_numchangeTv:
                showNumInputDialog(numchangeTv.getText().toString());
                break;
            case R.id.orderensure_numaddBtn:
                numChangeDo(1);
                break;
            case R.id.orderensure_sureBtn:
                sureDo();
                break;
            case R.id.layout_noNetView:
                // Retries only the default-address request; the product request is not repeated.
                new getDefalutAddrAsync().execute();
                break;
        }
    }

    private class GoodsInfoAsync extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject resultBody = null;
            String url = UrlConfig.FOUND_SHOP_GOODSINFO.replace("@id@", strings[0]);
            System.out.println("url:" + url);
            Headers headers = new Headers.Builder()
                    .add("userToken", userToken).build();
            OkHttpData result = OkHttpUtil.okHttpGet(url, headers);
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
        protected void onPostExecute(JSONObject node) {
            super.onPostExecute(node);
            if (node != null) {
                JSONObject infoObj = node.getJSONObject("goodsinfo");
                int goodsId = infoObj.getIntValue("goodsId");
                String goodsName = infoObj.getString("goodsName");
                double shopPrice = infoObj.getDoubleValue("shopPrice");
                int goodsNumber = 1;
                String imageUrl = infoObj.getString("goodsThumb");
                // With a count of 1 the total equals the price, e.g. 19.9 gives "¥19.9". Later
                // count changes recompute the total with BigDecimal in the TextWatcher.
                double totalMoney = shopPrice * goodsNumber;
                totalCountBottomTv.setText("¥" + totalMoney);
                listDatas.add(new OrderEnsureListData(goodsId, goodsName, shopPrice, goodsNumber, imageUrl));
                adapter.notifyDataSetChanged();
            }
        }
    }

}
