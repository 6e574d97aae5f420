/*
 * Holds one shop goods item as shown in the shop lists: id, name, description, shop and market
 * prices and an image address. All are set once in the constructor and only read afterwards.
 */
package com.fenlavel.eldercare.found.data;

import java.io.Serializable;

/**
 * One goods item of the shop lists. Serializable because it travels as an Intent extra.
 * imageUrl is absolute.
 */
public class ShopFpageListData implements Serializable {

    /**
     * The explicit serialVersionUID keeps the stream form stable when the object is put into an
     * Intent and read back.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String describe;
    private double shopPrice;
    private double marketPrice;
    private String imageUrl;

    public ShopFpageListData(int id, String name, String describe, double shopPrice, double marketPrice, String imageUrl) {
        this.id = id;
        this.name = name;
        this.describe = describe;
        this.shopPrice = shopPrice;
        this.marketPrice = marketPrice;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
