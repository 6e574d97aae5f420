/*
 * Holds the id and status of one shop order for the order list's header row. Being Serializable,
 * it can be put into an Intent or a Bundle as it is.
 */
package com.fenlavel.eldercare.order.data;

import com.alibaba.fastjson.JSONArray;
import java.io.Serializable;

/**
 * The group (header) row of one shop order.
 */
public class ShopOrderListGroupData implements Serializable {

    private static final long serialVersionUID = 1L;

    private int orderId;
    private int orderStatus;

    /**
     * Keeps only orderId and orderStatus, the two values the getters return.
     */
    public ShopOrderListGroupData(int orderId, String orderSn, int orderStatus, int shippingStatus, int payStatus, String remark, double orderAmount, String orderTitle, JSONArray goodsArray) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}
