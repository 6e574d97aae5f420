/*
 * Shows the user's shopping cart as a paged, pull-to-refresh list, lets them change quantities,
 * delete one or several items, select all and go to checkout. initView wires the widgets, then
 * initData creates the backing list and adapter and starts the first carListAsync load. Pull-down
 * clears the list and reloads from offset 0, pull-up requests the next page at tempStart. Adapter
 * callbacks send quantity changes to carSetNumAsync, send deletions through a confirmation dialog
 * to carDeleteAsync, and write the checked total to the bottom text view. payDo reads that same
 * text back as the checkout amount.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.found.adapter.ShopCarListAdapter;
import com.fenlavel.eldercare.found.data.ShopCarListData;
import com.fenlavel.eldercare.found.data.ShopFpageListData;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Headers;

public class ShopCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The same list instance is handed to the adapter in initCarList, so changing it and calling
     * notifyDataSetChanged updates the screen; it stays null until initData runs.
     */
    private ArrayList<ShopCarListData> carListDatas;// 购物车列表
    private PullToRefreshListView goodsListView;
    private ShopCarListAdapter adapter;
    private LinearLayout totalCostTvLayout;
    private CheckBox allselectCk;
    private TextView totalCountTv;
    private Button deleteBtn;
    /**
     * Offset of the next page to request; every load sets it to start + limit before the request
     * is sent, so it advances whether or not that page returns rows.
     */
    private int tempStart = 0;
    /**
     * Page size used by every list request.
     */
    private int limit = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_car);
        // initView must run first, because initCarList attaches the adapter to goodsListView,
        // which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        initToolbar("购物车");
        noNetView = findViewById(R.id.layout_noNetView);
        goodsListView = (PullToRefreshListView) findViewById(R.id.shopcar_goodsList);
        totalCostTvLayout = (LinearLayout) findViewById(R.id.shopcar_costTvLayout);
        allselectCk = (CheckBox) findViewById(R.id.shopcar_allselect_checkBox);
        totalCountTv = (TextView) findViewById(R.id.shopcar_totalCostbottomTv);
        ImageView sureBtn = (ImageView) findViewById(R.id.shopcar_sureBtn);
        deleteBtn = (Button) findViewById(R.id.shopcar_deleteBtn);
        allselectCk.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        initListV();
    }

    @SuppressLint("InflateParams")
    private void initListV() {
        // Inflated with a null parent because the view has no container yet, which is why the
        // InflateParams lint warning is suppressed.
        TextView emptyTextView = (TextView) getLayoutInflater().inflate(R.layout.empty_text_layout, null);
        emptyTextView.setText("空空的一件商品都没有");
        goodsListView.setEmptyView(emptyTextView);// listview显示空提示
        // carListAsync later switches to PULL_FROM_START after an empty or failed load with
        // network, which turns pull-up off until a successful load restores BOTH.
        goodsListView.setMode(PullToRefreshBase.Mode.BOTH);// 上拉下拉都可刷新
        ILoadingLayout proxy_down = goodsListView.getLoadingLayoutProxy(true, false);// 自定义下拉教程语句
        proxy_down.setPullLabel("下拉刷新");// 下拉刷新
        proxy_down.setReleaseLabel("放开刷新");// 释放刷新
        proxy_down.setRefreshingLabel("正在刷新");// 刷新中。。。
        ILoadingLayout proxy_up = goodsListView.getLoadingLayoutProxy(false, true);// 自定义上拉教程语句
        proxy_up.setPullLabel("上拉加载更多");// 上拉刷新
        proxy_up.setReleaseLabel("放开加载");// 释放刷新
        proxy_up.setRefreshingLabel("正在加载");// 刷新中。。。
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ShopCarListData item = (ShopCarListData) adapterView.getAdapter().getItem(position);
                int goodsId = item.getGoodsId();
                String goodsName = item.getGoodsName();
                String describe = item.getDescrib();
                double shopPrice = item.getShopPrice();
                double marketPrice = item.getMarketPrice();
                // The cart row keeps the image path as the server sent it; it is prefixed with
                // UrlConfig.BASE_URL here so the detail screen gets a complete address.
                String imageUrl = UrlConfig.BASE_URL + item.getImageUrl();
                // Converts the cart row into the listing type GoodsDetailActivity takes; the cart
                // id and quantity are not carried over.
                ShopFpageListData shopFpageListData = new ShopFpageListData(goodsId, goodsName, describe, shopPrice, marketPrice, imageUrl);
                Intent intent = new Intent(ShopCarActivity.this, GoodsDetailActivity.class);
                intent.putExtra("data", shopFpageListData);
                startActivity(intent);
            }
        });

        goodsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // refreshCarList only appends, so the old rows are cleared first and the first
                // page replaces them instead of being added after them.
                carListDatas.clear();// 清空之前的数据
                adapter.notifyDataSetChanged();
                int start = 0;
                // With limit 5 this requests rows from 0 and sets tempStart to 5 for the next
                // pull-up.
                tempStart = start + limit;
                new carListAsync().execute(start, limit);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after two pages tempStart is 10, so this requests from 10 and moves
                // tempStart to 15.
                int start = tempStart;
                tempStart = start + limit;
                new carListAsync().execute(start, limit);
            }
        });
    }

    private void initData() {
        showWaiting(true);
        initCarList();// 初始化购物车列表
        int start = 0;
        tempStart = start + limit;
        new carListAsync().execute(start, limit);
    }

    public void initCarList() {
        carListDatas = new ArrayList<>();
        adapter = new ShopCarListAdapter(this, carListDatas);
        adapter.setOnInsideClickListener(new ShopCarListAdapter.InsideClickListener() {
            @Override
            public void costChange(double total) {
                // The total is shown as one currency sign followed by the double; payDo depends on
                // this format, stripping exactly one leading character before parsing.
                totalCountTv.setText("¥" + total);
            }

            @Override
            public void setNum(int cart_id, int num) {
                // Ids go as strings because the task is typed on String and substitutes them into
                // a URL template; the local row is not changed here, and only a failure is
                // reported.
                new carSetNumAsync().execute("" + cart_id, "" + num);
            }

            @Override
            public void deleteItem(int position, boolean isCheck) {
                // Position and check state are passed through so the task can adjust the total
                // after a confirmed delete.
                showDeleteWarnDialog(position, isCheck);
            }
        });
        goodsListView.setAdapter(adapter);
    }

    /**
     * 刷新购物车
     */
    private void refreshCarList(JSONArray array) {
        // Appends rows in server order; with fastjson, getIntValue and getDoubleValue give 0 for a
        // missing key. An empty array adds nothing but still notifies the adapter.
        for (int i = 0; i < array.size(); i++) {
            JSONObject temp = array.getJSONObject(i);
            int cartId = temp.getIntValue("cartId");// 购物车id
            int goodsId = temp.getIntValue("goodsId");// 商品id
            String goodsSn = temp.getString("goodsSn");// 商品唯一编码
            String goodsName = temp.getString("goodsName");// 商品名字
            String describ = temp.getString("goodsBrief");//商品描述
            double marketPrice = temp.getDoubleValue("marketPrice");// 原价
            double shopPrice = temp.getDoubleValue("shopPrice");// 现价
            int goodsNumber = temp.getIntValue("goodsNumber");// 数量
            String imageUrl = temp.getString("goodsThumb");// 图片路径
            carListDatas.add(new ShopCarListData(cartId, goodsId, goodsSn, goodsName, describ, marketPrice, shopPrice, goodsNumber, imageUrl));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 弹出警告框
     */
    private void showDeleteWarnDialog(final int position, final boolean isCheck) {
        // Confirmation for a single row; the title is null, so only the message shows.
        DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT, ShopCarActivity.this, null, "确定删除该商品吗？", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row is looked up when the user confirms, at the position captured
                        // when the dialog opened.
                        ShopCarListData shopCarListData = carListDatas.get(position);
                        int cartId = shopCarListData.getCartId();
                        new carDeleteAsync(position, isCheck).execute("" + cartId);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 弹出警告框
     */
    private void showDeleteWarnDialog(final ArrayList<Integer> positionList) {
        DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT, ShopCarActivity.this, null, "确定删除这" + positionList.size() + "件商品吗？", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // One delete request goes out per checked position, marked as checked; the
                        // adapter resets the checks and the total to 0 as each row goes.
                        // highest position first, so each removal leaves the lower positions in place
                        Collections.sort(positionList, Collections.<Integer>reverseOrder());
                        // All cart ids are read in this loop before any task finishes, since each
                        // onPostExecute runs later on the main thread, so every lookup sees the
                        // list before any removal.
                        for (int j = 0; j < positionList.size(); j++) {
                            int position = positionList.get(j);
                            ShopCarListData shopCarListData = carListDatas.get(position);
                            int cartId = shopCarListData.getCartId();
                            new carDeleteAsync(position, true).execute("" + cartId);
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 全选操作
     */
    private void selectAllDo(boolean flag) {
        // BigDecimal keeps the sum decimal-exact: 2 × 19.9 plus 1 × 0.1 gives 39.9 instead of a
        // binary rounding tail.
        BigDecimal allselectCost = BigDecimal.valueOf(0.0);
        SparseBooleanArray sparseArray = adapter.getCheckBoxBooleanArray();
        // Overwrites keys 0 up to the array's current size minus one with the new state.
        for (int i = 0; i < sparseArray.size(); i++) {
            sparseArray.put(i, flag);
        }

        // The sum covers every row whatever the flag; it is used only in the select branch.
        for (int j = 0; j < carListDatas.size(); j++) {
            ShopCarListData item = adapter.getItem(j);
            BigDecimal decimalNumber = BigDecimal.valueOf(item.getGoodsNumber());
            BigDecimal decimalUnit = BigDecimal.valueOf(item.getShopPrice());
            allselectCost = allselectCost.add(decimalNumber.multiply(decimalUnit));
        }
        adapter.notifyDataSetChanged();

        if (flag) {
            totalCountTv.setText("¥" + allselectCost.doubleValue());
            adapter.setTotalCost(allselectCost.doubleValue());
            // Both checked lists are emptied before being refilled, so running select-all again,
            // as after a delete, adds no duplicates.
            adapter.getCheckedList().clear();
            adapter.getCheckedPositionList().clear();
            adapter.getCheckedList().addAll(carListDatas);
            ArrayList<Integer> positionList = adapter.getCheckedPositionList();
            // Positions are added in order 0 to n-1, matching carListDatas.
            for (int i = 0; i < carListDatas.size(); i++) {
                positionList.add(i);
            }
        } else {
            // This string parses to 0 in payDo, which then returns without starting checkout.
            totalCountTv.setText("¥0.0");
            adapter.setTotalCost(0);
            adapter.getCheckedList().clear();
            adapter.getCheckedPositionList().clear();
        }
    }

    /**
     * 设置全选按钮的选中状态
     */
    public void setSelectAll(boolean isCheck) {
        // setChecked does not fire the box's OnClickListener, so this changes only the box, not
        // the selection or the total.
        allselectCk.setChecked(isCheck);
    }

    /**
     * Changes one cart row's quantity on the server; an empty JSONObject marks success and null
     * marks failure.
     */
    private class carSetNumAsync extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            String urllist = UrlConfig.FOUND_SHOP_CARSETNUM;
            // Fills the cart id and the new quantity into the URL template placeholders.
            urllist = urllist.replace("@cart_id@", params[0]).replace("@num@", params[1]);
            // userToken is inherited from BaseActivity and sent as a request header.
            Headers headers = new Headers.Builder().add("userToken", userToken).build();

            OkHttpData result = OkHttpUtil.okHttpGet(urllist, headers);

            JSONObject resultBody = null;
            if (result != null) {
                try {
                    // Only result code "0" counts as success; any other code or an exception
                    // leaves the result null.
                    if (result.getResultCode().equals("0")) {
                        resultBody = new JSONObject();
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
            // A failure only shows a toast; success changes nothing on screen.
            if (result == null) {
                Toast.makeText(ShopCarActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 删除某一个商品
     */
    private class carDeleteAsync extends AsyncTask<String, Void, JSONObject> {
        /**
         * Index into carListDatas captured when the delete was confirmed, and whether that row
         * counted toward the checked total.
         */
        int position;
        boolean isCheck;

        public carDeleteAsync(int position, boolean isCheck) {
            this.position = position;
            this.isCheck = isCheck;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String urllist = UrlConfig.FOUND_SHOP_CARDELETE;
            urllist = urllist.replace("@cart_id@", params[0]);
            Headers headers = new Headers.Builder().add("userToken", userToken).build();

            OkHttpData result = OkHttpUtil.okHttpGet(urllist, headers);

            JSONObject resultBody = null;
            if (result != null) {
                try {
                    if (result.getResultCode().equals("0")) {
                        resultBody = new JSONObject();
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
            // On failure the row stays in the list and the total is untouched.
            if (result == null) {
                Toast.makeText(ShopCarActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                return;
            }
            System.out.println("position:" + position);
            // When the removed row was checked, its amount comes off the running total, but the
            // notifyDataSetChanged below then resets the total to 0.
            if (isCheck) {
                // The row must be read before the remove below, otherwise getItem(position) would
                // return the following row; for example, a total of 50.0 minus 2 × 10.5 gives
                // 29.0.
                ShopCarListData data = adapter.getItem(position);
                BigDecimal numDecimal = new BigDecimal(data.getGoodsNumber());
                BigDecimal unitDecimal = BigDecimal.valueOf(data.getShopPrice());
                BigDecimal totalDecimal = BigDecimal.valueOf(adapter.getTotalCost()).subtract(numDecimal.multiply(unitDecimal));
                adapter.setTotalCost(totalDecimal.doubleValue());//重新设置总价
                totalCountTv.setText("¥" + totalDecimal.doubleValue());//重新设置底部显示的总价
            }
            // the adapter sees the list shrink and resets the checks and the total (its 删除数据 branch)
            carListDatas.remove(position);//删除商品
            adapter.notifyDataSetChanged();
            // If select-all was on, it is rerun so the checked lists and total cover only the
            // remaining rows.
            if (allselectCk.isChecked()) {
                selectAllDo(true);
            }
        }
    }

    /**
     * 购物车列表
     */
    private class carListAsync extends AsyncTask<Integer, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Integer... params) {
            // params[0] is the start offset and params[1] is the page size, filled into the URL
            // template.
            String urllist = UrlConfig.FOUND_SHOP_CARLIST;
            urllist = urllist.replace("@start@", "" + params[0]).replace("@limit@", "" + params[1]);
            Headers headers = new Headers.Builder().add("userToken", userToken).build();

            OkHttpData result = OkHttpUtil.okHttpGet(urllist, headers);

            JSONObject resultBody = null;
            if (result != null) {
                try {
                    if (result.getResultCode().equals("0")) {
                        // On success the server's body object is passed on for onPostExecute to
                        // read.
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
            if (result != null) {// 有数据
                refreshCarList(result.getJSONArray("cartgoodslist"));
                // The refresh header is completed after a one-second delay, and both pull
                // directions are allowed again.
                goodsListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goodsListView.onRefreshComplete();
                        goodsListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }, 1000);
            } else {// 没数据
                // An empty or failed result with network turns off pull-up; without network the
                // refresh state is not changed here.
                if (isNetConnected) {
                    goodsListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goodsListView.onRefreshComplete();
                            goodsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 1000);
                }
            }
            //联网状态
            isNet(isNetConnected);
            // Hides the waiting indicator that initData showed; later loads call this too.
            showWaiting(false);//隐藏加载图标

        }
    }

    /**
     * 结算操作
     */
    private void payDo() {
        // substring(1) drops the currency sign, so "¥39.9" parses to 39.9; a zero total means
        // nothing is checked and checkout is skipped.
        double money = Double.parseDouble(totalCountTv.getText().toString().substring(1));
        if (money == 0) {
            return;
        }

        Intent intent = new Intent(this, OrderEnsureActivity.class);
        intent.putExtra("type", OrderEnsureActivity.TYPE_CART);
        // Only the checked rows are sent, with the displayed total passed as a separate extra.
        intent.putExtra("data", adapter.getCheckedList());
        intent.putExtra("total", money);
        startActivity(intent);
    }

    /**
     * 批量删除
     */
    private void bulkDeleteDo() {
        final ArrayList<Integer> positionList = adapter.getCheckedPositionList();
        // With no checked positions, no dialog is shown.
        if (positionList.size() > 0) {
            showDeleteWarnDialog(positionList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopcar_sureBtn:
                payDo();
                break;
            case R.id.shopcar_deleteBtn:
                bulkDeleteDo();
                break;

            case R.id.shopcar_allselect_checkBox:
                // By the time onClick fires, the box already holds its new checked state.
                boolean flag = allselectCk.isChecked();
                selectAllDo(flag);
                break;
            case R.id.layout_noNetView:
                // Restarts paging at offset 0, leaving tempStart at 5 for the next pull-up.
                int start = 0;
                tempStart = start + limit;
                new carListAsync().execute(start, limit);
                break;
        }
    }
}
