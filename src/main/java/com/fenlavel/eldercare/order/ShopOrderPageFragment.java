/*
 * Shows one type of shop order, chosen by the "type" argument, as a pull-to-refresh expandable
 * list loaded five orders at a time. Loads start on network-connect events, on pull-down (first
 * page) and pull-up (next page); each runs orderListAsync off the UI thread, and its onPostExecute
 * turns the JSON orders into groups and children through refreshOrderList. groupList and childList
 * are the lists handed to the adapter; they are mutated from UI-thread callbacks and followed by
 * notifyDataSetChanged. Cancel, confirm-receipt and delete go through a confirmation dialog to
 * orderOperaAsync, whose success posts ShopChangeEventBean so shopDataChange reloads from the
 * first page.
 */
package com.fenlavel.eldercare.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.fenlavel.eldercare.EventBus.ShopChangeEventBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.found.ShopFpageActivity;
import com.fenlavel.eldercare.order.adapter.ShopOrderExListAdapter;
import com.fenlavel.eldercare.order.data.ShopOrderListChildData;
import com.fenlavel.eldercare.order.data.ShopOrderListGroupData;
import com.fenlavel.eldercare.pay.OtherPayActivity;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.OkHttpData;
import com.fenlavel.eldercare.util.OkHttpUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopOrderPageFragment extends BaseFragment {

    private PullToRefreshExpandableListView orderListView;
    private ArrayList<ShopOrderListGroupData> groupList;
    private ArrayList<ArrayList<ShopOrderListChildData>> childList;
    private ShopOrderExListAdapter adapter;
    private ConnectionChangeReceiver connectionChangeReceiver;
    /**
     * Latest connectivity; onPostExecute uses it to decide whether a failed load disables pull-up.
     */
    private boolean isNetConnected;
    private boolean isWifiConnected;
    private boolean isMobileConnected;
    /**
     * Offset of the next page; each load sets it to its own start plus limit when the request is
     * sent, so the initial load from 0 leaves 5.
     */
    private int tempStart=0;
    /**
     * Page size, and the step between successive offsets.
     */
    private int limit=5;
    private String orderType="";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_order_shop_pagelayout);

        initView();
        // Read before initNetChange because a connect report starts a load that substitutes
        // orderType into the URL.
        orderType= getArguments().getString("type");
        initNetChange();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        noNetView= findViewById(R.id.layout_noNetView);
        orderListView= (PullToRefreshExpandableListView) findViewById(R.id.shoporder_orderList);
        initListV();
        initOrderList();
        initScrollTop(orderListView.getRefreshableView());
    }


    @SuppressLint("InflateParams")
    private void initListV() {
        View empty_view= getActivity().getLayoutInflater().inflate(R.layout.empty_opera_layout,null);
        Button operaBtn= (Button) empty_view.findViewById(R.id.empty_opera_operaBtn);
        operaBtn.setText("立即购买");
        operaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ShopFpageActivity.class));
            }
        });
        // The inflated view replaces the list whenever there are no orders and offers a button to
        // the shop front page.
        orderListView.setEmptyView(empty_view);
        // BOTH enables pull-down refresh and pull-up load-more; onPostExecute switches between
        // this and PULL_FROM_START.
        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
        // (true,false) addresses the header labels and (false,true) the footer labels.
        ILoadingLayout layout1= orderListView.getLoadingLayoutProxy(true,false);
        layout1.setPullLabel("下拉刷新");
        layout1.setReleaseLabel("放开刷新");
        layout1.setRefreshingLabel("正在刷新");
        ILoadingLayout layout2= orderListView.getLoadingLayoutProxy(false,true);
        layout2.setPullLabel("上拉加载更多");
        layout2.setReleaseLabel("放开加载");
        layout2.setRefreshingLabel("正在加载");
        orderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // The lists are cleared at once, so the list stays empty until the first page
                // arrives.
                groupList.clear();
                childList.clear();
                adapter.notifyDataSetChanged();
                int start=0;
                tempStart=limit+start;
                new orderListAsync().execute(orderType,start+"",limit+"");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Requests the page at tempStart and advances it before any response; with limit 5
                // the first pull-up asks for 5 and the next for 10.
                int start=tempStart;
                tempStart=limit+start;
                new orderListAsync().execute(orderType,start+"",limit+"");
            }
        });
    }


    private void initData() {
        int start=0;
        tempStart=limit+start;
        // Only this path shows the waiting indicator; pull loads rely on the pull indicator, and
        // onPostExecute hides waiting in every case.
        showWaiting(true);
        new orderListAsync().execute(orderType,start+"",limit+"");
    }

    private void initOrderList() {
        groupList=new ArrayList<>();
        childList=new ArrayList<>();
        // The adapter is given these two lists; later code changes the display by mutating them
        // and calling notifyDataSetChanged.
        adapter=new ShopOrderExListAdapter(getActivity(),groupList,childList);
        orderListView.getRefreshableView().setAdapter(adapter);
        // Nothing to expand yet; refreshOrderList expands again after each load.
        expandAllItem();
        adapter.setOnInsideClickListener(new ShopOrderExListAdapter.InsideClickListener() {
            @Override
            public void cancelClick(int state, int orderId) {//取消
                showWarnDialog("确定取消订单吗？",state,orderId);
            }

            @Override
            public void payClick(int state, String orderTitle, double orderAmount, String orderSn) {//付款
                Intent intent = new Intent(getActivity(), OtherPayActivity.class);
                intent.putExtra("title", orderTitle);
                // The amount is turned into text by concatenation, so 12.5 becomes "12.5".
                intent.putExtra("money", "" + orderAmount);
                intent.putExtra("order_type","2");
                intent.putExtra("raw_order_sn",orderSn);
                intent.putExtra("userToken",userToken);
                startActivity(intent);
            }

            @Override
            public void sureClick(int state, int orderId) {//确认收货
                showWarnDialog("是否确认收货？",state,orderId);
            }

            @Override
            public void deleteClick(int state, int orderId) {//删除
                showWarnDialog("确定删除订单吗？",state,orderId);
            }

            @Override
            public void judgeClick(int state, int orderId) {//评价
                Intent intent = new Intent(getActivity(), ShopJudgeActivity.class);
                intent.putExtra("data", orderId);
                intent.putExtra("userToken",userToken);
                startActivity(intent);
            }
        });
        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ShopOrderListChildData data= (ShopOrderListChildData) adapter.getChild(groupPosition,childPosition);
                Intent intent = new Intent(getActivity(), ShopOrderDetailActivity.class);
                intent.putExtra("data", data.getOrderId());
                startActivity(intent);
                return true;
            }
        });
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ShopOrderListGroupData data= (ShopOrderListGroupData) adapter.getGroup(groupPosition);
                Intent intent = new Intent(getActivity(), ShopOrderDetailActivity.class);
                intent.putExtra("data", data.getOrderId());
                startActivity(intent);
                // Returning true consumes the tap, so group and child taps both open the order
                // detail instead of collapsing or expanding the group.
                return true;
            }
        });
    }

    private void expandAllItem() {
        // Run after each data change so every group, including newly appended ones, shows its
        // children.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            orderListView.expandGroup(i);
        }
    }

    private void initNetChange() {
        // Connectivity is checked directly first so the no-network view is set before any
        // broadcast arrives.
        isNetConnected=OkHttpUtil.isNetworkConnected(getActivity());
        isNet(isNetConnected);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionChangeReceiver, filter);
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean netConnected, boolean wifiConnected, boolean mobileConnected) {
                isNetConnected=netConnected;
                isMobileConnected=mobileConnected;
                isWifiConnected=wifiConnected;
                // Only a connected report reloads, clearing the lists and fetching the first page;
                // a disconnect just records the flags.
                if(netConnected){
                    groupList.clear();
                    childList.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                    isNet(true);
                }
            }
        });
    }


    private class orderListAsync extends AsyncTask<String,Void,JSONObject> {
        /**
         * Offset this task requested, kept so onPostExecute can tell the first page apart.
         */
        private int start;

        @Override
        protected JSONObject doInBackground(String... params) {
            start=Integer.parseInt(params[1]);
            // Fills the template placeholders: type 1, start 5 and limit 5 replace @type@, @start@
            // and @limit@ with 1, 5 and 5.
            String url= UrlConfig.ORDER_SHOP_ORDERLIST.replace("@type@",params[0]).replace("@start@",params[1]).replace("@limit@",params[2]);
            Headers headers=new Headers.Builder().add("userToken",userToken).build();
            System.out.println("url:"+url);
            OkHttpData result=OkHttpUtil.okHttpGet(url,headers);
            JSONObject resultBody=null;
            if(result!=null){
                try {
                    // Only result code "0" yields a body; any other code, a null response or an
                    // exception while reading returns null, which onPostExecute treats as failure.
                    if(result.getResultCode().equals("0")){
                        resultBody=result.getResultBody();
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
            if(result!=null){
                // The first page replaces the list when it arrives, so overlapping reloads do not
                // append it twice.
                if(start==0){
                    groupList.clear();
                    childList.clear();
                }
                refreshOrderList(result.getJSONArray("orderlist"));
                // The indicator closes one second later, and pull-up is re-enabled in case an
                // earlier failure turned it off.
                orderListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderListView.onRefreshComplete();
                        orderListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }, 1000);
            }else {
                // With a network, a failure limits the list to pull-down refresh; without one,
                // only the indicator is closed.
                if(isNetConnected){
                    orderListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            orderListView.onRefreshComplete();
                            orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, 1000);
                }else {
                    orderListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            orderListView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
            // Updates the no-network view from the latest flag after every load.
            isNet(isNetConnected);
        }
    }

    private void refreshOrderList(JSONArray array){
        for (int i = 0; i < array.size(); i++) {
            // Each order becomes one group and one child list; an order with 2 goods items gets 3
            // children.
            ArrayList<ShopOrderListChildData> list=new ArrayList<>();
            JSONObject temp= array.getJSONObject(i);
            // fastjson's getIntValue and getDoubleValue give 0 for absent fields.
            int orderId=temp.getIntValue("orderId");
            String orderSn=temp.getString("orderSn");
            int orderStatus=temp.getIntValue("orderStatus");
            int shippingStatus=temp.getIntValue("shippingStatus");
            int payStatus=temp.getIntValue("payStatus");
            String remark=temp.getString("remark");
            double orderAmount=temp.getDoubleValue("orderAmount");
            String orderTitle=temp.getString("orderTitle");
            JSONArray judgeList=temp.getJSONArray("seiLt");
            JSONArray goodsArray=temp.getJSONArray("list");
            for (int j=0;j<goodsArray.size();j++){
                JSONObject goodsObject=goodsArray.getJSONObject(j);
                // Each child holds the full order fields and the seiLt array as well as its own
                // goods object.
                list.add(new ShopOrderListChildData(orderId,orderSn,orderStatus,shippingStatus,payStatus,
                        remark,orderAmount,orderTitle,judgeList,goodsObject));
            }
            // trailing child entry without goods data
            list.add(new ShopOrderListChildData(orderId,orderSn,orderStatus,shippingStatus,payStatus,
                    remark,orderAmount,orderTitle,judgeList,new JSONObject()));
            // The group holds the whole goods array.
            groupList.add(new ShopOrderListGroupData(orderId,orderSn,orderStatus,shippingStatus,payStatus,remark,orderAmount,orderTitle,goodsArray));
            childList.add(list);
        }
        // Appends to whatever the lists hold; clearing for the first page happens in the callers.
        adapter.notifyDataSetChanged();
        expandAllItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered in initNetChange during view creation and released here.
        if(connectionChangeReceiver!=null){
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }

    @Subscribe
    public void shopDataChange(ShopChangeEventBean shopChangeEventBean){
        System.out.println("商城数据改变 : send");
        groupList.clear();
        childList.clear();
        adapter.notifyDataSetChanged();
        initData();
        System.out.println("商城数据改变 : receive");
    }


    private void showWarnDialog(String msg, final int state, final int orderId){
        DialogUtil.createAlertDialog(AlertDialog.THEME_HOLO_LIGHT,
                getActivity(),
                null,
                msg,
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The operation starts only after confirming; the other button just
                        // dismisses.
                        new orderOperaAsync(state).execute(orderId);
                    }
                },
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }




    private class orderOperaAsync extends AsyncTask<Integer,Void,JSONObject> {
        /**
         * Chooses which order endpoint doInBackground calls.
         */
        int state;
        public orderOperaAsync(int state) {
            this.state = state;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaiting(true);
        }

        @Override
        protected JSONObject doInBackground(Integer... params) {
            String url="";
            // state 0 maps to the cancel URL, 2 to the confirm-receipt URL and 3 to the delete
            // URL.
            if(state==0){
                url= UrlConfig.ORDER_SHOP_ORDERCANCEL;
            }else if(state==2){
                url= UrlConfig.ORDER_SHOP_ORDERSURE;
            }else if(state==3){
                url= UrlConfig.ORDER_SHOP_ORDERDELETE;
            }
            // @order_id@ is replaced with the id, e.g. 42 gives ...42.
            url=url.replace("@order_id@",""+params[0]);
            System.out.println("url:"+url);
            Headers headers=new Headers.Builder().add("userToken",userToken).build();
            OkHttpData result=OkHttpUtil.okHttpGet(url,headers);
            JSONObject resultBody=null;
            if(result!=null){
                try {
                    if(result.getResultCode().equals("0"))
                        resultBody=result.getResultBody();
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
            // A null body covers network failure, a non-zero result code and read errors alike, so
            // all show the same toast.
            if(result==null){
                Toast.makeText(getActivity(),"操作失败",Toast.LENGTH_SHORT).show();
            }else {
                // Posting the event instead of editing the list routes the refresh through
                // shopDataChange, so any subscribed list reloads its first page.
                EventBus.getDefault().post(new ShopChangeEventBean());
            }
        }
    }

}
