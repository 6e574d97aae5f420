/*
 * Carries one goods line of an order confirmation: goods id, name, unit price, quantity and image
 * path, all set in the constructor. Only the quantity can change afterwards, through
 * setGoodsNumber, while the rest of the line stays fixed.
 */
package com.fenlavel.eldercare.found.data;

import java.io.Serializable;

/**
 * One goods line of an order being confirmed. imageUrl is relative to the server address.
 */
public class OrderEnsureListData implements Serializable {

    /**
     * The explicit version id keeps serialized copies readable as long as the field layout stays
     * the same.
     */
    private static final long serialVersionUID = 1L;

    private int goodsId;
    private String goodsName;
    private double shopPrice;
    private int goodsNumber;
    private String imageUrl;

    public OrderEnsureListData(int goodsId, String goodsName, double shopPrice, int goodsNumber, String imageUrl) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.shopPrice = shopPrice;
        this.goodsNumber = goodsNumber;
        this.imageUrl = imageUrl;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
