package com.fenlavel.eldercare.EventBus;

/**
 * 购物车变化的通知
 */

public class ShopChangeEventBean {
}
