package com.fenlavel.eldercare.EventBus;

/**
 * 商城支付结果的通知，result为"success"或"fail"
 */
public class WebShopPayResult {

    private String result;

    public WebShopPayResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
