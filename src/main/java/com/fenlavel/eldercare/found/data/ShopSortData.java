package com.fenlavel.eldercare.found.data;

/**
 * One goods category of the shop. icon_url is relative to the server address.
 */
public class ShopSortData {

    private String id;
    private String icon_url;
    private String cat_name;

    public ShopSortData(String id, String sort_order, String cat_desc, String icon_url, String cat_name) {
        this.id = id;
        this.icon_url = icon_url;
        this.cat_name = cat_name;
    }

    public String getId() {
        return id;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getCat_name() {
        return cat_name;
    }
}
