package com.fenlavel.eldercare.EventBus;

/**
 * 通知首页城市已切换
 */
public class FPageCitySelectBean {

    private String city;

    public FPageCitySelectBean(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
