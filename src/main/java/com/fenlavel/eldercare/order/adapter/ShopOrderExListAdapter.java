/*
 * Drives an expandable shop-order list in which each group is one order and its header shows the
 * status text for codes 0–3. The group's children are that order's goods, taken from childList at
 * the same index. The last child of a group uses another layout that shows the order total and up
 * to two action buttons, whose images and actions depend on the status. Taps are forwarded to the
 * InsideClickListener, so setOnInsideClickListener must be called before any button is tapped,
 * because the handlers call the listener without a null check. groupList and childList must stay
 * the same length and in step.
 */
package com.fenlavel.eldercare.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.order.data.ShopOrderListChildData;
import com.fenlavel.eldercare.order.data.ShopOrderListGroupData;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.ArrayList;

public class ShopOrderExListAdapter extends BaseExpandableListAdapter {
    /**
     * Inner list i holds the rows under group i, and its last entry is drawn as the summary row,
     * not as a goods row.
     */
    private ArrayList<ArrayList<ShopOrderListChildData>> childList;
    private ArrayList<ShopOrderListGroupData> groupList;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * The no-image drawable shows while loading, on failure and for an empty URI, and loaded
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions options;
    /**
     * This field stays null until setOnInsideClickListener is called.
     */
    private InsideClickListener insideClicker;

    // 初始化列表适配器
    public ShopOrderExListAdapter(Context context,
                                  ArrayList<ShopOrderListGroupData> groupList,
                                  ArrayList<ArrayList<ShopOrderListChildData>> childList) {
        this.groupList = groupList;
        this.childList = childList;

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ic_noimage)
                .showImageForEmptyUri(R.drawable.ic_noimage)
                .showImageOnLoading(R.drawable.ic_noimage).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (see getGroupId and getChildId), so they shift whenever the
        // lists change.
        return false;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ShopOrderListGroupData groupData = this.groupList.get(groupPosition);

        // convertView is ignored and a fresh view is inflated on every call, so a recycled header
        // can never show stale text. Inflating with a null parent explains the lint suppression.
        convertView = inflater.inflate(R.layout.shoporder_list_group_item, null);
        TextView textView = (TextView) convertView
                .findViewById(R.id.shoporder_listitem_group_orderstateTv);

        String state = getOrderState(groupData.getOrderStatus());
        textView.setText(state);
        return convertView;
    }

    // 订单状态
    // 0:待付款 1:待发货 2:待收货 3:完成
    private String getOrderState(int orderState) {
        // Status codes outside 0–3 leave the header text empty.
        String state = "";
        switch (orderState) {
            case 0:
                state = "待付款";
                break;
            case 1:
                state = "待发货";
                break;
            case 2:
                state = "待收货";
                break;
            case 3:
                state = "完成";
                break;
        }
        return state;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    // 返回该组下子项的个数
    @Override
    public int getChildrenCount(int groupPosition) {
        // This throws an IndexOutOfBoundsException if childList has fewer entries than groupList.
        return childList.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The layout is chosen by comparing against the inner list size, not isLastChild. For
        // example, a group of three entries shows rows 0 and 1 as goods and row 2 as the total
        // with its buttons.
        if (childPosition == childList.get(groupPosition).size() - 1) {
            // 如果为最后一个子项
            return getLastChildView(groupPosition, childPosition);
        } else {
            // 如果为非最后一个子项
            return getNormalChildView(groupPosition, childPosition);
        }
    }

    // 每个点中要展示的普通商品的布局
    @SuppressLint("InflateParams")
    private View getNormalChildView(int groupPosition, int childPosition) {
        View convertView;// 创建View视图
        convertView = inflater.inflate(R.layout.shoporder_list_child_item, null);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.orderensure_list_child_item_imageV);
        TextView name = (TextView) convertView
                .findViewById(R.id.orderensure_list_child_item_nameTv);
        TextView price = (TextView) convertView
                .findViewById(R.id.orderensure_list_child_item_priceTv);
        TextView num = (TextView) convertView
                .findViewById(R.id.orderensure_list_child_item_numshowTv);
        ShopOrderListChildData data = childList.get(groupPosition).get(childPosition);
        // Missing numeric keys read as 0 through getDoubleValue and getIntValue, so an absent
        // goodsNumber shows "x0".
        JSONObject infoObj = data.getGoodsObject();

        // goodsThumb is treated as a path relative to UrlConfig.BASE_URL.
        imageLoader.displayImage(UrlConfig.BASE_URL + infoObj.getString("goodsThumb"),
                image, options);
        name.setText(infoObj.getString("goodsName"));
        // A double is concatenated as Java prints it, so 12.5 shows "¥12.5" and 12 shows "¥12.0".
        price.setText("¥" + infoObj.getDoubleValue("shopPrice"));
        num.setText("x" + infoObj.getIntValue("goodsNumber"));

        return convertView;
    }

    // 每个点中要展示的最后一个商品的布局
    @SuppressLint("InflateParams")
    private View getLastChildView(int groupPosition, int childPosition) {
        View convertView;
        convertView = inflater.inflate(R.layout.shoporder_list_child_lastitem, null);
        TextView totalCostTv = (TextView) convertView.findViewById(R.id.shoporder_list_child_lastitem_totalCostTv);
        ImageView sureBtn = (ImageView) convertView.findViewById(R.id.shoporder_list_child_lastitem_sureBtn);
        ImageView cancelBtn = (ImageView) convertView.findViewById(R.id.shoporder_list_child_lastitem_cancelBtn);
        ShopOrderListChildData data = childList.get(groupPosition).get(childPosition);
        // The total is formatted the same way as the goods price, and the order-level fields are
        // read from this last child.
        totalCostTv.setText("¥" + data.getGoodsAmount());

        // state is never reassigned, which lets the anonymous listeners below capture it.
        int state = data.getOrderStatus();

        // These values are captured when the row is bound, so a tap reports this row's order even
        // after the lists change.
        final int orderId = data.getOrderId();
        final String orderTitle = data.getOrderTitle();
        final double orderAmount = data.getGoodsAmount();
        final String orderSn = data.getOrderSn();

        // Status 0 shows pay and cancel, and status 1 hides both while keeping their space. Status
        // 2 shows only confirm-receipt and removes cancel from the layout, and status 3 shows
        // delete and review. Any other status leaves the layout's defaults.
        if (state == 0) {
            // 待付款
            sureBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            sureBtn.setImageResource(R.drawable.shoporder_pay_selector);
            cancelBtn.setImageResource(R.drawable.shoporder_cancel_selector);
        } else if (state == 1) {// 待发货
            sureBtn.setVisibility(View.INVISIBLE);
            cancelBtn.setVisibility(View.INVISIBLE);
        } else if (state == 2) {// 待收货
            sureBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.GONE);
            sureBtn.setImageResource(R.drawable.shoporder_sure_selector);
        } else if (state == 3) {// 交易完成
            sureBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            sureBtn.setImageResource(R.drawable.shoporder_delete_selector);
            cancelBtn.setImageResource(R.drawable.shoporder_judge_selector);
        }

        // A listener is attached for every status. At status 1 both buttons are invisible and
        // receive no taps, and for statuses outside 0–3 a tap does nothing.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {// 待付款时去支付
                    // Payment receives the title, amount and order number instead of the order id.
                    insideClicker.payClick(state, orderTitle, orderAmount, orderSn);
                }
                if (state == 2){// 待收货时确认收货
                    insideClicker.sureClick(state, orderId);
                }
                if (state == 3){// 完成情况下点击删除订单
                    insideClicker.deleteClick(state, orderId);
                }
            }
        });

        // At status 2 cancelBtn is GONE, so only statuses 0 and 3 can reach this handler.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0){//待付款的情况下点取消订单
                    insideClicker.cancelClick(state, orderId);
                }
                if (state == 3) {//完成情况下点击评论
                    insideClicker.judgeClick(state, orderId);
                }
            }
        });

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    // 返回ChildData 
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The returned object is the ShopOrderListChildData, which the caller must cast.
        return childList.get(groupPosition).get(childPosition);
    }

    // 子项的点击操作回调使用 state 当前的订单状态 为0代表去付款或取消
    // state 当前的订单状态 为2 代表去收货确认
    // state 当前的订单状态 为3 代表去评论或删除   由用户进行订单的区分即可
    public interface InsideClickListener {
        /**
         * Every callback also receives the status that triggered it, so one implementation can
         * tell the cases apart.
         */
        void sureClick(int state, int orderId);

        void cancelClick(int state, int orderId);

        void payClick(int state, String orderTitle, double orderAmount, String orderSn);

        void judgeClick(int state, int orderId);

        void deleteClick(int state, int orderId);
    }

    // 设置子项的按钮点击操作回调
    public void setOnInsideClickListener(InsideClickListener clickListener) {
        // Replaces any earlier listener, and rows already bound will call the new one because they
        // read the field at tap time.
        this.insideClicker = clickListener;
    }

}
