package com.fenlavel.eldercare.order.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.Serializable;

/**
 * One child row of a shop order: one goods item of the order (goodsObject), or the
 * closing row of the order, whose goodsObject is empty. goodsAmount is the order's total.
 */
public class ShopOrderListChildData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int orderId;
    private String orderSn;
    private int orderStatus;
    private double goodsAmount;
    private String orderTitle;
    private JSONObject goodsObject;

    public ShopOrderListChildData(int orderId, String orderSn, int orderStatus, int shippingStatus, int payStatus, String remark, double goodsAmount, String orderTitle, JSONArray judgeList, JSONObject goodsObject) {
        this.orderId = orderId;
        this.orderSn = orderSn;
        this.orderStatus = orderStatus;
        this.goodsAmount = goodsAmount;
        this.orderTitle = orderTitle;
        this.goodsObject = goodsObject;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public JSONObject getGoodsObject() {
        return goodsObject;
    }
}
