package com.fenlavel.eldercare.order.data;

import com.alibaba.fastjson.JSONArray;
import java.io.Serializable;

/**
 * The group (header) row of one shop order; goodsArray holds its goods.
 */
public class ShopOrderListGroupData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int orderId;
    private String orderSn;
    private int orderStatus;
    private int shippingStatus;
    private int payStatus;
    private String remark;
    private double orderAmount;
    private String orderTitle;
    private JSONArray goodsArray;

    public ShopOrderListGroupData(int orderId, String orderSn, int orderStatus, int shippingStatus, int payStatus, String remark, double orderAmount, String orderTitle, JSONArray goodsArray) {
        this.orderId = orderId;
        this.orderSn = orderSn;
        this.orderStatus = orderStatus;
        this.shippingStatus = shippingStatus;
        this.payStatus = payStatus;
        this.remark = remark;
        this.orderAmount = orderAmount;
        this.orderTitle = orderTitle;
        this.goodsArray = goodsArray;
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

    public int getShippingStatus() {
        return shippingStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getRemark() {
        return remark;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public JSONArray getGoodsArray() {
        return goodsArray;
    }
}
