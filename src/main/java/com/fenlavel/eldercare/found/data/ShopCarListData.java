/*
 * Holds one cart line: the cart entry id, the goods id and name, a description, market and shop
 * prices, quantity and image path. Everything is fixed at construction except goodsNumber, which
 * setGoodsNumber changes so that a quantity edit updates the line in place.
 */
package com.fenlavel.eldercare.found.data;

import java.io.Serializable;

/**
 * One line of the shopping cart. Serializable because a list of them travels as an Intent
 * extra. imageUrl is relative to the server address.
 */
public class ShopCarListData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * cartId names the cart entry itself, while goodsId names the goods it holds.
     */
    private int cartId;
    private int goodsId;
    private String goodsName;
    private String describ;
    /**
     * Both prices are doubles and nothing here rounds them. For example, a shopPrice of 12.5 times
     * a goodsNumber of 3 gives 37.5.
     */
    private double marketPrice;
    private double shopPrice;
    private int goodsNumber;
    private String imageUrl;

    public ShopCarListData(int cartId, int goodsId, String goodsSn, String goodsName, String describ, double marketPrice, double shopPrice, int goodsNumber, String imageUrl) {
        this.cartId = cartId;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.describ = describ;
        this.marketPrice = marketPrice;
        this.shopPrice = shopPrice;
        this.goodsNumber = goodsNumber;
        this.imageUrl = imageUrl;
    }

    public int getCartId() {
        return cartId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getDescrib() {
        return describ;
    }

    public double getMarketPrice() {
        return marketPrice;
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
